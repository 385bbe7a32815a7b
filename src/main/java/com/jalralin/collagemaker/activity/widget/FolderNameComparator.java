package com.jalralin.collagemaker.activity.widget;

import com.jalralin.collagemaker.appdata.PhotoFolder;

import java.util.Comparator;

// 文件夹名称排序类
final class FolderNameComparator implements Comparator {
    final FolderSelector folderSelector;

    FolderNameComparator(FolderSelector paramFolderSelector) {
        folderSelector = paramFolderSelector;
    }

    @Override
    public final int compare(Object paramObject1, Object paramObject2) {
        PhotoFolder localAllPhotoFolder1 = (PhotoFolder) paramObject1;
        PhotoFolder localAllPhotoFolder2 = (PhotoFolder) paramObject2;
        // Sorts folders by name ignoring case, so "apple" comes before "Banana"; a null name in
        // either folder throws NullPointerException.
        return localAllPhotoFolder1.name.compareToIgnoreCase(localAllPhotoFolder2.name);
    }

}

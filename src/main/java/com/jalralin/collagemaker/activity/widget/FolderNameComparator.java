/*
 * Sorts PhotoFolder entries alphabetically by name, ignoring case, through a raw Comparator that
 * casts both arguments.
 */
package com.jalralin.collagemaker.activity.widget;

import com.jalralin.collagemaker.appdata.PhotoFolder;

import java.util.Comparator;

// 文件夹名称排序类
final class FolderNameComparator implements Comparator {
    final FolderSelector folderSelector;

    FolderNameComparator(FolderSelector folderSelector) {
        this.folderSelector = folderSelector;
    }

    @Override
    public final int compare(Object first, Object second) {
        PhotoFolder firstFolder = (PhotoFolder) first;
        PhotoFolder secondFolder = (PhotoFolder) second;
        // Names that differ only in case compare as 0, so a stable sort keeps their earlier order;
        // a null name throws.
        return firstFolder.name.compareToIgnoreCase(secondFolder.name);
    }

}

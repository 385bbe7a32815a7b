/*
 * Finds the device's pictures of one mime type and groups them by folder for the photo picker.
 * When run, it asks the media store for matching files, keeps rows whose file still exists, sorts
 * them newest first and then files each path both under the all-pictures entry (path "") and under
 * its parent folder. The callback is called on whatever thread runs this. The static listImages
 * reads one folder straight from the file system, judging pictures by extension and date modified
 * instead of by the media store.
 */
package com.jalralin.collagemaker.activity.gallery.data;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.jalralin.baseutils.log.Logger;
import com.jalralin.collagemaker.appdata.PhotoFolder;
import com.smartapp.photoeditor.collagemaker.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Locale;

/**
 * Finds the pictures on the device, as the media store knows them.
 */
public class MediaScanner implements Runnable {
    private static final String TAG = "MediaScanner";

    /**
     * Told the result of a scan.
     */
    public interface Callback {
        /**
         * folders: all pictures first (path ""), then each folder, the one with the newest
         * picture first. photos: the pictures of each folder path, newest first. Both are shared:
         * read them, do not change them.
         */
        void onScanFinished(ArrayList<PhotoFolder> folders, HashMap<String, ArrayList<String>> photos);
    }

    private final Context context;
    private final String mimeType;
    private final Callback callback;

    MediaScanner(Context context, String mimeType, Callback callback) {
        this.context = context;
        this.mimeType = mimeType;
        this.callback = callback;
    }

    @Override
    public void run() {
        ArrayList<Photo> found = queryMediaStore();
        // Sorting before grouping matters: each folder list fills newest first, and a folder is
        // added the first time it is seen, so the folder holding the newest picture lands right
        // after the all-pictures entry.
        Collections.sort(found, NEWEST_FIRST);

        ArrayList<PhotoFolder> folders = new ArrayList<>();
        HashMap<String, ArrayList<String>> photos = new HashMap<>();
        ArrayList<String> all = new ArrayList<>();
        folders.add(new PhotoFolder(context.getString(R.string.gallery_all_photos), ""));
        photos.put("", all);
        for (Photo photo : found) {
            all.add(photo.path);
            File parent = new File(photo.path).getParentFile();
            // A path with no parent, such as a bare file name, is grouped under "/".
            String folderPath = parent != null ? parent.getPath() : "/";
            ArrayList<String> list = photos.get(folderPath);
            if (list == null) {
                list = new ArrayList<>();
                photos.put(folderPath, list);
                folders.add(new PhotoFolder(parent != null ? parent.getName() : "/", folderPath));
            }
            list.add(photo.path);
        }
        // The callback gets the same lists this method built, with nothing copied.
        callback.onScanFinished(folders, photos);
    }

    /**
     * The pictures the media store knows; none when it cannot be asked.
     */
    private ArrayList<Photo> queryMediaStore() {
        Uri uri = MediaStore.Files.getContentUri("external");
        String[] projection = {MediaStore.Files.FileColumns.DATA, MediaStore.Files.FileColumns.DATE_MODIFIED};
        String selection = MediaStore.Files.FileColumns.MIME_TYPE + " LIKE ?";
        String[] selectionArgs = {mimeType.replace('*', '%')};
        ArrayList<Photo> found = new ArrayList<>();
        Cursor cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null);
        // The resolver returns null when the provider cannot be queried. The scan then reports
        // only the empty all-pictures entry.
        if (cursor == null) {
            return found;
        }
        try {
            while (cursor.moveToNext()) {
                String path = cursor.getString(0);
                // Rows with no path, or whose file is gone, are skipped, so stale media store
                // entries never reach the picker.
                if (path != null && new File(path).isFile()) {
                    // DATE_MODIFIED is in seconds. Multiplying by 1000 gives milliseconds, the
                    // same unit as File.lastModified in listImages, so both can share
                    // NEWEST_FIRST.
                    found.add(new Photo(path, cursor.getLong(1) * 1000L));
                }
            }
        } finally {
            cursor.close();
        }
        Logger.info(TAG, "media store: " + found.size() + " pictures");
        return found;
    }

    /**
     * The pictures of the mime type right in the folder (not in its subfolders), newest first.
     */
    public static ArrayList<String> listImages(File dir, String mimeType) {
        ArrayList<Photo> found = new ArrayList<>();
        File[] files = dir != null ? dir.listFiles() : null;
        if (files != null) {
            for (File file : files) {
                // Dot-named files are skipped, and only the extension decides the type. For
                // example, "a.PNG" counts as image/png, while "a" with no extension never matches.
                if (file.isFile() && !file.getName().startsWith(".") && matches(file.getName(), mimeType)) {
                    found.add(new Photo(file.getPath(), file.lastModified()));
                }
            }
        }
        Collections.sort(found, NEWEST_FIRST);
        ArrayList<String> paths = new ArrayList<>();
        for (Photo photo : found) {
            paths.add(photo.path);
        }
        return paths;
    }

    /**
     * Whether the file's type, told by its extension, fits the mime type ("image/*" fits every
     * picture type).
     */
    private static boolean matches(String fileName, String mimeType) {
        String type = getMimeType(fileName);
        if (type == null) {
            return false;
        }
        if (mimeType.endsWith("/*")) {
            return type.startsWith(mimeType.substring(0, mimeType.length() - 1));
        }
        return type.equals(mimeType);
    }

    private static String getMimeType(String fileName) {
        int dot = fileName.lastIndexOf('.');
        if (dot < 0) {
            return null;
        }
        // The fixed locale keeps lowercasing of the extension independent of the device language.
        String extension = fileName.substring(dot + 1).toLowerCase(Locale.ENGLISH);
        switch (extension) {
            case "jpg":
            case "jpeg":
                return "image/jpeg";
            case "png":
                return "image/png";
            case "webp":
                return "image/webp";
            case "gif":
                return "image/gif";
            case "bmp":
                return "image/bmp";
            default:
                return null;
        }
    }

    private static final Comparator<Photo> NEWEST_FIRST = new Comparator<Photo>() {
        @Override
        public int compare(Photo a, Photo b) {
            // A later date sorts first. On equal dates the paths are compared ascending, so
            // "/a/1.jpg" comes before "/a/2.jpg" and the order is the same on every run.
            return a.date < b.date ? 1 : (a.date > b.date ? -1 : a.path.compareTo(b.path));
        }
    };

    private static final class Photo {
        final String path;
        final long date;

        Photo(String path, long date) {
            this.path = path;
            this.date = date;
        }
    }
}

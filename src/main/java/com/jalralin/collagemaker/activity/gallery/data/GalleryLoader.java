package com.jalralin.collagemaker.activity.gallery.data;

import android.content.Context;

import com.jalralin.baseutils.log.HandlerUtils;
import com.jalralin.collagemaker.activity.CollageMakerApplication;
import com.jalralin.collagemaker.appdata.PhotoFolder;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Keeps the list of the device's pictures for the photo picker. The home screen starts a load
 * early, so the picker has a list at once; each load scans again in the background, and the
 * callback, if any, gets every result on the main thread.
 */
public class GalleryLoader {
    private static GalleryLoader instance;

    private MediaScanner.Callback callback;
    private Context scanContext;
    private String scanningMimeType;
    private String loadedMimeType;
    private ArrayList<PhotoFolder> folders;
    private HashMap<String, ArrayList<String>> photos;

    private GalleryLoader() {
    }

    /**
     * The loader, now reporting to callback (null: to nobody).
     */
    public static synchronized GalleryLoader getInstance(MediaScanner.Callback callback) {
        if (instance == null) {
            instance = new GalleryLoader();
        }
        instance.setCallback(callback);
        return instance;
    }

    private synchronized void setCallback(MediaScanner.Callback callback) {
        this.callback = callback;
    }

    /**
     * Stops reporting to callback, if it is the current one.
     */
    public static void removeCallback(MediaScanner.Callback callback) {
        GalleryLoader loader;
        synchronized (GalleryLoader.class) {
            loader = instance;
        }
        if (loader != null) {
            loader.clearCallback(callback);
        }
    }

    private synchronized void clearCallback(MediaScanner.Callback callback) {
        if (this.callback == callback) {
            this.callback = null;
        }
    }

    /**
     * Loads the pictures of the mime type, e.g. "image/*". The result of an earlier load of the
     * same type is reported at once; a fresh scan starts unless one is already running.
     */
    public synchronized void load(String mimeType) {
        Context context = CollageMakerApplication.getAppContext();
        // A result belongs to the application instance that scanned it.
        if (context != scanContext) {
            loadedMimeType = null;
            scanningMimeType = null;
            scanContext = context;
        }
        if (mimeType.equals(loadedMimeType) && callback != null) {
            deliver(callback, folders, photos);
        }
        if (mimeType.equals(scanningMimeType)) {
            return;
        }
        scanningMimeType = mimeType;
        final Context scanned = context;
        final String scannedMimeType = mimeType;
        Thread thread = new Thread(new MediaScanner(context, mimeType, new MediaScanner.Callback() {
            @Override
            public void onScanFinished(ArrayList<PhotoFolder> folders, HashMap<String, ArrayList<String>> photos) {
                onScanned(scanned, scannedMimeType, folders, photos);
            }
        }), "GalleryLoader");
        thread.setDaemon(true);
        thread.start();
    }

    /**
     * Called on the scanning thread.
     */
    private synchronized void onScanned(Context scanned, String mimeType, ArrayList<PhotoFolder> folders,
                                        HashMap<String, ArrayList<String>> photos) {
        if (scanned != scanContext || !mimeType.equals(scanningMimeType)) {
            return;
        }
        this.folders = folders;
        this.photos = photos;
        loadedMimeType = mimeType;
        scanningMimeType = null;
        if (callback != null) {
            deliver(callback, folders, photos);
        }
    }

    private void deliver(final MediaScanner.Callback target, final ArrayList<PhotoFolder> folders,
                         final HashMap<String, ArrayList<String>> photos) {
        HandlerUtils.post(new Runnable() {
            @Override
            public void run() {
                boolean current;
                synchronized (GalleryLoader.this) {
                    current = callback == target;
                }
                if (current) {
                    target.onScanFinished(folders, photos);
                }
            }
        });
    }
}

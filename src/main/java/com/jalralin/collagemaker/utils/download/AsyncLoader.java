package com.jalralin.collagemaker.utils.download;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads url into the file savePath over HTTP when run, on the thread that runs it. The data is
 * written to savePath + ".part" and moved onto savePath only when complete, so an interrupted
 * download never leaves a partial file at savePath. The callback hears the percent while the
 * length is known, then onSuccess(savePath), or onFailure(responseCode, e) with -1 when no
 * response came.
 */
public class AsyncLoader implements Runnable {
    private final String url;
    private final String savePath;
    private final DownloadCallback callback;

    public AsyncLoader(String url, String savePath, DownloadCallback callback) {
        this.url = url;
        this.savePath = savePath;
        this.callback = callback;
    }

    @Override
    public void run() {
        int responseCode = -1;
        HttpURLConnection connection = null;
        File file = new File(savePath);
        File partFile = new File(savePath + ".part");
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            responseCode = connection.getResponseCode();
            if (responseCode != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + responseCode + " for " + url);
            }
            File parent = file.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            long length = connection.getContentLength();
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(partFile);
            try {
                byte[] buffer = new byte[8192];
                long done = 0;
                int lastPercent = -1;
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    done += n;
                    if (length > 0) {
                        int percent = (int) (done * 100 / length);
                        if (percent != lastPercent) {
                            lastPercent = percent;
                            callback.onProgress(percent);
                        }
                    }
                }
            } finally {
                out.close();
                in.close();
            }
            if (!partFile.renameTo(file)) {
                throw new IOException("cannot move " + partFile + " to " + file);
            }
        } catch (Exception e) {
            partFile.delete();
            callback.onFailure(responseCode, e);
            return;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        callback.onSuccess(savePath);
    }

    public interface DownloadCallback {
        void onSuccess(Object path);

        void onProgress(int percent);

        void onFailure(int responseCode, Exception e);
    }
}

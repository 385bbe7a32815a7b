package com.jalralin.collagemaker.udpate;

import android.content.Context;
import android.net.Uri;

import org.json.JSONArray;
import org.json.JSONException;

import java.io.File;
import java.util.ArrayList;

/**
 * Reads the "seasonal" configuration: a JSON array of sticker picture URLs. Each picture is kept
 * in the seasonal folder under the last part of its URL. Missing or bad text gives no stickers.
 */
public class SeasonalListReader {
    private final ArrayList<String> urls = new ArrayList<>();

    public SeasonalListReader(String text) {
        if (text == null || text.isEmpty()) {
            return;
        }
        try {
            JSONArray array = new JSONArray(text);
            for (int i = 0; i < array.length(); i++) {
                String url = array.optString(i, "");
                if (!url.isEmpty()) {
                    urls.add(url);
                }
            }
        } catch (JSONException e) {
            urls.clear();
        }
    }

    public ArrayList<String> getUrls() {
        return urls;
    }

    /**
     * The local file of each URL, in the same order; the URL itself while its picture is not
     * downloaded yet (the sticker panel downloads it on a tap).
     */
    public ArrayList<String> getPaths(Context context) {
        String dir = AppUpdater.getStickerDir(context, "seasonal");
        ArrayList<String> paths = new ArrayList<>();
        for (String url : urls) {
            String path = dir + "/" + Uri.parse(url).getLastPathSegment();
            paths.add(new File(path).isFile() ? path : url);
        }
        return paths;
    }
}

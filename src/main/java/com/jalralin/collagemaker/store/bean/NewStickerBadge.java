package com.jalralin.collagemaker.store.bean;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The home "new sticker" badge: the image at url, width x height, and the name of the pack that
 * a tap opens in the store. valid only when there is an image of a known size to show.
 */
public class NewStickerBadge {
    public String name;
    public String url;
    public int width;
    public int height;
    public boolean valid;

    public static NewStickerBadge parse(String json) {
        NewStickerBadge item = new NewStickerBadge();
        if (json == null) {
            return item;
        }
        try {
            JSONObject object = new JSONObject(json);
            item.name = object.optString("name");
            item.url = object.optString("url");
            item.width = object.optInt("width");
            item.height = object.optInt("height");
            item.valid = !TextUtils.isEmpty(item.url) && item.width > 0 && item.height > 0;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return item;
    }
}

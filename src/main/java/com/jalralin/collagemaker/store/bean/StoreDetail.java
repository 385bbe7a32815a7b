/*
 * Turns a pack's "salePage" object into a StoreDetail: banner fields, an ordered preview list and
 * a map of texts by language. Missing keys fall back to empty strings or zero sizes rather than
 * failing.
 */
package com.jalralin.collagemaker.store.bean;

import android.support.v4.util.Pair;

import com.jalralin.baseutils.geometry.AspectRatio;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The "salePage" of a pack: its banner, preview images and texts by language. Without a
 * "salePage" the detail is empty, never null.
 */
public class StoreDetail {
    /**
     * Keyed by each language name under "texts"; BannerUtils.getBannerText picks the app language,
     * then "en", then any entry.
     */
    public Map<String, BannerText> localizedTexts = new HashMap<>();
    public String size = "";
    public String bannerUrl;
    public AspectRatio bannerSize = new AspectRatio(0, 0);
    public String textColor;
    public List<Pair<String, AspectRatio>> previews = new ArrayList<>();

    public static StoreDetail parse(JSONObject object) {
        StoreDetail detail = new StoreDetail();
        if (object == null) {
            return detail;
        }
        // optString gives "" for a missing key, so these strings are empty, not null, once an
        // object is given; bannerUrl and textColor stay null only when there is no object.
        detail.size = object.optString("size");
        detail.bannerUrl = object.optString("bannerURL");
        // A missing width or height reads as 0, so 0 x 0 means the banner size is unknown.
        detail.bannerSize = new AspectRatio(object.optInt("bannerWidth"), object.optInt("bannerHeight"));
        detail.textColor = object.optString("textColor");
        JSONArray previews = object.optJSONArray("previews");
        if (previews != null) {
            for (int i = 0; i < previews.length(); i++) {
                // Entries that are not objects are skipped, so previews keeps the array's order
                // but may be shorter than the array.
                JSONObject preview = previews.optJSONObject(i);
                if (preview != null) {
                    detail.previews.add(Pair.create(preview.optString("url"),
                            new AspectRatio(preview.optInt("width"), preview.optInt("height"))));
                }
            }
        }
        JSONObject texts = object.optJSONObject("texts");
        if (texts != null) {
            Iterator<String> languages = texts.keys();
            while (languages.hasNext()) {
                String language = languages.next();
                // A language whose value is not an object is left out of the map.
                JSONObject text = texts.optJSONObject(language);
                if (text != null) {
                    BannerText bannerText = new BannerText();
                    bannerText.title = text.optString("title");
                    bannerText.description = text.optString("description");
                    bannerText.price = text.optString("price");
                    detail.localizedTexts.put(language, bannerText);
                }
            }
        }
        return detail;
    }
}

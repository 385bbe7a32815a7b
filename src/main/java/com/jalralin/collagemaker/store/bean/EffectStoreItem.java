package com.jalralin.collagemaker.store.bean;

import org.json.JSONObject;

import java.util.Locale;

/**
 * A sticker pack. parse reads one record of sticker.json (its "type" is 1), keeping the record as
 * json so that the pack can be rebuilt from saved state.
 */
public class EffectStoreItem extends StoreItem {
    public boolean timeRequired;
    public long downloadTime;
    /**
     * Tab position in the sticker panel; -1 until the panel assigns one.
     */
    public int uiPosition = -1;
    public int columnCount = 4;
    public float scale = 0.13f;

    public static EffectStoreItem parse(JSONObject object) {
        EffectStoreItem item = new EffectStoreItem();
        item.json = object.toString();
        item.startVersion = object.optInt("startVersion");
        item.type = object.optInt("activeType");
        item.order = object.optInt("order");
        item.count = object.optInt("count");
        item.iconUrl = object.optString("iconURL");
        item.packageId = object.optString("packageID").toLowerCase(Locale.ENGLISH);
        item.id = item.packageId.substring(item.packageId.lastIndexOf('.') + 1);
        item.productId = item.packageId;
        item.packageUrl = object.optString("packageURL");
        item.timeRequired = object.optBoolean("timeRequired");
        item.columnCount = object.optInt("columnCount", item.columnCount);
        item.scale = (float) object.optDouble("scale", item.scale);
        item.detail = StoreDetail.parse(object.optJSONObject("salePage"));
        return item;
    }
}

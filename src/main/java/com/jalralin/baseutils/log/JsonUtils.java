package com.jalralin.baseutils.log;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;

public final class JsonUtils {

    /**
     * Reads a JSON array of strings, e.g. ["a","b"] gives [a, b].
     */
    public static ArrayList<String> fromJson(String json) throws JSONException {
        JSONArray array = new JSONArray(json);
        ArrayList<String> list = new ArrayList<>(array.length());
        for (int i = 0; i < array.length(); i++) {
            list.add(array.getString(i));
        }
        return list;
    }
}

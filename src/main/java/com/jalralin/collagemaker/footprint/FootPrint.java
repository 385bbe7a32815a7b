package com.jalralin.collagemaker.footprint;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A record of the screen a process was showing: its path, whether it is still active, and the
 * process id. toString gives the stored text that parse reads back.
 */
public class FootPrint {
    public boolean active;
    public String path;
    public int pid;

    /**
     * Null for empty or unreadable text.
     */
    public static FootPrint parse(String text) {
        if (text == null || text.isEmpty()) {
            return null;
        }
        try {
            JSONObject object = new JSONObject(text);
            FootPrint footPrint = new FootPrint();
            footPrint.active = object.getBoolean("active");
            footPrint.path = object.getString("path");
            footPrint.pid = object.getInt("pid");
            return footPrint;
        } catch (JSONException e) {
            return null;
        }
    }

    @Override
    public String toString() {
        JSONObject object = new JSONObject();
        try {
            object.put("active", active);
            object.put("path", path == null ? "" : path);
            object.put("pid", pid);
        } catch (JSONException e) {
            return "";
        }
        return object.toString();
    }
}

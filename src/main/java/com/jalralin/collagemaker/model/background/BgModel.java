package com.jalralin.collagemaker.model.background;

import android.graphics.Color;

import java.util.Locale;

/**
 * A gradient background: two colours and a direction (type, see DrawableLoader). getPath gives
 * the same gradient as text, "#AARRGGBB,#AARRGGBB".
 */
public class BgModel {
    private final int type;
    private final int start;
    private final int end;

    BgModel(int type, String start, String end) {
        this.type = type;
        this.start = Color.parseColor(start);
        this.end = Color.parseColor(end);
    }

    public int getType() {
        return type;
    }

    public int getStart() {
        return start;
    }

    public int getEnd() {
        return end;
    }

    public String getPath() {
        return String.format(Locale.ENGLISH, "#%08X,#%08X", start, end);
    }
}

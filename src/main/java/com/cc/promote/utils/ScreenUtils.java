package com.cc.promote.utils;

import android.content.Context;

public final class ScreenUtils {

    // Rounds to the nearest pixel: 16 dp at density 2.625 gives 42.
    public static int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}

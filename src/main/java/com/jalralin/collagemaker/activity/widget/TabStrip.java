package com.jalralin.collagemaker.activity.widget;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * The horizontal row that holds the tab views of a page indicator, styled by the indicator's
 * style attribute.
 */
class TabStrip extends LinearLayout {

    TabStrip(Context context, int defStyleAttr) {
        super(context, null, defStyleAttr);
        setOrientation(HORIZONTAL);
    }
}

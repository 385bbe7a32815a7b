package com.jalralin.collagemaker.activity.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The tool bar at the bottom of the batch screen: the border slider, the filter button and the
 * background list.
 */
public class BatchToolsMenuLayout extends LinearLayout {

    public BatchToolsMenuLayout(Context context) {
        super(context);
    }

    public BatchToolsMenuLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BatchToolsMenuLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}

package com.jalralin.collagemaker.activity.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * The area of the batch screen that holds the picture cards. It can show a message over them,
 * e.g. the progress of a save ("45%"), until reset.
 */
public class BatchLayoutView extends FrameLayout {
    private TextView messageView;

    public BatchLayoutView(Context context) {
        super(context);
    }

    public BatchLayoutView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BatchLayoutView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Shows the text over the cards.
     */
    public void showItem(String text) {
        if (messageView == null) {
            messageView = new TextView(getContext());
            messageView.setTextColor(Color.WHITE);
            messageView.setBackgroundColor(0x99000000);
            messageView.setGravity(Gravity.CENTER);
            messageView.setTextSize(18F);
            addView(messageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        messageView.setText(text);
        messageView.setVisibility(View.VISIBLE);
    }

    /**
     * Hides the text, showing the cards alone again.
     */
    public void reset() {
        if (messageView != null) {
            messageView.setVisibility(View.GONE);
        }
    }
}

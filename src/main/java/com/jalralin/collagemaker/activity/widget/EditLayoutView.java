package com.jalralin.collagemaker.activity.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.smartapp.photoeditor.collagemaker.R;

/**
 * The picture area of the image editor: it holds the background, item, swap and doodle views and
 * redraws them on request. A refresh takes flags: 1 the items, 2 the background, 4 the doodle and
 * 8 the other layers; 15 redraws everything.
 */
public class EditLayoutView extends FrameLayout {

    public EditLayoutView(Context context) {
        super(context);
    }

    public EditLayoutView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EditLayoutView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void refreshLayout() {
        refreshLayout(15);
    }

    /**
     * Redraws the layers named by the flags.
     */
    public void refreshLayout(int flags) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int id = child.getId();
            int flag;
            if (id == R.id.item_view) {
                flag = 1;
            } else if (id == R.id.background_view) {
                flag = 2;
            } else if (id == R.id.doodle_view) {
                flag = 4;
            } else {
                flag = 8;
            }
            if ((flags & flag) != 0) {
                child.invalidate();
            }
        }
        invalidate();
    }

    /**
     * The sticker panels' name for refreshLayout.
     */
    public void setMode(int flags) {
        refreshLayout(flags);
    }

    /**
     * 0 hides the picture while it is not ready; any other state shows it and redraws it.
     */
    public void setLayoutState(int state) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getId() == R.id.item_view || child.getId() == R.id.background_view) {
                child.setVisibility(state == 0 ? View.INVISIBLE : View.VISIBLE);
            }
        }
        if (state != 0) {
            refreshLayout(15);
        }
    }

    /**
     * The photos of the picture changed: the layers are laid out and drawn again.
     */
    public void updateLayout() {
        requestLayout();
        refreshLayout(15);
    }
}

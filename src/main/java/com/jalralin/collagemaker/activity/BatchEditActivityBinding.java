/*
 * Butter Knife binder that fills BatchEditActivity's ten view fields from the layout and later
 * clears them. The constructor looks up each field by resource id through the Finder, which fails
 * when a required view is missing or has the wrong type. unbind nulls the same fields and then
 * drops the target. Construction must come before unbind, and unbind can succeed only once.
 */
package com.jalralin.collagemaker.activity;

import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.RecyclerView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.jalralin.baseutils.widget.SpeedRecyclerView;
import com.jalralin.collagemaker.activity.widget.BatchLayoutView;
import com.jalralin.collagemaker.activity.widget.BatchToolsMenuLayout;
import com.smartapp.photoeditor.collagemaker.R;

public final class BatchEditActivityBinding<T extends BatchEditActivity> implements Unbinder {
    /**
     * Set from construction until unbind; a null value marks the bindings as already cleared.
     */
    protected T target;

    public BatchEditActivityBinding(T target, Finder finder, Object source) {
        this.target = target;

        // Each quoted string names the field in the error the Finder raises when the view is
        // missing or cannot be cast.
        target.mBatchToolsMenuLayout = finder.findRequiredViewAsType(source, R.id.batch_tools_menu,
                "field 'mBatchToolsMenuLayout'", BatchToolsMenuLayout.class);
        target.mBtnBack = finder.findRequiredViewAsType(source, R.id.btn_back, "field 'mBtnBack'",
                LinearLayout.class);
        target.mBtnSave = finder.findRequiredViewAsType(source, R.id.btn_save, "field 'mBtnSave'",
                FrameLayout.class);
        target.mEditPage = finder.findRequiredViewAsType(source, R.id.edit_page, "field 'mEditPage'",
                TextView.class);
        target.mSpeedRecyclerView = finder.findRequiredViewAsType(source, R.id.speed_recyclerView,
                "field 'mSpeedRecyclerView'", SpeedRecyclerView.class);
        target.mFitLayoutView = finder.findRequiredViewAsType(source, R.id.fit_layout_view,
                "field 'mFitLayoutView'", BatchLayoutView.class);
        target.mSeekBar = finder.findRequiredViewAsType(source, R.id.batch_cards_seekBar,
                "field 'mSeekBar'", SeekBar.class);
        target.mBtnFilter = finder.findRequiredViewAsType(source, R.id.btn_filter,
                "field 'mBtnFilter'", AppCompatImageView.class);
        target.mTvFilter = finder.findRequiredViewAsType(source, R.id.tv_filter,
                "field 'mTvFilter'", TextView.class);
        target.mBgRecyclerView = finder.findRequiredViewAsType(source, R.id.bg_recycleView,
                "field 'mBgRecyclerView'", RecyclerView.class);
    }

    @Override
    public final void unbind() {
        T target = this.target;
        // A second unbind finds target already null and throws instead of clearing again.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        // Nulling these drops the activity's references to views of the layout it was bound to.
        target.mBatchToolsMenuLayout = null;
        target.mBtnBack = null;
        target.mBtnSave = null;
        target.mEditPage = null;
        target.mSpeedRecyclerView = null;
        target.mFitLayoutView = null;
        target.mSeekBar = null;
        target.mBtnFilter = null;
        target.mTvFilter = null;
        target.mBgRecyclerView = null;

        // Cleared last, so the null check above rejects any later call.
        this.target = null;
    }
}

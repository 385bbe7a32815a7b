/*
 * Binds FreeBackgroundFragment's views from a layout source. The constructor finds each required
 * view through Finder, stores it in the fragment's fields and attaches debouncing listeners that
 * route cancel, apply and custom background taps to the fragment's onClick. unbind() clears those
 * fields and the cancel and apply listeners. It can run only once per binding: it nulls target,
 * and a second call throws.
 */
package com.jalralin.collagemaker.activity.fragment.freefragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.smartapp.photoeditor.collagemaker.R;

public final class FreeBackgroundViewBinding<T extends FreeBackgroundFragment> implements Unbinder {
    /**
     * Non-null from construction until unbind(); null marks the binding as cleared.
     */
    protected T target;

    private View cancelButton;
    private View applyButton;

    public FreeBackgroundViewBinding(T target, Finder finder, Object source) {
        this.target = target;

        // Each findRequiredViewAsType fails if its id is missing or the view has another type, and
        // the quoted text names the field in that error.
        target.mBlurLeverSeekBar = finder.findRequiredViewAsType(source, R.id.blur_lever_seekBar, "field 'mBlurLeverSeekBar'", SeekBar.class);
        target.mThumbnailRv = finder.findRequiredViewAsType(source, R.id.recyclerView_gallery_thumbnail, "field 'mThumbnailRv'", RecyclerView.class);
        target.filterSelected = finder.findRequiredViewAsType(source, R.id.filter_selected, "field 'filterSelected'", LinearLayout.class);
        target.colorBarView = finder.findRequiredViewAsType(source, R.id.color_bar_view, "field 'colorBarView'", RelativeLayout.class);
        target.mColorSelectorRv = finder.findRequiredViewAsType(source, R.id.color_selector_recyclerview, "field 'mColorSelectorRv'", RecyclerView.class);
        target.mTitle = finder.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);

        // The button views are kept in fields so that unbind() can remove their listeners.
        cancelButton = finder.findRequiredView(source, R.id.btn_cancel, "method 'onClick'");
        cancelButton.setOnClickListener(new FreeBackgroundCancelClickListener(this, target));
        applyButton = finder.findRequiredView(source, R.id.btn_apply, "method 'onClick'");
        applyButton.setOnClickListener(new FreeBackgroundApplyClickListener(this, target));
        // Uses the apply listener class, so this button and btn_apply both reach fragment.onClick,
        // each passing its own view.
        finder.findRequiredView(source, R.id.select_customBgImage, "method 'onClick'").setOnClickListener(new FreeBackgroundApplyClickListener(this, target));
    }

    @Override
    public final void unbind() {
        if (this.target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target.mBlurLeverSeekBar = null;
        this.target.mThumbnailRv = null;
        this.target.filterSelected = null;
        this.target.colorBarView = null;
        this.target.mColorSelectorRv = null;
        this.target.mTitle = null;

        // Removing the listeners drops the views' references to listeners that hold this binding
        // and the fragment.
        cancelButton.setOnClickListener(null);
        cancelButton = null;
        applyButton.setOnClickListener(null);
        applyButton = null;

        this.target = null;
    }
}

/*
 * Connects the batch background panel to its layout. The constructor looks up each required view,
 * stores it in the fragment's fields and gives the four clickable views one shared debouncing
 * listener that calls the fragment's onClick. unbind undoes this by clearing the fields and the
 * listeners. A second call to unbind throws.
 */
package com.jalralin.collagemaker.activity.fragment.batchfragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.smartapp.photoeditor.collagemaker.R;

/**
 * Binds the batch background panel's views. Apply, cancel, the custom picture slot and its delete
 * button go to the fragment's onClick.
 */
public final class BatchBackgroundFragmentUnbinder<T extends BatchBackgroundFragment> implements Unbinder {
  /**
   * This is the bound fragment; it is null after unbind, which is how a repeated unbind is
   * detected.
   */
  protected T target;
  /**
   * These views are kept so that unbind can take their listeners off.
   */
  private View applyView;
  private View cancelView;
  private View selectView;
  private View deleteView;

  public BatchBackgroundFragmentUnbinder(final T target, Finder finder, Object source) {
    this.target = target;
    target.blurImage = finder.findRequiredViewAsType(source, R.id.blur_image, "field 'blurImage'", LinearLayout.class);
    target.mBlurLeverSeekBar = finder.findRequiredViewAsType(source, R.id.blur_lever_seekBar, "field 'mBlurLeverSeekBar'", SeekBar.class);
    target.mTvTitle = finder.findRequiredViewAsType(source, R.id.title, "field 'mTvTitle'", TextView.class);
    target.mColorSelectorRv = finder.findRequiredViewAsType(source, R.id.color_selector_recyclerview, "field 'mColorSelectorRv'", RecyclerView.class);
    target.mTextCustom = finder.findRequiredViewAsType(source, R.id.text_custom, "field 'mTextCustom'", TextView.class);
    target.filterSelected = finder.findRequiredViewAsType(source, R.id.filter_selected, "field 'filterSelected'", RelativeLayout.class);
    // Looked up once as a plain View, so the same instance fills the field and gets the click
    // listener.
    selectView = finder.findRequiredView(source, R.id.select_customBgImage, "field 'selectCustomBgImage' and method 'onClick'");
    target.selectCustomBgImage = finder.castView(selectView, R.id.select_customBgImage, "field 'selectCustomBgImage'", ImageView.class);
    target.mPreviewImage = finder.findRequiredViewAsType(source, R.id.custom_preview_image, "field 'mPreviewImage'", ImageView.class);
    deleteView = finder.findRequiredView(source, R.id.image_delete, "field 'imageDelete' and method 'onClick'");
    target.imageDelete = finder.castView(deleteView, R.id.image_delete, "field 'imageDelete'", ImageView.class);
    target.colorBarView = finder.findRequiredViewAsType(source, R.id.color_bar_view, "field 'colorBarView'", RelativeLayout.class);
    applyView = finder.findRequiredView(source, R.id.btn_apply, "method 'onClick'");
    cancelView = finder.findRequiredView(source, R.id.btn_cancel, "method 'onClick'");
    // One listener serves all four views, and the fragment tells them apart by view id. A click
    // that arrives before the listener has re-enabled itself is dropped.
    DebouncingOnClickListener listener = new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    };
    applyView.setOnClickListener(listener);
    cancelView.setOnClickListener(listener);
    selectView.setOnClickListener(listener);
    deleteView.setOnClickListener(listener);
  }

  @Override
  public final void unbind() {
    T target = this.target;
    if (target == null) {
      // The bindings can be cleared only once.
      throw new IllegalStateException("Bindings already cleared.");
    }
    target.blurImage = null;
    target.mBlurLeverSeekBar = null;
    target.mTvTitle = null;
    target.mColorSelectorRv = null;
    target.mTextCustom = null;
    target.filterSelected = null;
    target.selectCustomBgImage = null;
    target.mPreviewImage = null;
    target.imageDelete = null;
    target.colorBarView = null;
    // The listeners hold the fragment, so they go with the views.
    applyView.setOnClickListener(null);
    applyView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
    selectView.setOnClickListener(null);
    selectView = null;
    deleteView.setOnClickListener(null);
    deleteView = null;
    // Cleared last, so the fragment's fields are all null before the unbinder marks itself done.
    this.target = null;
  }
}

/*
 * Looks up the photo picker's five view fields through Finder and wires the back, folder and done
 * buttons to one debouncing listener. That listener calls target.onClick with the tapped view, and
 * onClick tells the buttons apart by id. unbind nulls the activity's fields, detaches the listener
 * from all three buttons and clears target, after which another unbind throws.
 */
package com.jalralin.collagemaker.activity;

import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.jalralin.baseutils.widget.AnimCircleView;
import com.jalralin.collagemaker.activity.gallery.ui.GalleryMultiSelectGroupView;
import com.smartapp.photoeditor.collagemaker.R;

/**
 * Binds the photo picker's views; back, the folder button and done go to target.onClick.
 */
public final class ImageSelectorUnbinder<T extends ImageSelectorActivity> implements Unbinder {
  protected T target;
  private View backButton;
  private View chooseFolderButton;
  private View doneButton;

  public ImageSelectorUnbinder(final T target, Finder finder, Object source) {
    this.target = target;
    // A single listener instance serves all three buttons and holds the final target directly
    // rather than reading this.target.
    DebouncingOnClickListener clickListener = new DebouncingOnClickListener() {
      @Override
      public final void doClick(View view) {
        target.onClick(view);
      }
    };
    target.mGalleryView = finder.findRequiredViewAsType(source, R.id.gallery_view, "field 'mGalleryView'", GalleryMultiSelectGroupView.class);
    target.mBtnSelectedFolder = finder.findRequiredViewAsType(source, R.id.photo_folder, "field 'mBtnSelectedFolder'", TextView.class);
    // Looked up and type-checked as AppCompatImageView, but stored in a plain View field.
    target.mSignMoreLessView = finder.findRequiredViewAsType(source, R.id.sign_more_less_view, "field 'mSignMoreLessView'", AppCompatImageView.class);
    target.mCircleView = finder.findRequiredViewAsType(source, R.id.circle_view, "field 'mCircleView'", AnimCircleView.class);
    this.backButton = finder.findRequiredView(source, R.id.btn_back, "method 'onClick'");
    this.backButton.setOnClickListener(clickListener);
    this.chooseFolderButton = finder.findRequiredView(source, R.id.btn_choose_folder, "method 'onClick'");
    this.chooseFolderButton.setOnClickListener(clickListener);
    // The done view is found once, cast to TextView for mBtnDone, and also kept as the button that
    // gets the listener.
    View doneView = finder.findRequiredView(source, R.id.btn_select_done, "field 'mBtnDone' and method 'onClick'");
    target.mBtnDone = finder.castView(doneView, R.id.btn_select_done, "field 'mBtnDone'", TextView.class);
    this.doneButton = doneView;
    this.doneButton.setOnClickListener(clickListener);
  }

  @Override
  public final void unbind() {
    T target = this.target;
    // A null target means unbind has already run, so a second call throws.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    target.mGalleryView = null;
    target.mBtnSelectedFolder = null;
    target.mSignMoreLessView = null;
    target.mCircleView = null;
    target.mBtnDone = null;
    // Detaching the listener removes the views' references to it and, through its captured target,
    // to the activity.
    this.backButton.setOnClickListener(null);
    this.backButton = null;
    this.chooseFolderButton.setOnClickListener(null);
    this.chooseFolderButton = null;
    this.doneButton.setOnClickListener(null);
    this.doneButton = null;
    this.target = null;
  }
}

/*
 * Looks up the result screen's views through Finder, stores four of them in ImageResultActivity's
 * fields, and attaches a forwarding click listener to the back, home and share buttons. The
 * constructor does all of the binding. ButterKnife.bind returns this object, and the activity's
 * onDestroy calls unbind, which nulls those fields, detaches the listeners and drops this object's
 * own references.
 */
package com.jalralin.collagemaker.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.jalralin.collagemaker.activity.widget.CircularProgressView;
import com.smartapp.photoeditor.collagemaker.R;

/**
 * Binds ImageResultActivity's views; the back, home and share buttons route to its onClick.
 * unbind clears both, so a second call throws.
 */
public final class ImageResultActivityUnbinder<T extends ImageResultActivity> implements Unbinder {
  /**
   * unbind sets this to null, and that null is how a later call knows the bindings are gone.
   */
  protected T target;

  private View backButton;

  private View homeButton;

  private View shareButton;

  public ImageResultActivityUnbinder(T target, Finder finder, Object source) {
    this.target = target;
    // findRequiredView throws when the layout lacks the id; the description string names the
    // member that needed the view.
    this.backButton = finder.findRequiredView(source, R.id.btn_back, "method 'onClick'");
    this.backButton.setOnClickListener(new ImageResultBackClickListener(this, target));
    this.homeButton = finder.findRequiredView(source, R.id.btn_home, "method 'onClick'");
    this.homeButton.setOnClickListener(new ImageResultHomeClickListener(this, target));
    // The share view is looked up once and used both as mBtnShare and as the button that gets the
    // listener, so both references point to the same view.
    View view = finder.findRequiredView(source, R.id.share_to, "field 'mBtnShare' and method 'onClick'");
    target.mBtnShare = view;
    this.shareButton = view;
    this.shareButton.setOnClickListener(new ImageResultShareClickListener(this, target));
    target.mImagePreview = finder.findRequiredViewAsType(source, R.id.results_page_preview, "field 'mImagePreview'", ImageView.class);
    target.mSaveText = finder.findRequiredViewAsType(source, R.id.save_text, "field 'mSaveText'", TextView.class);
    target.mSaveProgressBar = finder.findRequiredViewAsType(source, R.id.save_progressbar, "field 'mSaveProgressBar'", CircularProgressView.class);
  }

  @Override
  public final void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one clears target at the end.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    target.mBtnShare = null;
    target.mImagePreview = null;
    target.mSaveText = null;
    target.mSaveProgressBar = null;
    // Detaching each listener removes the views' references to the listener and, through it, to
    // the activity.
    this.backButton.setOnClickListener(null);
    this.backButton = null;
    this.homeButton.setOnClickListener(null);
    this.homeButton = null;
    this.shareButton.setOnClickListener(null);
    this.shareButton = null;
    this.target = null;
  }
}

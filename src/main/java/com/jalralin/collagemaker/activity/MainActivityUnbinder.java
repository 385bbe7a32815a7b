/*
 * Binds MainActivity's home-screen views with Butter Knife's Finder. The constructor looks up each
 * view by resource id, writes it into the activity's fields and attaches the matching debounced
 * click listener, and each of those listeners calls onClickHome. The clickable views are also kept
 * in private fields so that unbind() can clear the activity's fields, detach every listener and
 * drop the target. unbind() may run only once per binder; a second call throws
 * IllegalStateException. Any view missing from the layout makes construction fail.
 */
package com.jalralin.collagemaker.activity;

import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.smartapp.photoeditor.collagemaker.R;

public final class MainActivityUnbinder<T extends MainActivity> implements Unbinder {
  /**
   * The activity being bound. Null after unbind(), which is what marks the bindings as cleared.
   */
  protected T target;

  /**
   * Each of these clickable views is kept only so that unbind() can remove its listener. All of
   * them are set in the constructor and nulled in unbind().
   */
  private View collageButton;

  private View editButton;

  private View multiFitButton;

  private View freeButton;

  private View settingButton;

  private View giftButton;

  private View stickerIconButton;

  private View storeLayout;

  /**
   * findRequiredView throws if an id is absent from source, and castView throws if the view has
   * the wrong class. The description strings only name the field or method in that error message.
   */
  public MainActivityUnbinder(T target, Finder finder, Object source) {
    this.target = target;
    View collageView = finder.findRequiredView(source, R.id.home_collage, "field 'mBtnCollage' and method 'onClickHome'");
    target.mBtnCollage = finder.castView(collageView, R.id.home_collage, "field 'mBtnCollage'", AppCompatImageView.class);
    // The view found here is the same object that was cast into target.mBtnCollage, so either
    // reference works for attaching the listener.
    this.collageButton = collageView;
    this.collageButton.setOnClickListener(new HomeCollageClickListener(this,target));
    View editView = finder.findRequiredView(source,R.id.home_edit,"field 'mBtnEdit' and method 'onClickHome'");
    target.mBtnEdit = finder.castView(editView, R.id.home_edit, "field 'mBtnEdit'", AppCompatImageView.class);
    this.editButton = target.mBtnEdit;
    this.editButton.setOnClickListener(new HomeEditClickListener(this, target));
    View multiFitView = finder.findRequiredView(source, R.id.home_multi_fit, "field 'mBtnMultiFit' and method 'onClickHome'");
    target.mBtnMultiFit = finder.castView(multiFitView, R.id.home_multi_fit, "field 'mBtnMultiFit'", AppCompatImageView.class);
    this.multiFitButton = target.mBtnMultiFit;
    this.multiFitButton.setOnClickListener(new HomeMultiFitClickListener(this, target));
    View freeView = finder.findRequiredView(source, R.id.home_free, "field 'mBtnFree' and method 'onClickHome'");
    target.mBtnFree = finder.castView(freeView, R.id.home_free, "field 'mBtnFree'", AppCompatImageView.class);
    this.freeButton = target.mBtnFree;
    this.freeButton.setOnClickListener(new HomeFreeClickListener(this, target));
    // The text labels are bound without listeners, so they need no binder field for unbind().
    target.mTvCollage = finder.findRequiredViewAsType(source, R.id.tv_collage, "field 'mTvCollage'", TextView.class);
    target.mTvEdit = finder.findRequiredViewAsType(source, R.id.tv_edit, "field 'mTvEdit'", TextView.class);
    target.mTvMultiFit = finder.findRequiredViewAsType(source, R.id.tv_multi_fit, "field 'mTvMultiFit'", TextView.class);
    target.mTvFree = finder.findRequiredViewAsType(source, R.id.tv_free, "field 'mTvFree'", TextView.class);
    View settingView = finder.findRequiredView(source, R.id.btn_setting, "field 'mBtnSetting' and method 'onClickHome'");
    target.mBtnSetting = finder.castView(settingView, R.id.btn_setting, "field 'mBtnSetting'", AppCompatImageView.class);
    this.settingButton = target.mBtnSetting;
    this.settingButton.setOnClickListener(new HomeSettingClickListener(this, target));
    View giftView = finder.findRequiredView(source, R.id.home_gift, "field 'mGift' and method 'onClickHome'");
    target.mGift = finder.castView(giftView, R.id.home_gift, "field 'mGift'", ImageView.class);
    this.giftButton = target.mGift;
    this.giftButton.setOnClickListener(new HomeGiftClickListener(this, target));
    // mTopView and mProgressView are bound as plain Views, with no cast.
    target.mTopView = finder.findRequiredView(source, R.id.top_view, "field 'mTopView'");
    View stickerView = finder.findRequiredView(source, R.id.shop_icon, "field 'mStickerIcon' and method 'onClickHome'");
    target.mStickerIcon = finder.castView(stickerView, R.id.shop_icon, "field 'mStickerIcon'", AppCompatImageView.class);
    this.stickerIconButton = target.mStickerIcon;
    this.stickerIconButton.setOnClickListener(new HomeStickerIconClickListener(this, target));
    target.mTvMaterial = finder.findRequiredViewAsType(source, R.id.tv_material, "field 'mTvMaterial'", TextView.class);
    target.mProgressView = finder.findRequiredView(source, R.id.layout_progress_load_bitmap, "field 'mProgressView'");
    // layout_store has no activity field. Only its listener is bound, so the view is held in
    // storeLayout alone.
    View storeLayoutView = finder.findRequiredView(source, R.id.layout_store, "method 'onClickHome'");
    this.storeLayout = storeLayoutView;
    storeLayoutView.setOnClickListener(new HomeStoreClickListener(this, target));
  }

  @Override
  public final void unbind() {
    T target = this.target;
    // A null target means unbind() has already run.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Nulling the activity's fields first drops its references to every bound view.
    target.mBtnCollage = null;
    target.mBtnEdit = null;
    target.mBtnMultiFit = null;
    target.mBtnFree = null;
    target.mTvCollage = null;
    target.mTvEdit = null;
    target.mTvMultiFit = null;
    target.mTvFree = null;
    target.mBtnSetting = null;
    target.mGift = null;
    target.mTopView = null;
    target.mStickerIcon = null;
    target.mTvMaterial = null;
    target.mProgressView = null;

    // Detaching each listener removes the view's link to the listener, and through it to the
    // activity and this binder.
    this.collageButton.setOnClickListener(null);
    this.collageButton = null;
    this.editButton.setOnClickListener(null);
    this.editButton = null;
    this.multiFitButton.setOnClickListener(null);
    this.multiFitButton = null;
    this.freeButton.setOnClickListener(null);
    this.freeButton = null;
    this.settingButton.setOnClickListener(null);
    this.settingButton = null;
    this.giftButton.setOnClickListener(null);
    this.giftButton = null;
    this.stickerIconButton.setOnClickListener(null);
    this.stickerIconButton = null;
    this.storeLayout.setOnClickListener(null);
    this.storeLayout = null;
    // Cleared last, so that a repeated unbind() fails at the check above.
    this.target = null;
  }
}

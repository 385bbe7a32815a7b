/*
 * The caller hands in the item with setStoreBean, and onViewCreated shows the default screen and
 * registers this fragment's listeners with the shared video-ad and interstitial managers. A watch
 * click checks connectivity, switches to the loading screen and starts an ad, setting adShowing.
 * When the fragment resumes after the ad, onResume reads the ad managers' state to decide between
 * downloading the item, showing the failed screen or waiting. The item and adShowing survive
 * recreation through the saved-state bundle, and onDestroyView unregisters the listeners and drops
 * pending handler messages.
 */
package com.jalralin.collagemaker.activity.fragment.commonfragment;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatImageView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.jalralin.baseutils.log.Logger;
import com.jalralin.collagemaker.activity.CollageMakerApplication;
import com.jalralin.collagemaker.activity.fragment.utils.FragmentFactory;
import com.jalralin.collagemaker.activity.widget.CircularProgressView;
import com.jalralin.collagemaker.advertisement.card.VideoAdManager;
import com.jalralin.collagemaker.advertisement.interstitial.AdType;
import com.jalralin.collagemaker.advertisement.interstitial.InterstitialManager;
import com.jalralin.collagemaker.appdata.AppState;
import com.jalralin.collagemaker.store.StoreManager;
import com.jalralin.collagemaker.store.StoreBannerImageTarget;
import com.jalralin.collagemaker.store.StoreRemoveAdDetailFragment;
import com.jalralin.collagemaker.store.bean.EffectStoreItem;
import com.jalralin.collagemaker.store.bean.StoreItem;
import com.jalralin.collagemaker.utils.AppGlideContext;
import com.jalralin.collagemaker.utils.DimenUtils;
import com.jalralin.collagemaker.utils.EventTracker;
import com.jalralin.collagemaker.utils.ViewUtils;
import com.smartapp.photoeditor.collagemaker.R;

import java.lang.ref.WeakReference;

/**
 * Unlock dialog for one store item. A successful video ad or interstitial downloads the item
 * through StoreManager and removes this fragment. The handler messages switch the dialog
 * between its default, loading, failed and lucky-unlock states.
 */
public class UnLockStickerFragment extends Fragment {
  protected Unbinder unbinder;

  @BindView(R.id.iv_icon)
  AppCompatImageView mIvIcon;

  @BindView(R.id.iv_retry)
  ImageView mIvRetry;

  @BindView(R.id.tv_title)
  TextView mTextTitle;

  @BindView(R.id.tv_desc)
  TextView mTextDesc;

  @BindView(R.id.tv_removeads)
  TextView mBtnRemoveAd;

  @BindView(R.id.tv_watch)
  TextView mBtnWatch;

  @BindView(R.id.view_line)
  View mLine;

  @BindView(R.id.progress)
  CircularProgressView mProgress;

  /**
   * Null unless setStoreBean ran or saved state rebuilt it; a watch click while it is null just
   * closes the dialog.
   */
  StoreItem storeBean;
  Handler mHandler;
  /**
   * When true, onResume removes the dialog instead of checking ad results.
   */
  boolean unlockDone;
  /**
   * Set once an ad is started from the watch button, and saved with the item so a recreated
   * fragment still checks the ad outcome in onResume.
   */
  boolean adShowing;
  String logTag = "UnLockStickerFragment";

  /**
   * Must run before the view is created; a restored fragment rebuilds the item from the bundle
   * only when this left it null.
   */
  public final void setStoreBean(StoreItem storeBean) {
    this.storeBean = storeBean;
  }

  @Nullable
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    View layout = inflater.inflate(R.layout.fragment_unlock_sticker_layout, container, false);
    unbinder = ButterKnife.bind(this, layout);
    return layout;
  }

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Only the four fields written in onSaveInstanceState come back, so other item data such as
    // unlockIconUrl is lost; a missing type reads as 1, the only type the watch button acts on.
    if (savedInstanceState != null) {
      if (storeBean == null) {
        storeBean = new EffectStoreItem();
        storeBean.type = savedInstanceState.getInt("activeType", 1);
        storeBean.id = savedInstanceState.getString("packageName");
        storeBean.iconUrl = savedInstanceState.getString("iconURL");
        storeBean.packageUrl = savedInstanceState.getString("packageURL");
      }
      adShowing = savedInstanceState.getBoolean("mAdShowing", false);
    }
    // The handler is created here on the main thread, so its messages run there, and message 1
    // paints the default screen before any click.
    mHandler = new MessageHandler(this);
    mHandler.sendEmptyMessage(1);
    VideoAdManager.getInstance().setListener(videoAdListener);
    InterstitialManager.setListener(interstitialListener);
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    // Nothing is written while the item is null, so adShowing is then lost too and restores as
    // false.
    if (outState != null && storeBean != null) {
      outState.putString("packageName", storeBean.id);
      outState.putInt("activeType", storeBean.type);
      outState.putString("iconURL", storeBean.iconUrl);
      outState.putString("packageURL", storeBean.packageUrl);
      outState.putBoolean("mAdShowing", adShowing);
    }
  }

  @Override
  public void onResume() {
    super.onResume();

    // Restarts the icon animation that onPause cancelled, such as the loading spin.
    if (mIvIcon != null && mIvIcon.getAnimation() != null) {
      mIvIcon.getAnimation().start();
    }

    if (unlockDone) {
      FragmentFactory.removeFragment((AppCompatActivity) getActivity(), UnLockStickerFragment.class);
    } else {
      // Runs on return from an ad. Video state 2 downloads and closes, 3 shows the failed screen,
      // and any other state falls to the interstitial check, which downloads and closes only when
      // consumeShown returns true; otherwise the dialog stays on its loading screen.
      if (adShowing) {
        if (VideoAdManager.getInstance().getVideoState() == 2) {
          StoreManager.getInstance().download(storeBean);
          FragmentFactory.removeFragment((AppCompatActivity) getActivity(), UnLockStickerFragment.class);
        } else if (VideoAdManager.getInstance().getVideoState() == 3) {
          if (mHandler != null) {
            mHandler.sendEmptyMessage(3);
          }
        } else {
          if (InterstitialManager.consumeShown()) {
            StoreManager.getInstance().download(storeBean);
            FragmentFactory.removeFragment((AppCompatActivity) getActivity(), UnLockStickerFragment.class);
          }
        }
        // Called after each of these checks, whatever the outcome.
        VideoAdManager.getInstance().markReady();
      }
    }
  }

  @Override
  public void onPause() {
    super.onPause();

    if (mIvIcon != null && mIvIcon.getAnimation() != null) {
      mIvIcon.getAnimation().cancel();
    }
  }

  @OnClick({R.id.iv_cancel, R.id.tv_watch, R.id.tv_removeads})
  public void onClick(View view) {
    // Becomes true when any network reports CONNECTED; stays false if the manager or its network
    // list is missing.
    boolean network = false;
    switch (view.getId()) {
      case R.id.iv_cancel:
        FragmentFactory.removeFragment((AppCompatActivity) getActivity(), getClass());
        break;

      case R.id.tv_watch: {
        if (storeBean == null) {
          Logger.log(logTag, "mStoreBean is null !!!");
          FragmentFactory.removeFragment((AppCompatActivity) getActivity(), UnLockStickerFragment.class);
          return;
        }

        ConnectivityManager manager = (ConnectivityManager) CollageMakerApplication.getInstance()
            .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager != null) {
          NetworkInfo[] allInfo = manager.getAllNetworkInfo();
          if (allInfo != null && allInfo.length > 0) {
            for (int i = 0; i < allInfo.length; i++) {
              if (allInfo[i].getState() == NetworkInfo.State.CONNECTED) {
                network = true;
                break;
              }
            }
          }
        }

        // Without a network the dialog stays on its default screen and the failure is logged as
        // two Store events.
        if (!network) {
          Toast.makeText(CollageMakerApplication.getInstance(), R.string.network_unavailable,
              Toast.LENGTH_LONG).show();
          EventTracker
              .logEvent(CollageMakerApplication.getInstance(), "Store", "UnlockFailed", storeBean.id);
          EventTracker
              .logEvent(CollageMakerApplication.getInstance(), "Store", "UnlockStatus", "NoNetwork");
        } else {
          // Only type 1 items start an unlock; for other types a connected click does nothing.
          if (storeBean.type == 1) {
            // Message 2 switches to the loading screen before any ad is requested, so the spinner
            // shows while it loads.
            mHandler.sendEmptyMessage(2);

            if (VideoAdManager.getInstance().isSupported()) {
              EventTracker
                  .logEvent(CollageMakerApplication.getInstance(), "Store", "UnlockStatus", "Video");
              // Set before loadAd so onResume checks the video result once the ad hands control
              // back.
              adShowing = true;
              VideoAdManager.getInstance().loadAd();
            } else {
              AdType adType = AdType.AD_TYPE_PHOTO_UNLOCK_STICKERS;
              // first show interstitial if ready
              if (InterstitialManager.tryShow(adType, null)) {
                adShowing = true;
                EventTracker
                    .logEvent(CollageMakerApplication.getInstance(), "Store", "UnlockStatus", "InterstitialAd");
              } else {
                // With no interstitial ready, the video manager's state is set to NO_AD and show
                // is still called; adShowing stays false on this path, so only message 4 completes
                // the unlock.
                VideoAdManager.getInstance().setAppState(AppState.NO_AD);
                InterstitialManager.show(getContext(), adType);
                // fall back to the lucky unlock after 3 seconds
                mHandler.sendEmptyMessageDelayed(4, 3000);
              }
            }
          }
        }
      }
        break;

      case R.id.tv_removeads: {
        EventTracker
            .logEvent(CollageMakerApplication.getInstance(), "Store", "EntryRemoveAds", "UnlockFragment");
        // This dialog is removed first, then the remove-ads page is added over the full-screen
        // store container with a fade and a back-stack entry; commitAllowingStateLoss lets the
        // commit go ahead even after state was saved.
        FragmentFactory.removeFragment((AppCompatActivity) getActivity(), getClass());
        getActivity().getSupportFragmentManager()
            .beginTransaction()
            .setCustomAnimations(R.anim.fade_in, R.anim.fade_out)
            .add(R.id.full_screen_fragment_for_store, new StoreRemoveAdDetailFragment())
            .addToBackStack(null)
            .commitAllowingStateLoss();
      }
        break;
    }
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();

    Logger.log(logTag, "onDestroyView");
    // Clearing the singleton listeners stops ad callbacks reaching a fragment whose views are
    // gone.
    VideoAdManager.getInstance().setListener(null);
    InterstitialManager.setListener(null);

    if (unbinder != null) {
      unbinder.unbind();
    }
    if (mHandler != null) {
      // Dropping all queued messages cancels a pending delayed message 4, so no lucky unlock runs
      // after the view is destroyed.
      mHandler.removeCallbacksAndMessages(null);
    }

    if (getView() != null) {
      // Fades the root view out over 200 ms and keeps it transparent afterwards.
      AlphaAnimation animation = new AlphaAnimation(1.0f, 0.0f);
      animation.setDuration(200);
      animation.setFillAfter(true);
      getView().startAnimation(animation);
    }
  }

  /**
   * Both listeners are built at construction and hold this fragment; onViewCreated registers them
   * and onDestroyView clears them.
   */
  private InterstitialManager.InterstitialListener interstitialListener = new UnlockInterstitialListener(this);

  private VideoAdManager.VideoAdListener videoAdListener = new UnlockVideoAdListener(this);

  /**
   * Holds the fragment only weakly, so queued or delayed messages don't keep a destroyed fragment
   * alive; a message arriving after it is collected is ignored.
   */
  private static final class MessageHandler extends Handler {
    private final WeakReference<UnLockStickerFragment> fragmentRef;

    MessageHandler(UnLockStickerFragment fragment) {
      fragmentRef = new WeakReference<>(fragment);
    }

    @Override
    public final void handleMessage(Message msg) {
      UnLockStickerFragment fragment = fragmentRef.get();
      if (fragment != null) {
        switch (msg.what) {
          //default
          case 1: {
            // Shows both buttons and the divider, restores the watch label, and clears any spin
            // before the item icon loads.
            ViewUtils.setVisible(fragment.mBtnRemoveAd, true);
            ViewUtils.setVisible(fragment.mLine, true);
            ViewUtils.setVisible(fragment.mBtnWatch, true);
            ViewUtils.setText(fragment.mBtnWatch, fragment.getString(R.string.remove_water_watch));
            ViewUtils.setText(fragment.mTextTitle, fragment.getString(R.string.unlock_for_free));
            ViewUtils.setText(fragment.mTextDesc, fragment.getString(R.string.unlock_for_sticker_tip));
            DimenUtils.styleTitleText(fragment.mTextTitle, fragment.getContext());
            ViewUtils.clearAnimation(fragment.mIvIcon);
            if (fragment.storeBean != null) {
              String iconUrl;
              // Effect items build the icon address from the package name, and other items use
              // unlockIconUrl. A bean restored from saved state always takes the package-name path.
              if (fragment.storeBean instanceof EffectStoreItem) {
                iconUrl = "http://assets.example/stickerIcons/" + fragment.storeBean.id + ".png";
              } else {
                iconUrl = fragment.storeBean.unlockIconUrl;
              }
              // The target gets the icon, progress and retry views so it can show loading and
              // failure for this address; SOURCE caches the original downloaded data.
              Glide.with(AppGlideContext.getContext())
                  .load(iconUrl)
                  .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.SOURCE)
                  .dontAnimate()
                  .into(new StoreBannerImageTarget(fragment.mIvIcon,fragment.mProgress,fragment.mIvRetry, iconUrl));
            }
          }break;

          //waiting for load ad
          case 2: {
            // Hides every action, including progress and retry, so the user can only wait or
            // cancel.
            ViewUtils.setVisible(fragment.mBtnRemoveAd, false);
            ViewUtils.setVisible(fragment.mLine, false);
            ViewUtils.setVisible(fragment.mBtnWatch, false);
            ViewUtils.setVisible(fragment.mProgress, false);
            ViewUtils.setVisible(fragment.mIvRetry, false);
            ViewUtils.setText(fragment.mTextTitle, fragment.getString(R.string.loading_progress_title));
            ViewUtils.setText(fragment.mTextDesc, fragment.getString(R.string.unlock_wait));
            DimenUtils.styleTitleText(fragment.mTextTitle, fragment.getContext());

            ViewUtils.setImageResource(fragment.mIvIcon, R.drawable.icon_unlock_loading);
            // 0.5/0.5 of the icon's own size spins it around its centre, until clearAnimation.
            RotateAnimation animation = new RotateAnimation(0.0F, 360.0F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
            animation.setInterpolator(new LinearInterpolator());
            // One full turn every 2000 ms at constant speed, repeated without end, after a 10 ms
            // start offset.
            animation.setDuration(2000);
            animation.setRepeatCount(Animation.INFINITE);
            animation.setFillAfter(true);
            animation.setStartOffset(10L);
            ViewUtils.startAnimation(fragment.mIvIcon, animation);
          }break;

          // load failed
          case 3: {
            // Keeps only the watch button, relabelled retry; clicking it runs the same unlock path
            // again.
            ViewUtils.setVisible(fragment.mBtnRemoveAd, false);
            ViewUtils.setVisible(fragment.mLine, false);
            ViewUtils.setVisible(fragment.mBtnWatch, true);
            ViewUtils.setVisible(fragment.mProgress, false);
            ViewUtils.setText(fragment.mTextTitle, fragment.getString(R.string.unlock_failed));
            ViewUtils.setText(fragment.mTextDesc, fragment.getString(R.string.unlock_failed_tip));
            ViewUtils.setText(fragment.mBtnWatch, fragment.getString(R.string.retry));
            DimenUtils.styleTitleText(fragment.mTextTitle, fragment.getContext());

            ViewUtils.clearAnimation(fragment.mIvIcon);
            ViewUtils.setImageResource(fragment.mIvIcon, R.drawable.icon_unlock_fail);
          }break;

          // lucky unlock
          case 4: {
            // Downloads the item directly, then shows the lucky text with every button hidden;
            // this message does not remove the dialog.
            if (fragment.storeBean != null) {
              StoreManager.getInstance().download(fragment.storeBean);
            }
            ViewUtils.setVisible(fragment.mBtnRemoveAd, false);
            ViewUtils.setVisible(fragment.mLine, false);
            ViewUtils.setVisible(fragment.mBtnWatch, false);
            ViewUtils.setVisible(fragment.mProgress, false);
            ViewUtils.setText(fragment.mTextTitle, fragment.getString(R.string.noads_dialog_title));
            ViewUtils.setText(fragment.mTextDesc, fragment.getString(R.string.noads_dialog_desc));
            ViewUtils.clearAnimation(fragment.mIvIcon);
            ViewUtils.setImageResource(fragment.mIvIcon, R.drawable.icon_lucky);
          }break;

          case 5: {
            // Stops the icon animation and leaves the rest of the screen unchanged.
            ViewUtils.clearAnimation(fragment.mIvIcon);
          }
        }
      }
    }
  }
}

/*
 * Home screen: it decodes a WebP background, sets label fonts and sizes, and sends taps on the
 * collage, edit, multi-fit and free buttons through a storage-permission check into
 * MainPresenter.openImageSelector with an entry type. pendingEntryType carries that type across
 * the asynchronous permission request, and the permission result resets it to -1. StoreManager
 * pushes a new-sticker badge into the shop icon, and a cycling gift icon shows unless ads are
 * removed. A one-time 1x1 GPU test view reports back through a weak-reference Handler, which saves
 * the GPU model and removes the view.
 */
package com.jalralin.collagemaker.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.AppCompatImageView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import cc.promote.mobvista.MobvistaAds;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.jalralin.baseutils.log.Logger;
import com.jalralin.baseutils.utils.PermissionUtils;
import com.jalralin.collagemaker.activity.fragment.commonfragment.AllowStorageAccessFragment;
import com.jalralin.collagemaker.activity.fragment.utils.FragmentFactory;
import com.jalralin.collagemaker.activity.gallery.data.GalleryLoader;
import com.jalralin.collagemaker.activity.gallery.data.MediaScanner;
import com.jalralin.collagemaker.advertisement.GiftAdHelper;
import com.jalralin.collagemaker.advertisement.interstitial.AdType;
import com.jalralin.collagemaker.advertisement.interstitial.InterstitialManager;
import com.jalralin.collagemaker.appdata.AppPreferences;
import com.jalralin.collagemaker.appdata.AppState;
import com.jalralin.collagemaker.appdata.BundleUtils;
import com.jalralin.collagemaker.ga.AnalyticsSession;
import com.jalralin.collagemaker.ga.GaTracker;
import com.jalralin.collagemaker.presenter.base.BasePresenter;
import com.jalralin.collagemaker.mvp.image.MainPresenter;
import com.jalralin.collagemaker.mvp.view.MainView;
import com.jalralin.collagemaker.photoproc.filter.GpuChecker;
import com.jalralin.collagemaker.photoproc.filter.GpuTestView;
import com.jalralin.collagemaker.store.StoreManager;
import com.jalralin.collagemaker.store.StoreActivity;
import com.jalralin.collagemaker.store.bean.NewStickerBadge;
import com.jalralin.collagemaker.udpate.AppUpdater;
import com.jalralin.collagemaker.utils.DeviceUtils;
import com.jalralin.collagemaker.utils.DimenUtils;
import com.jalralin.collagemaker.utils.EventTracker;
import com.jalralin.collagemaker.utils.ViewUtils;
import com.smartapp.photoeditor.collagemaker.R;

import de.marcreichelt.webp_backport.WebPBackport;

import java.lang.ref.WeakReference;

/**
 * MainPresenter comes from createPresenter, and mPresenter is cast back to it wherever its
 * instance methods are needed. The HomeBannerListener interface lets the StoreManager singleton
 * hand the badge item to this activity.
 */
public class MainActivity extends BaseMvpActivity implements
    MainView, StoreManager.HomeBannerListener {
  @BindView(R.id.home_collage)
  AppCompatImageView mBtnCollage;
  @BindView(R.id.home_edit)
  AppCompatImageView mBtnEdit;
  @BindView(R.id.home_multi_fit)
  AppCompatImageView mBtnMultiFit;
  @BindView(R.id.home_free)
  AppCompatImageView mBtnFree;
  @BindView(R.id.top_view)
  View mTopView;
  @BindView(R.id.shop_icon)
  AppCompatImageView mStickerIcon;
  @BindView(R.id.btn_setting)
  AppCompatImageView mBtnSetting;
  @BindView(R.id.home_gift)
  ImageView mGift;
  @BindView(R.id.layout_progress_load_bitmap)
  View mProgressView;
  @BindView(R.id.tv_collage)
  TextView mTvCollage;
  @BindView(R.id.tv_edit)
  TextView mTvEdit;
  @BindView(R.id.tv_multi_fit)
  TextView mTvMultiFit;
  @BindView(R.id.tv_free)
  TextView mTvFree;
  @BindView(R.id.tv_material)
  TextView mTvMaterial;

  /**
   * Becomes true once checkFeedback returns a negative code and never goes back to false, because
   * every update ORs in the old value. It is saved in onSaveInstanceState and restored in
   * onRestoreInstanceState.
   */
  private boolean hasReportedFeedback = false;
  /**
   * True only when checkFeedback returned 2 on a fresh launch from the share screen. The
   * permission result then reruns the feedback check on a grant, or shows a toast on a denial.
   */
  private boolean fromShareActivity = false;
  /**
   * -1 means no selector is waiting. Otherwise it holds the entry type (1, 2, 16 or 32) that is
   * handed to openImageSelector once storage access is granted.
   */
  private int pendingEntryType = -1;

  /**
   * Saved as its string form, or as an empty string when null.
   */
  private Uri cameraImageUri;
  /**
   * Stays null until a valid badge arrives. It is compared, ignoring case, with the stored
   * HomeNewStickerUrl to decide whether the shop icon replaces the material label.
   */
  private String newStickerUrl;
  private String newStickerName;
  /**
   * Indexed by giftIndex modulo the length. For example, after five gift taps giftIndex is 5, and
   * 5 % 4 = 1 selects the second icon on the next resume.
   */
  private int[] giftIcons = {
      R.drawable.icon_home_gift1,
      R.drawable.icon_home_gift2,
      R.drawable.icon_home_gift3,
      R.drawable.icon_home_gift4};
  private int giftIndex = 0;
  /**
   * Captured in openPhotoSelector before the request is made. A later denial shows the
   * allow-access fragment only if this was true.
   */
  private boolean canRequestStorage;
  /**
   * Makes getStorageAccessFragment show the fragment at most once per openPhotoSelector attempt;
   * openPhotoSelector resets it to false.
   */
  private boolean storageFragmentShown;
  private Handler uiHandler;

  @Override
  protected final BasePresenter createPresenter() {
    return new MainPresenter();
  }

  @Override
  protected final int getLayoutId() {
    return R.layout.activity_main;
  }

  @Override
  protected final String getPageName() {
    return "MainActivity";
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Registered on this thread's message queue, so MainActivityIdleHandler runs once the queue
    // goes idle after creation.
    Looper.myQueue().addIdleHandler(new MainActivityIdleHandler(this));
    Logger.info(getPageName(),"onCreate=" + this + ", savedInstanceState=" + savedInstanceState);
    Logger.info(getPageName(),
        "from share=" + getIntent().getBooleanExtra("EXTRA_KEY_FROM_SHARE_ACTIVITY", false));
    Logger.info(getPageName(),
        "from widget provider=" + getIntent().getStringExtra("FROM_WIDGET_PROVIDER"));
    // Decoding the raw WebP background can fail. OutOfMemoryError is caught together with
    // exceptions, so the screen still opens, just without the background.
    if (null != mTopView) {
      try {
        mTopView.setBackgroundDrawable(new BitmapDrawable(WebPBackport.decode(
            DimenUtils.readStream(getResources().openRawResource(R.raw.bg_main)))));
      } catch (Exception | OutOfMemoryError e) {
        e.printStackTrace();
      }
    }

    ViewUtils.applyFont(this, mTvCollage);
    ViewUtils.applyFont(this, mTvEdit);
    ViewUtils.applyFont(this, mTvMultiFit);
    ViewUtils.applyFont(this, mTvFree);
    ViewUtils.applyFont(this, mTvMaterial);
    DimenUtils.fitTextSize(mTvCollage, this);
    DimenUtils.fitTextSize(mTvEdit, this);
    DimenUtils.fitTextSize(mTvMultiFit, this);
    DimenUtils.fitTextSize(mTvFree, this);
    DimenUtils.fitTextSize(mTvMaterial, this);

    if (getIntent() != null) {
      // Runs only on a fresh start (no saved state) that came from the share screen. For example,
      // a result of 2 sets fromShareActivity, while -1 leaves it false and marks feedback as
      // reported.
      if (savedInstanceState == null && getIntent()
          .getBooleanExtra("EXTRA_KEY_FROM_SHARE_ACTIVITY", false)) {
        int resultCode = ((MainPresenter) mPresenter).checkFeedback(this, hasReportedFeedback);
        fromShareActivity = resultCode == 2;
        hasReportedFeedback = resultCode < 0 || hasReportedFeedback;
      }
    }

    // The update check and gallery preload run here only if storage is already allowed. Otherwise
    // the preload waits for a grant in onRequestPermissionsResult.
    if (PermissionUtils.hasStoragePermission(this)) {
      AppUpdater.checkUpdate(this, DimenUtils.getAppVersionCode(this));
      GalleryLoader.getInstance((MediaScanner.Callback) null).load("image/*");
    }

    // The listener is set before load so the badge callback reaches this activity. onDestroy
    // clears it.
    StoreManager.getInstance().setHomeBannerListener(this);
    StoreManager.getInstance().load();

    //初始化Handler
    uiHandler = new MainHandler(this);

    ////////////////////////////////  GPU Test    ///////////////////////////////////
    if (AppPreferences.getGpuModel(this).isEmpty()) {
      // The test runs only while no GPU model is stored. uiHandler, created just above, must exist
      // before startTest so that the result message has a target.
      try {
        if (AppPreferences.getGpuModel(this).equals("")
            && GpuChecker.isAvailable(this)
            && !DeviceUtils.isExcludedDevice(this)
            && !DeviceUtils.isExcludedModel(this)) {
          Logger.info(getPageName(), "Start GPU Test");
          GpuTestView view = new GpuTestView(this);
          ConstraintLayout layout = findViewById(R.id.main_layout);
          // The test view is attached to the layout at 1x1 pixel size. MainHandler removes it
          // again when message 8 arrives.
          view.setLayoutParams(new LinearLayout.LayoutParams(1, 1));
          view.setVisibility(View.VISIBLE);
          layout.addView(view);
          Logger.info(getPageName(), "Start GPU Test2");
          view.startTest(uiHandler);
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  @Override
  protected void onStart() {
    super.onStart();
    GaTracker.startScreen(getPageName());
    AnalyticsSession.start();
  }

  @Override
  public void onResume() {
    super.onResume();
    MobvistaAds.refresh();
    InterstitialManager.show(this, AdType.AD_TYPE_PHOTO_UNLOCK_STICKERS);

    Logger.info("ImageMainPresenter", "processFileSource:" + AppState.getFileSource());
    // The stored file source decides which selector to reopen on return. Values 1, 2, 16 and 32
    // reopen openImageSelector with that same value, 4 only logs, and any other value does
    // nothing.
    switch (AppState.getFileSource()) {
      case 1:
        Logger.info("TesterLog-Select Photo", "编辑页回退到图片单选界面");
        MainPresenter.openImageSelector(this, 1);
        break;
      case 2:
        Logger.info("TesterLog-Select Photo", "编辑页回退到图片多选界面");
        MainPresenter.openImageSelector(this, 2);
        break;
      case 4:
        Logger.info("TesterLog-Select Photo", "编辑页回退到拍摄图片界面");
        break;
      case 16:
        Logger.info("TesterLog-Select Photo", "MultiFit回退到图片多选界面");
        MainPresenter.openImageSelector(this, 16);
        break;
      case 32:
        Logger.info("TesterLog-Select Photo", "Free编辑页回退到图片多选界面");
        MainPresenter.openImageSelector(this, 32);
        break;
      default:
        break;
    }
    if (!AppPreferences.isRemoveAds(this)) {
      ViewUtils.setVisible(mGift, true);
      // The icon is chosen afresh on every resume, so a giftIndex increment from a tap shows the
      // next icon the next time the screen resumes.
      mGift.setImageResource(giftIcons[giftIndex % giftIcons.length]);
      GiftAdHelper.startAnimation(mGift);
    } else {
      ViewUtils.setVisible(mGift, false);
    }
    // The badge shows only when a loaded URL differs, ignoring case, from the one stored when the
    // shop icon was last tapped. Before any badge loads, the URL is null and the material label
    // shows instead.
    boolean isNew =
        newStickerUrl != null && !newStickerUrl.equalsIgnoreCase(AppPreferences.getHomeNewStickerUrl(this));
    ViewUtils.setVisible(mTvMaterial, !isNew);
    ViewUtils.setVisible(mStickerIcon, isNew);
  }

  @Override
  protected void onPause() {
    super.onPause();
    // Pairs with the startAnimation call in onResume, so the animation runs only while the
    // activity is in the foreground.
    GiftAdHelper.stopAnimation(mGift);
  }

  @Override
  protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    Logger.info(getPageName(), "onSaveInstanceState");
    // The feedback flag and camera URI are read back through BundleUtils in
    // onRestoreInstanceState; the sticker fields are read back directly.
    outState.putBoolean("HAS_REPORT_FEEDBACK", hasReportedFeedback);
    outState.putString("IMAGE_PATH_FROM_CAMERA", cameraImageUri != null ? cameraImageUri.toString() : "");
    outState.putString("NewStickerName", newStickerName);
    outState.putString("NewStickerUrl", newStickerUrl);
  }

  @Override
  protected void onRestoreInstanceState(Bundle savedInstanceState) {
    super.onRestoreInstanceState(savedInstanceState);
    Logger.info(getPageName(), "onRestoreInstanceState");
    hasReportedFeedback = BundleUtils.getHasReportFeedback(savedInstanceState);
    cameraImageUri = BundleUtils.getCameraImageUri(savedInstanceState);
    // The sticker fields are read only when a bundle is present, so a null bundle leaves their
    // current values in place.
    if (savedInstanceState != null) {
      newStickerName = savedInstanceState.getString("NewStickerName");
      newStickerUrl = savedInstanceState.getString("NewStickerUrl");
    }
  }

  @Override
  public final void refreshGiftVisibility() {
    // This only hides the gift. Showing it again is left to onResume, which checks the same
    // preference.
    if (AppPreferences.isRemoveAds(this)) {
      GiftAdHelper.stopAnimation(mGift);
      ViewUtils.setVisible(mGift, false);
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    Logger.info(getPageName(), "onActivityResult start");
    super.onActivityResult(requestCode, resultCode, data);
    // Request code 100 is the store opened from onClickHome. When the store returns a type and a
    // non-empty name, both are copied into this activity's intent, and the collage selector (type
    // 2) opens. It opens at once if requestStoragePermission returns true, otherwise later through
    // pendingEntryType.
    if (requestCode == 100 && data != null) {
      int stickerType = data.getIntExtra("STORE_AUTOSHOW_TYPE", -1);
      String stickerName = data.getStringExtra("STORE_AUTOSHOW_NAME");
      if (stickerType != -1 && !TextUtils.isEmpty(stickerName)) {
        getIntent().putExtra("STORE_AUTOSHOW_NAME", stickerName);
        getIntent().putExtra("STORE_AUTOSHOW_TYPE", stickerType);
        pendingEntryType = 2;
        if (PermissionUtils.requestStoragePermission(this)) {
          MainPresenter.openImageSelector(this, 2);
        }
      }
    }
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions,
      int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    switch (requestCode) {
      case 2: {
        Logger.debug("MainActivity", "Received response for storage permissions request.");

        // On a grant, a waiting entry type opens its selector; with none waiting (-1), the gallery
        // is preloaded instead. The store listener and load are repeated here because onCreate may
        // have run them without storage access.
        if (PermissionUtils.isGranted(grantResults)) {
          if (fromShareActivity) {
            int resultCode = ((MainPresenter) mPresenter).checkFeedback(this, hasReportedFeedback);
            hasReportedFeedback = resultCode < 0 || hasReportedFeedback;
          }
          if (pendingEntryType == -1) {
            GalleryLoader.getInstance((MediaScanner.Callback) null).load("image/*");
          } else {
            MainPresenter.openImageSelector(this, pendingEntryType);
          }
          StoreManager.getInstance().setHomeBannerListener(this);
          StoreManager.getInstance().load();
          EventTracker.trackEvent(this, "RequestPermissions", "Storage", "true");
        } else {
          if (fromShareActivity) {
            Toast.makeText(this, R.string.share_without_storage_permission, Toast.LENGTH_SHORT)
                .show();
          }
          // The fragment is offered only after an earlier recorded denial, when the system still
          // allows a rationale and canRequestStorage was true. If getStorageAccessFragment returns
          // null, handleStorageDenied runs instead.
          if (AppPreferences.hasDeniedStorageAccess(this)
              && PermissionUtils.shouldShowRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
              && canRequestStorage) {
            AllowStorageAccessFragment fragment = getStorageAccessFragment();
            if (null != fragment) {
              fragment.setListener(new MainActivityStorageGrantListener(MainActivity.this));
            } else {
              FragmentFactory.handleStorageDenied(this);
            }
          }
          // The denial is recorded after the check above, so a first denial never shows the
          // fragment, while a second one can.
          AppPreferences.setHasDeniedStorageAccess(this);
          // Permission request was denied.
          Logger.debug("MainActivity", "Contacts permissions were NOT granted.");
          EventTracker.trackEvent(this, "RequestPermissions", "Storage", "false");
        }
        // Reset after both branches, so a later unrelated grant does not reopen a stale selector.
        pendingEntryType = -1;
        break;
      }

      default: {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
      }
    }
  }

  /**
   * Returns the shown fragment only on the first call after openPhotoSelector resets the flag;
   * every later call returns null.
   */
  private AllowStorageAccessFragment getStorageAccessFragment() {
    AllowStorageAccessFragment fragment = null;
    if (!storageFragmentShown) {
      storageFragmentShown = true;
      fragment = FragmentFactory.showAllowStorageAccessFragment(this);
    }
    return fragment;
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Clears the listener so the StoreManager singleton no longer calls back into this destroyed
    // activity.
    StoreManager.getInstance().setHomeBannerListener(null);
  }

  @OnClick({R.id.home_collage, R.id.home_edit, R.id.home_free, R.id.home_multi_fit,
      R.id.btn_setting, R.id.home_gift, R.id.layout_store, R.id.shop_icon})
  public void onClickHome(View view) {
    // Each photo entry sets pendingEntryType before calling openPhotoSelector, which reads it both
    // when opening the selector directly and after the permission result.
    switch (view.getId()) {
      case R.id.home_multi_fit:
        pendingEntryType = 16;
        EventTracker.trackEvent(this, "Main", "EntryCollage", "Multi-Fit");
        openPhotoSelector();
        break;
      case R.id.home_collage:
        pendingEntryType = 2;
        openPhotoSelector();
        EventTracker.trackEvent(this, "Main", "EntryCollage", "Collage");
        break;
      case R.id.home_edit:
        pendingEntryType = 1;
        EventTracker.trackEvent(this, "Main", "EntryCollage", "Edit");
        openPhotoSelector();
        break;
      case R.id.home_free:
        pendingEntryType = 32;
        EventTracker.trackEvent(this, "Main", "EntryCollage", "Free");
        openPhotoSelector();
        break;
      case R.id.layout_store:
        EventTracker.trackEvent(this, "Store", "Entry", "Main");
        // Both store entries use request code 100, whose result is handled in onActivityResult.
        startActivityForResult(new Intent(this, StoreActivity.class), 100);
        break;
      case R.id.shop_icon:
        EventTracker.trackEvent(this, "Store", "Entry", "Main");
        // Storing the current URL marks the badge as seen, so the next onResume shows the material
        // label again.
        AppPreferences.getPreferences(this).edit().putString("HomeNewStickerUrl", newStickerUrl).apply();
        Intent storeIntent = new Intent(this, StoreActivity.class);
        storeIntent.putExtra("STORE_AUTOSHOW_NAME", newStickerName);
        startActivityForResult(storeIntent, 100);
        break;
      case R.id.btn_setting:
        ((MainPresenter) mPresenter).openSettings(this);
        EventTracker.trackEvent(this, "Main", "Setting", "");
        Logger.info("TesterLog-Ad", "点击Setting");
        break;
      case R.id.home_gift:
        if (this == null) {
          Logger.info("ImageMainPresenter", "showFunnyAdActivity failed: activity = null");
        } else {
          try {
            Intent intent = new Intent(this, FunnyAdActivity.class);
            startActivity(intent);
          } catch(Exception e) {
            e.printStackTrace();
          }
        }
        // Incremented on every tap, whether or not the activity start succeeded, so the next
        // resume shows the next gift icon.
        giftIndex++;
        EventTracker.trackEvent(this, "Main", "AppWall", "");
        Logger.info("TesterLog-Ad", "点击首页灯塔");
        break;
    }
  }

  private void openPhotoSelector() {
    // With permission, the selector opens directly. Without it, the fragment guard is reset and
    // the rationale state is captured for use in the permission result.
    if (PermissionUtils.hasPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
      MainPresenter.openImageSelector(this, pendingEntryType);
    } else {
      storageFragmentShown = false;
      canRequestStorage =
          PermissionUtils.shouldShowRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
      // A first request goes straight to the system dialog. After a recorded denial, the
      // allow-access fragment is shown with a listener instead.
      if (AppPreferences.hasDeniedStorageAccess(this)) {
        AllowStorageAccessFragment fragment = getStorageAccessFragment();
        if (null != fragment) {
          fragment.setListener(new MainActivityStorageRequestListener(MainActivity.this));
        }
      } else {
        PermissionUtils.requestStoragePermission(this);
      }
    }
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // Returns true, consuming the key, when mKeyEventHandler handles it; otherwise the normal
    // activity handling applies.
    if (mKeyEventHandler.handleKeyDown(this, keyCode)) {
      Logger.info("MainActivity", "点击了返回键:" + keyCode);
      return true;
    } else {
      return super.onKeyDown(keyCode, event);
    }
  }

  @Override
  public final void onHomeBannersLoaded(NewStickerBadge item) {
    Logger.info(getPageName(), "loadSuccess:" + item.url);
    if (item.valid) {
      newStickerName = item.name;
      newStickerUrl = item.url;
      String lastNewStickerUrl = AppPreferences.getHomeNewStickerUrl(MainActivity.this);
      // A null stored URL counts as new, so the badge shows the first time one loads.
      if (lastNewStickerUrl == null || !lastNewStickerUrl.equalsIgnoreCase(newStickerUrl)) {
        ViewUtils.setVisible(mTvMaterial, false);
        ViewUtils.setVisible(mStickerIcon, true);
        int size = DimenUtils.dpToPx(this, 40.0F);
        // Keeps the image's aspect ratio at a 40dp height. For example, if 40dp is 120px, a
        // 200x100 item gives 200 * 120 / 100 = 240px of width.
        int width = item.width * size / item.height;
        if (null != mStickerIcon) {
          // Loading through the application instance ties the Glide request to the application
          // rather than to this activity.
          Glide.with(CollageMakerApplication.getInstance())
              .load(newStickerUrl)
              .diskCacheStrategy(DiskCacheStrategy.RESULT)
              .override(width, size)
              .fitCenter()
              .dontAnimate()
              .into(mStickerIcon);
        }
      }
    }
  }

  @Override
  public final void onBecomeReady() {
    // runOnUiThread makes the progress view change run on the main thread, whatever thread calls
    // these callbacks.
    runOnUiThread(new MainActivityShowProgressTask(this));
  }

  @Override
  public final void onBecomeNotReady() {
    runOnUiThread(new MainActivityHideProgressTask(this));
  }

  /**
   * Being static and holding the activity only weakly, the handler keeps no strong reference to
   * the activity; messages that arrive after the activity is collected are ignored.
   */
  private static final class MainHandler extends Handler {
    private final WeakReference<MainActivity> activityRef;

    public MainHandler(MainActivity activity) {
      super();
      this.activityRef = new WeakReference<>(activity);
    }

    @Override
    public final void handleMessage(Message msg) {
      MainActivity activity = activityRef.get();
      Logger.info("MainActivity", "HandleMessage Activity=" + activity);
      if (activity != null) {
        switch (msg.what) {
          // Message 8 carries the GpuTestView in obj. An empty model is not stored, so onCreate
          // runs the test again on the next launch.
          case 8:
            if (msg.obj != null) {
              GpuTestView view = (GpuTestView) msg.obj;
              String gpuModel = view.getGpuModel();
              Logger.info("MainActivity", "HandleMessage gpuModel=" + gpuModel);
              if ((gpuModel != null) && !gpuModel.equals("")) {
                AppPreferences.getPreferences(activity).edit().putString("gpuModel", gpuModel).apply();
                Logger.info("MainActivity", "HandleMessage set gpuModel");
              }
              ConstraintLayout layout = activity.findViewById(R.id.main_layout);
              Logger.info("MainActivity", "HandleMessage mainLayout=" + layout);
              if (null != layout) {
                try {
                  // Removing the 1x1 test view here ends its presence in the layout once the
                  // result is known.
                  layout.removeView(view);
                } catch (Exception e) {
                  Logger.info("MainActivity", "HandleMessage removeView failed");
                  e.printStackTrace();
                }
              }
            }
            break;
          default:
            break;
        }
      }
    }
  }
}

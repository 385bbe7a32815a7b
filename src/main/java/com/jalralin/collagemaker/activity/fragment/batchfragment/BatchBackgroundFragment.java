/*
 * Builds one of three background panels, chosen by the BG_MODE argument: a color list (mode 1), a
 * blur panel with a custom image slot (mode 2), or a pattern list (modes 8 and 16). It reads the
 * first image item from GLItemManager to restore the current choice. The presenter gets blur level
 * changes and cancel requests. A custom image comes from a gallery intent, is handled in
 * onActivityResult, and is passed to CustomBgSetupTask. customBgState decides whether the blur
 * panel shows the pick button or a square preview with a delete button. Apply and cancel both
 * finish through applyChanges, which starts the exit animation only once.
 */
package com.jalralin.collagemaker.activity.fragment.batchfragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.jalralin.baseutils.log.FontUtils;
import com.jalralin.baseutils.log.Logger;
import com.jalralin.collagemaker.activity.adapter.ColorAdapter;
import com.jalralin.collagemaker.activity.adapter.PatternAdapter;
import com.jalralin.collagemaker.activity.adapter.HorizontalSpaceItemDecoration;
import com.jalralin.collagemaker.appdata.AppPreferences;
import com.jalralin.collagemaker.event.ActionEvent;
import com.jalralin.collagemaker.mvp.view.BlurView;
import com.jalralin.collagemaker.ga.GaTracker;
import com.jalralin.collagemaker.mvp.presenter.BatchBackgroundPresenter;
import com.jalralin.collagemaker.photoproc.glitems.BlurConfig;
import com.jalralin.collagemaker.photoproc.glitems.GLImageItem;
import com.jalralin.collagemaker.photoproc.glitems.GLItemManager;
import com.jalralin.collagemaker.presenter.base.BasePresenter;
import com.jalralin.collagemaker.utils.ActionDispatcher;
import com.jalralin.collagemaker.utils.ActionLogUtils;
import com.jalralin.collagemaker.utils.BitmapUtils;
import com.jalralin.collagemaker.utils.CircularRevealHelper;
import com.jalralin.collagemaker.utils.DimenUtils;
import com.jalralin.collagemaker.utils.EventTracker;
import com.jalralin.collagemaker.utils.FileUtils;
import com.jalralin.collagemaker.utils.LanguageUtils;
import com.jalralin.collagemaker.utils.SdCardUtils;
import com.jalralin.collagemaker.utils.ViewUtils;
import com.jalralin.collagemaker.utils.thumbnail.ThumbnailDecoder;
import com.smartapp.photoeditor.collagemaker.R;

public class BatchBackgroundFragment extends BatchBaseFragment implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, BlurView {

  @BindView(R.id.blur_image)
  LinearLayout blurImage;
  @BindView(R.id.blur_lever_seekBar)
  SeekBar mBlurLeverSeekBar;
  @BindView(R.id.title)
  TextView mTvTitle;
  @BindView(R.id.color_selector_recyclerview)
  RecyclerView mColorSelectorRv;
  @BindView(R.id.text_custom)
  TextView mTextCustom;
  @BindView(R.id.filter_selected)
  RelativeLayout filterSelected;
  @BindView(R.id.select_customBgImage)
  ImageView selectCustomBgImage;
  @BindView(R.id.custom_preview_image)
  ImageView mPreviewImage;
  @BindView(R.id.image_delete)
  ImageView imageDelete;
  @BindView(R.id.color_bar_view)
  RelativeLayout colorBarView;

  private LinearLayoutManager linearLayoutManager;
  private HorizontalSpaceItemDecoration spaceDecoration;

  /**
   * Centre of the circular reveal, read from the arguments; used by both the enter and the exit
   * animation.
   */
  private int centreX;
  private int centreY;
  private String bgId;
  private String bgTitle;
  private String bgLetter;

  ColorAdapter colorAdapter;
  PatternAdapter patternAdapter;

  /**
   * Custom Background State
   */
  private int customBgState = 0;

  /**
   * Defaults to 2, so missing arguments open the blur panel. A value other than 1, 2, 8 or 16
   * builds no panel content, but the enter animation still runs.
   */
  int bgMode = 2;
  /**
   * Set on the first applyChanges call, so later taps on apply or cancel cannot start the exit
   * animation again.
   */
  private boolean applyRequested = false;

  @Override
  protected final String getName() {
    return "BatchBackgroundFragment";
  }

  @Override
  protected final int getLayoutId() {
    return R.layout.fragment_bg_batch_layout;
  }

  /**
   * bgId is null until onViewCreated copies it from the arguments; onViewCreated does that before
   * calling super.
   */
  @Override
  protected final BasePresenter createPresenter() {
    return new BatchBackgroundPresenter(bgId);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    // The arguments are read before super.onViewCreated, so bgId and the other fields are already
    // set when the base setup runs.
    if (getArguments() != null) {
      bgMode = getArguments().getInt("BG_MODE", 2);
      centreX = getArguments().getInt("CENTRE_X");
      centreY = getArguments().getInt("CENTRE_Y");
      bgTitle = getArguments().getString("BG_TITLE");
      // With no BG_ID argument the pattern set defaults to "A1".
      bgId = getArguments().getString("BG_ID", "A1");
      bgLetter = getArguments().getString("BG_LETTER");
    }
    super.onViewCreated(view, savedInstanceState);

    Logger.info(getName(), "onViewCreated: savedInstanceState=" + savedInstanceState);
    view.setClickable(true);
    ViewUtils.applyFont(context, mTvTitle);

    mTextCustom.setTypeface(FontUtils.getTypeface(getContext(), "Roboto-Medium.ttf"));
    // Under the Danish language setting the custom label shrinks to 8sp.
    if (LanguageUtils.getLanguageName(getContext()).equalsIgnoreCase("Dansk")) {
      mTextCustom.setTextSize(8F);
    }

    // Blur levels run from 0 to 4. The starting progress comes from the GlimageBgBlurLevel
    // preference (default 2); mode 2 overwrites it below with BlurConfig's level.
    mBlurLeverSeekBar.setMax(4);
    int level = AppPreferences.getPreferences(getContext())
        .getInt("GlimageBgBlurLevel", 2);
    mBlurLeverSeekBar.setProgress(level);

    linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
    spaceDecoration = new HorizontalSpaceItemDecoration(DimenUtils.dp2px(context, 10));

    mColorSelectorRv.setLayoutManager(linearLayoutManager);
    mBlurLeverSeekBar.setOnSeekBarChangeListener(this);
    // The helper is created only for its effect on the list, and no reference to it is kept.
    new ColorSelectorHelper(this, mColorSelectorRv);
    switch (bgMode) {
      case 1:
        colorAdapter = new ColorAdapter(context, true, false);
        // Only the color list gets edge spacing; the pattern mode adds the same decoration without
        // it.
        spaceDecoration.enableEdgeSpacing();
        mColorSelectorRv.addItemDecoration(spaceDecoration);
        mColorSelectorRv.setAdapter(colorAdapter);

        mTvTitle.setText(R.string.color);
        DimenUtils.fitTitleText(mTvTitle, context);
        showColorBar();
        if (colorAdapter != null) {
          GLImageItem glSrcImageItem = GLItemManager.getInstance().getItem(0);
          // A missing item counts as type 4. Only when the first item's background type is 1 does
          // the adapter select that item's color index and scroll so it sits half a screen width
          // from the left. Otherwise the selection is cleared with -1.
          if ((glSrcImageItem != null ? glSrcImageItem.getBackgroundType() : 4) == 1) {
            GLImageItem selectedItem = GLItemManager.getInstance().getItem(0);
            colorAdapter.setSelectedPosition(ViewUtils
                .findColorIndex(selectedItem != null ? selectedItem.getBackgroundColor() : -1));
            linearLayoutManager
                .scrollToPositionWithOffset(colorAdapter.getSelectedPosition(), DimenUtils.getScreenWidth(context) / 2);
          } else {
            colorAdapter.setSelectedPosition(-1);
          }
        }
        Logger.info("TesterLog-Blur BG", "点击切换到颜色背景");
        break;
      case 2:

        mTvTitle.setText(R.string.text_blur);
        DimenUtils.fitTitleText(mTvTitle, context);

        logBlurEvent(false);

        // In blur mode the seek bar shows BlurConfig's level instead of the stored preference.
        mBlurLeverSeekBar.setProgress(BlurConfig.getBlurLevel());

        // The item of case 1 is declared inside its if block, so this case declares its own.
        GLImageItem glSrcImageItem = GLItemManager.getInstance().getItem(0);
        Uri customBgUri = glSrcImageItem != null ? glSrcImageItem.getCustomBackgroundUri() : null;
        // If the first item already has a custom image, the setup task runs again so the preview
        // reappears.
        if (customBgUri != null) {
          applyCustomBackground(customBgUri);
        }
        showBlurPanel();
        Logger.info("TesterLog-Blur BG", "点击切换到调节模糊等级");
        break;

      case 8:
      case 16:
        Logger.info("TesterLog-Collage", "点击切换到背景图案界面");
        mColorSelectorRv.addItemDecoration(spaceDecoration);
        // customBgUri was declared in case 2, but all cases of the switch share one scope, so this
        // case assigns it before use.
        customBgUri = null;
        // With a pattern present, the default is pattern_basic_001, replaced by the saved
        // GlBGPatternUri when that is not empty. Without a pattern, null goes to the adapter.
        if (BlurConfig.hasPattern()) {
          Context context = getContext();
          String imagePath = AppPreferences.getPreferences(context)
              .getString("GlBGPatternUri", "");
          customBgUri = DimenUtils
              .getResourceUri(context, R.drawable.pattern_basic_001);
          if (!TextUtils.isEmpty(imagePath)) {
            customBgUri = Uri.parse(imagePath);
          }
        }

        mTvTitle.setText(bgTitle);
        DimenUtils.fitTitleText(mTvTitle, context);
        patternAdapter = new PatternAdapter(context, bgId, customBgUri, bgLetter);
        mColorSelectorRv.setAdapter(patternAdapter);

        showColorBar();
        break;
    }
    // A reveal radius of one screen width covers the panel from any centre inside it.
    int maxRadius = DimenUtils.getScreenWidth(context);
    CircularRevealHelper.startEnterAnimation(view, centreX, centreY, maxRadius);
  }


  @OnClick({
      R.id.btn_apply,
      R.id.btn_cancel,
      R.id.select_customBgImage,
      R.id.image_delete
  })
  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      // Apply ends the ImageBlurBackground analytics screen and then exits.
      case R.id.btn_apply:
        logBlurEvent(false);
        applyChanges();
        break;
      case R.id.btn_cancel:
        ((BatchBackgroundPresenter) presenter).cancel();
        logBlurEvent(false);
        applyChanges();
        break;
      case R.id.image_delete:
        deleteCustomBackground();
        break;
      case R.id.select_customBgImage:
        // Picking an image needs a mounted SD card and a valid storage path. If either check
        // fails, it returns without opening a picker.
        if (!SdCardUtils.isMounted()) {
          DimenUtils.showToast(activity,
              getString(R.string.sd_card_not_mounted_hint));
          Logger.info("TesterLog-Blur BG", "点击选取自定义背景时SD未挂载");
          return;
        }
        if (!DimenUtils.isStoragePathValid(activity)) {
          Logger.info("TesterLog-Blur BG", "点击选取自定义背景时校验路径失败");
          return;
        }

        GaTracker.startScreen("ImageBackgroundEnteryGallery");

        logBlurEvent(true);

        ActionLogUtils.log("ImageBackgroundFragment:selectFromGallery");

        // ACTION_PICK is tried first and ACTION_GET_CONTENT is the fallback. If neither resolves,
        // nothing opens. Request code 5 is matched in onActivityResult.
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
          startActivityForResult(intent, 5);
        } else {
          ActionLogUtils.log("BlurBackgroundFragment:selectFromGallery");

          Intent intentImport = new Intent(Intent.ACTION_GET_CONTENT);
          intentImport.setType("image/*");
          if (intentImport.resolveActivity(activity.getPackageManager()) != null) {
            startActivityForResult(intentImport, 5);
          }
        }
        break;
    }
  }

  /**
   * Clears the custom image on every item and rebuilds each background, then resets the slot,
   * frees the preview bitmap, sets the state back to 0 and asks for a redraw.
   */
  private void deleteCustomBackground() {
    Logger.info("TesterLog-Blur BG", "点击删除自定义的背景图片");
    if (GLItemManager.getInstance().getItems() != null) {
      for (GLImageItem item : GLItemManager.getInstance().getItems()) {
        item.setCustomBackgroundUri(null);
        item.updateBackground();
      }
    }
    resetCustomBgView();
    ViewUtils.recycleImageView(mPreviewImage);
    customBgState = 0;
    requestRender();
  }

  private void resetCustomBgView() {
    selectCustomBgImage.setVisibility(View.VISIBLE);
    mPreviewImage.setVisibility(View.GONE);
    imageDelete.setVisibility(View.GONE);
    mTextCustom.setText(R.string.custom);
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    Logger.info("TesterLog-Background", "选图做自定义背景");
    // Only request code 5 with a non-null Intent is handled here; everything else goes to super.
    if (requestCode == 5 && data != null) {
      Uri uri = data.getData();
      if (uri != null) {
        try {
          // If granting read access to the app's own package throws, the URI is passed through
          // DimenUtils.resolveUri and still applied.
          getContext().grantUriPermission("com.smartapp.photoeditor.collagemaker", uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } catch (Exception e) {
          e.printStackTrace();
          uri = DimenUtils.resolveUri(uri);
        }
        applyCustomBackground(uri);
      } else {
        Toast.makeText(getContext(),
            getResources().getString(R.string.open_image_failed_hint), Toast.LENGTH_SHORT).show();
      }
    } else {
      super.onActivityResult(requestCode, resultCode, data);
    }
  }

  /**
   * Apply custom backgrounds.
   */
  private void applyCustomBackground(Uri customBgUri) {
    Logger.info("TesterLog-Background", "图库选图做自定义背景设置自定义背景");
    new CustomBgSetupTask(this, customBgUri).start();
  }

  /**
   * Update custom background thumbnail.
   */
  public final void updateCustomBgThumbnail(Uri imageUri) {
    Logger.info("TesterLog-Blur BG", "选图做自定义背景更新自定义背景缩略图");
    // Needs a non-null URI whose path exists as a file. Otherwise the state goes back to 0 and the
    // color bar shows instead of the blur panel.
    if (imageUri != null && FileUtils.isFileExists(imageUri.getPath())) {
      customBgState = 1;

      String imagePath = DimenUtils.getPathFromUri(activity, imageUri);

      ImageView imageView = mPreviewImage;
      ViewUtils.recycleImageView(imageView);

      try {
        // The thumbnail is decoded to fit the preview view's layout size.
        int widthLimit = imageView.getLayoutParams().width;
        int heightLimit = imageView.getLayoutParams().height;
        Bitmap bitmap = ThumbnailDecoder.decode(imagePath, widthLimit, heightLimit);

        int rotation;
        Bitmap tempBmp;
        // The empty branch keeps the decoded bitmap when decoding failed, the rotation is 0, or
        // rotate returned null or the same object. Only a new rotated copy replaces it, and the
        // original is then recycled.
        if (bitmap == null || (rotation = BitmapUtils.getRotation(imagePath)) == 0
            || (tempBmp = BitmapUtils.rotate(bitmap, rotation)) == null
            || tempBmp == bitmap) {
        } else {
          bitmap.recycle();
          bitmap = tempBmp;
        }
        if (bitmap != null && imageView != null && BitmapUtils.isValid(bitmap)) {
          // Centre-crops to a square. For example, 400x300 gives x = 200 - 150 = 50 and side 300,
          // so columns 50 to 349 are kept. Portrait 300x400 crops rows 50 to 349 the same way.
          if (bitmap.getWidth() >= bitmap.getHeight()) {
            tempBmp = Bitmap.createBitmap(bitmap, bitmap.getWidth() / 2 - bitmap.getHeight() / 2, 0,
                bitmap.getHeight(), bitmap.getHeight());
          } else {
            tempBmp = Bitmap.createBitmap(bitmap, 0, bitmap.getHeight() / 2 - bitmap.getWidth() / 2,
                bitmap.getWidth(), bitmap.getWidth());
          }
          // The uncropped bitmap is recycled only when the crop returned a different object.
          if (tempBmp != null && tempBmp != bitmap) {
            bitmap.recycle();
            bitmap = tempBmp;
          }
          imageView.setImageBitmap(bitmap);
        }
      } catch (Throwable e) {
        e.printStackTrace();
      }

      showBlurPanel();
    } else {
      customBgState = 0;
      showColorBar();
    }
  }

  /**
   * The color bar and the blur panel are shown one at a time; each show method hides the other.
   */
  private void showColorBar() {
    colorBarView.setVisibility(View.VISIBLE);
    filterSelected.setVisibility(View.GONE);
  }

  private void showBlurPanel() {
    filterSelected.setVisibility(View.VISIBLE);
    colorBarView.setVisibility(View.GONE);

    switch (customBgState) {
      case 0:
        resetCustomBgView();
        break;
      default:
        selectCustomBgImage.setVisibility(View.GONE);
        mPreviewImage.setVisibility(View.VISIBLE);
        imageDelete.setVisibility(View.VISIBLE);
        mTextCustom.setText(R.string.delete);
        break;
    }
  }

  /**
   * true starts the ImageBlurBackground analytics screen; false ends it.
   */
  private static void logBlurEvent(boolean addCustomBg) {
    if (addCustomBg) {
      GaTracker.startScreen("ImageBlurBackground");
    } else {
      GaTracker.end("ImageBlurBackground");
    }
  }

  public final void applyChanges() {
    if (!applyRequested) {
      applyRequested = true;
      CircularRevealHelper.startExitAnimation(activity, this, centreX, centreY);
    }
  }

  /**
   * Runs after the base teardown: frees the preview bitmap, releases the presenter, sends
   * ActionEvent(0) to the host activity and ends the ImageBackground screen.
   */
  @Override
  public void onDestroyView() {
    super.onDestroyView();
    ViewUtils.recycleImageView(mPreviewImage);
    releasePresenter();

    ActionDispatcher.getInstance().dispatch(activity,
        new ActionEvent(0));
    GaTracker.end("ImageBackground");
  }

  @Override
  public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    // Only user drags are handled. The setProgress call inside reports fromUser as false, so it
    // does not re-enter this branch.
    if (fromUser) {
      String label;
      // Maps the level to an analytics label; any value outside -1 to 4 is logged as "Light".
      switch (progress) {
        case -1:
          label = "Off";
          break;
        case 0:
          label = "NoBlur";
          break;
        case 1:
          label = "MoreLight";
          break;
        case 2:
          label = "Light";
          break;
        case 3:
          label = "Medium";
          break;
        case 4:
          label = "Heavy";
          break;
        default:
          label = "Light";
          break;
      }
      EventTracker.logEvent(activity, "BlurBG", "BatchBackgroundFragment", label);


      // The presenter is told only while the fragment is attached to an activity, but the level is
      // saved to preferences either way.
      if (getActivity() != null) {
        ((BatchBackgroundPresenter) presenter).setBlurLevel(progress);
        if (progress != -1) {
          mBlurLeverSeekBar.setProgress(progress);
        }
      }

      AppPreferences.setGlImageBgBlurLevel(context, progress);

      Logger.info("TesterLog-Blur BG", "调节模糊等级：" + progress);
    }
  }

  @Override
  public void onStartTrackingTouch(SeekBar seekBar) {

  }

  @Override
  public void onStopTrackingTouch(SeekBar seekBar) {

  }
}

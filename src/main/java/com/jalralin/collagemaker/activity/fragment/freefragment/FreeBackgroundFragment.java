/*
 * Drives the free-layout background panel, which offers one of three views chosen by the BG_MODE
 * argument. Mode 1 shows a color strip, mode 2 shows a blur seek bar over photo thumbnails, and
 * modes 8 and 16 show a pattern strip. Choices go to FreeBackgroundPresenter and the shared
 * FreeItemManager editor, so the photo editor and this panel read and change the same background
 * state. A gallery pick comes back through onActivityResult with request code 5 and is decoded on
 * a FreeBackgroundPhotoLoadThread while the activity shows progress. Apply and cancel both end
 * with a circular exit animation centred on the point passed in the arguments.
 */
package com.jalralin.collagemaker.activity.fragment.freefragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.jalralin.baseutils.log.Logger;
import com.jalralin.collagemaker.activity.ImageFreeActivity;
import com.jalralin.collagemaker.activity.adapter.ColorAdapter;
import com.jalralin.collagemaker.activity.adapter.PatternAdapter;
import com.jalralin.collagemaker.activity.adapter.HorizontalSpaceItemDecoration;
import com.jalralin.collagemaker.activity.adapter.ThumbnailAdapter;
import com.jalralin.collagemaker.appdata.AppPreferences;
import com.jalralin.collagemaker.event.ActionEvent;
import com.jalralin.collagemaker.ga.GaTracker;
import com.jalralin.collagemaker.presenter.base.BasePresenter;
import com.jalralin.collagemaker.mvp.filter.FreeBackgroundView;
import com.jalralin.collagemaker.mvp.presenter.FreeBackgroundPresenter;
import com.jalralin.collagemaker.photoproc.freeitem.FreeItem;
import com.jalralin.collagemaker.photoproc.freeitem.FreeItemEditor;
import com.jalralin.collagemaker.photoproc.freeitem.FreeItemManager;
import com.jalralin.collagemaker.photoproc.graphicsitems.GraphicItem;
import com.jalralin.collagemaker.photoproc.graphicsitems.ItemUtils;
import com.jalralin.collagemaker.utils.ActionLogUtils;
import com.jalralin.collagemaker.utils.CircularRevealHelper;
import com.jalralin.collagemaker.utils.DimenUtils;
import com.jalralin.collagemaker.utils.EventTracker;
import com.jalralin.collagemaker.utils.FileUtils;
import com.jalralin.collagemaker.utils.SdCardUtils;
import com.jalralin.collagemaker.utils.ViewUtils;
import com.smartapp.photoeditor.collagemaker.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as its own click listener and seek bar listener, and as the FreeBackgroundView the
 * presenter reports to.
 */
public class FreeBackgroundFragment extends BaseFreeFragment implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, FreeBackgroundView {

    @BindView(R.id.blur_lever_seekBar)
    SeekBar mBlurLeverSeekBar;

    @BindView(R.id.color_selector_recyclerview)
    RecyclerView mColorSelectorRv;

    @BindView(R.id.title)
    TextView mTitle;

    @BindView(R.id.recyclerView_gallery_thumbnail)
    RecyclerView mThumbnailRv;

    @BindView(R.id.color_bar_view)
    RelativeLayout colorBarView;

    @BindView(R.id.filter_selected)
    LinearLayout filterSelected;

    private LinearLayoutManager colorLayoutManager;
    private HorizontalSpaceItemDecoration itemSpaceDecoration;

    private int centreX, centreY;

    /**
     * Set by finishEditing so that repeated apply or cancel taps start the exit animation only
     * once.
     */
    private boolean applying = false;

    ColorAdapter colorAdapter;
    PatternAdapter patternAdapter;

    private String bgId;

    private String bgLetter;

    ArrayList<Bitmap> bitmaps;

    /**
     * Position of the editor's current photo in the thumbnail strip; stays -1 until
     * findSelectedIndex runs.
     */
    private int selectedIndex = -1;

    ThumbnailAdapter thumbnailAdapter;

    List<FreeItem> freeItems;

    /**
     * When non-null, every photo position in the thumbnail strip moves up one slot further (see
     * findSelectedIndex).
     */
    Uri customImageUri;

    /**
     * Mode code read from BG_MODE: 1 is color, 2 is blur, 8 and 16 are pattern; isNotBlurMode
     * tests against 2.
     */
    int bgMode = 2;

    @Override
    protected final String getFragmentName() {
        return "FreeBackgroundFragment";
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.fragment_blur_color_layout;
    }

    @Override
    protected final BasePresenter createPresenter() {
        return new FreeBackgroundPresenter((ImageFreeActivity) getActivity(), bgId);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Arguments are read before super.onViewCreated so that fields such as bgId, which
        // createPresenter hands to the presenter, already hold their values when base setup runs.
        Bundle bundle = getArguments();
        if (bundle != null) {
            bgMode = bundle.getInt("BG_MODE", 2);
            centreX = bundle.getInt("CENTRE_X");
            centreY = bundle.getInt("CENTRE_Y");
            // Without a BG_ID argument the pattern id falls back to "A1".
            bgId = bundle.getString("BG_ID", "A1");
            bgLetter = bundle.getString("BG_LETTER");
        }
        super.onViewCreated(view, savedInstanceState);
        Logger.d("FreeBackgroundFragment", "onViewCreated: savedInstanceState=" + savedInstanceState);
        Logger.d("FreeBackgroundFragment", "isGridContainerItemValid=" + ItemUtils.isGridContainerItemValid());

        ViewGroup.LayoutParams params = filterSelected.getLayoutParams();
        // Both bars get the same 109dp height, so switching between them with showColorBar and
        // showBlurBar keeps the panel the same height.
        params.height = DimenUtils.dpToPx(mContext, 109f);
        filterSelected.setLayoutParams(params);

        ViewGroup.LayoutParams colorBarParams = colorBarView.getLayoutParams();
        colorBarParams.height = DimenUtils.dpToPx(mContext, 109f);
        colorBarView.setLayoutParams(colorBarParams);
        // Blur levels run from 0 to 4, and the bar starts at the level stored in the current
        // editor.
        mBlurLeverSeekBar.setMax(4);
        mBlurLeverSeekBar.setProgress(FreeItemManager.getInstance().getCurrentEditor().getBlurLevel());
        colorLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
        itemSpaceDecoration = new HorizontalSpaceItemDecoration(DimenUtils.dpToPx(mContext, 10f));
        mColorSelectorRv.setLayoutManager(colorLayoutManager);
        mBlurLeverSeekBar.setOnSeekBarChangeListener(this);
        new FreeBackgroundItemClickListener(this, mColorSelectorRv);

        // Any mode other than 1, 2, 8 or 16 leaves the strip without an adapter, but the reveal
        // animation below still runs.
        switch (bgMode) {
            case 1: {
                colorAdapter = new ColorAdapter(mContext, true, false);
                itemSpaceDecoration.enableEdgeSpacing();
                mColorSelectorRv.addItemDecoration(itemSpaceDecoration);
                mColorSelectorRv.setAdapter(colorAdapter);
                mTitle.setText(R.string.color);
                DimenUtils.fitTextSize(mTitle, mContext);
                showColorBar();
                if (colorAdapter != null) {
                    FreeItemEditor editor = FreeItemManager.getInstance().getCurrentEditor();
                    // The old color stays selected only when the editor's background type is 1
                    // (color). The strip is then scrolled so the selected swatch starts half a
                    // screen in; on a 1080px-wide screen the offset is 540px, which puts it near
                    // the middle.
                    if (editor != null && editor.getBgType() == 1) {
                        colorAdapter.setSelectedPosition(ViewUtils.findColorIndex(editor.getColorValue()));
                        colorLayoutManager.scrollToPositionWithOffset(colorAdapter.getSelectedPosition(), DimenUtils.getScreenWidth(mContext) / 2);
                    } else {
                        colorAdapter.setSelectedPosition(-1);
                    }
                }
                Logger.d("TesterLog-Blur BG", "点击切换到颜色背景");
                EventTracker.logEvent(mContext, "FreeEdit", "Background", "Color");
            }
            break;
            case 2: {
                GaTracker.endScreen("ImageBlurBackground");
                // Blur mode forces the editor's background type to 2 and rebuilds the thumbnail
                // strip. If the editor already holds a background image, that image is loaded
                // again through applyCustomBackground.
                ItemUtils.resetGraphics();
                mTitle.setText(R.string.text_blur);
                DimenUtils.fitTextSize(mTitle, mContext);
                trackBlurPage(false);
                FreeItemEditor editor = FreeItemManager.getInstance().getCurrentEditor();
                if (editor != null) {
                    editor.setBgType(2);
                    mBlurLeverSeekBar.setProgress(editor.getBlurLevel());
                    setupThumbnails();
                    showBlurBar();
                    if (editor.getBackgroundUri() != null) {
                        applyCustomBackground(editor.getBackgroundUri());
                    }
                }
                Logger.d("TesterLog-Blur BG", "点击切换到调节模糊等级");
            }
            break;
            case 8:
            case 16: {
                Logger.d("TesterLog-Collage", "点击切换到背景图案界面");
                // The pattern title comes from BG_TITLE and keeps the layout's text when that
                // argument is missing; the final title is also logged as the event label.
                String bgTitle = bundle != null ? bundle.getString("BG_TITLE") : null;
                mTitle.setText(bgTitle != null ? bgTitle : mTitle.getText());

                mColorSelectorRv.addItemDecoration(itemSpaceDecoration);
                FreeItemEditor editor = FreeItemManager.getInstance().getCurrentEditor();
                // The pattern adapter gets the editor's custom image only when hasCustomImage is
                // true; otherwise it gets null.
                Uri uri = editor != null && editor.hasCustomImage() ? editor.getCustomImageUri() : null;
                EventTracker.logEvent(mContext, "FreeEdit", "Background", mTitle.getText().toString());
                patternAdapter = new PatternAdapter(mContext, bgId, uri, bgLetter);
                mColorSelectorRv.setAdapter(patternAdapter);
                showColorBar();
            }
            break;
        }
        // The reveal circle grows from (centreX, centreY) with a radius of one screen width, which
        // is wide enough to reach across the panel.
        int radius = DimenUtils.getScreenWidth(mContext);
        CircularRevealHelper.startEnterAnimation(view, centreX, centreY, radius);
    }

    /**
     * Does nothing while the activity reports an open panel, or when the editor has thumbnails
     * turned off. Each successful call attaches a fresh layout manager, spacing decoration and
     * adapter, with the bitmaps list filled by findSelectedIndex.
     */
    public final void setupThumbnails() {
        if (activity instanceof ImageFreeActivity) {
            if (((ImageFreeActivity) activity).isPanelShowing()) {
                return;
            }
        }
        FreeItemEditor editor = FreeItemManager.getInstance().getCurrentEditor();
        if (editor != null && editor.isThumbnailEnabled()) {
            LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
            HorizontalSpaceItemDecoration itemSpaceDecoration = new HorizontalSpaceItemDecoration(DimenUtils.dpToPx(mContext, 15f));
            mThumbnailRv.setLayoutManager(layoutManager);
            mThumbnailRv.addItemDecoration(itemSpaceDecoration);
            bitmaps = new ArrayList<>();
            freeItems = ItemUtils.getFreeItems();
            selectedIndex = findSelectedIndex();

            // An OutOfMemoryError while building the adapter is caught, and the strip is then left
            // without the new adapter.
            try {
                thumbnailAdapter = new ThumbnailAdapter(getContext(), bitmaps, customImageUri, selectedIndex);
                mThumbnailRv.setAdapter(thumbnailAdapter);
                if (customImageUri != null) {
                    thumbnailAdapter.update(bitmaps, 1, customImageUri);
                }
            } catch (OutOfMemoryError e) {
                System.gc();
                e.printStackTrace();
            }
            new FreeBackgroundPhotoClickListener(this, mThumbnailRv);
        }
    }

    /**
     * Refills bitmaps from freeItems in order and returns the strip position of the editor's
     * current item. That position is the list index plus 1, or plus 2 when customImageUri is set.
     * For example, with three photos and the current one at index 1 and no custom image, the
     * result is 2. It returns 0 when no item matches, and the last match wins if an item repeats.
     */
    private int findSelectedIndex() {
        bitmaps.clear();
        int result = 0;
        for (int i = 0; i < freeItems.size(); i++) {
            bitmaps.add(freeItems.get(i).getBitmap());
            if (freeItems.get(i).equals(FreeItemManager.getInstance().getCurrentEditor().getCurrentItem())) {
                result = customImageUri == null ? i + 1 : i + 2;
            }
        }
        return result;
    }

    // Makes the given photo the current item of the editor and refreshes the background.
    void selectThumbnailItem(FreeItem item) {
        // Selection is updated in ItemUtils and in the editor before the refresh, so the presenter
        // redraws the background from the new photo; the panel then closes.
        ItemUtils.getInstance().selectItem(item);
        FreeItemManager.getInstance().getCurrentEditor().setCurrentItem(item);
        FreeItemManager.getInstance().getCurrentEditor().refresh();
        ((FreeBackgroundPresenter) presenter).refreshBackground();
        closeFromActivity();
    }

    @Override
    @OnClick({R.id.btn_cancel, R.id.btn_apply, R.id.select_customBgImage})
    public void onClick(View v) {
        // Cancel asks the presenter to undo the edit first; cancel and apply both leave through
        // finishEditing.
        switch (v.getId()) {
            case R.id.btn_cancel:
                ((FreeBackgroundPresenter) presenter).cancelEditing();
                trackBlurPage(false);
                finishEditing();
                break;

            case R.id.select_customBgImage:
                pickCustomImage();
                break;

            case R.id.btn_apply:
                trackBlurPage(false);
                finishEditing();
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.d("TesterLog-Background", "选图做自定义背景");
        // Request code 5 belongs to the gallery pick started by pickCustomImage. The result code
        // is not checked, and a null intent falls through to super.
        switch (requestCode) {
            case 5:
                if (data != null) {
                    Uri uri = data.getData();
                    if (uri != null) {
                        try {
                            // If granting read access to the app's own package throws, the URI is
                            // passed through DimenUtils.resolveUri instead before it is loaded.
                            getContext().grantUriPermission("com.smartapp.photoeditor.collagemaker", uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        } catch (Exception e) {
                            e.printStackTrace();
                            uri = DimenUtils.resolveUri(uri);
                        }
                        applyCustomBackground(uri);
                        return;
                    } else {
                        Toast.makeText(getContext(), getResources().getString(R.string.open_image_failed_hint), Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                break;
            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Shows the activity's progress indicator, then decodes the picked image on a separate thread
     * so the UI thread is not blocked.
     */
    void applyCustomBackground(Uri uri) {
        Logger.d("TesterLog-Background", "图库选图做自定义背景设置自定义背景");
        ((ImageFreeActivity) activity).showProgress();
        new FreeBackgroundPhotoLoadThread(this, uri).start();
    }

    public final void updateCustomThumbnail(Uri uri) {
        Logger.d("TesterLog-Blur BG", "选图做自定义背景更新自定义背景缩略图");
        // A null URI, or one whose path is not an existing file, switches to the color bar;
        // otherwise the blur bar is shown.
        if (uri == null || !FileUtils.isFileExists(uri.getPath())) {
            showColorBar();
        } else {
            showBlurBar();
        }
    }

    public final void onFreeItemChanged(FreeItem freeItem) {
        // Thumbnails are only refreshed in blur mode and after setupThumbnails has created the
        // bitmaps list.
        if (freeItem != null && bgMode == 2 && mThumbnailRv != null && bitmaps != null) {
            selectedIndex = findSelectedIndex();
            thumbnailAdapter.update(bitmaps, selectedIndex, customImageUri);
        }
    }

    public final void onGraphicChanged(GraphicItem graphicItem) {
        // Graphic changes are forwarded only in blur mode with a presenter present; the strip
        // selection is then recomputed.
        if (this.presenter != null && bgMode == 2) {
            ((FreeBackgroundPresenter) this.presenter).applyGraphic(graphicItem);

            // The strip exists only after setupThumbnails has built it.
            if (thumbnailAdapter != null) {
                selectedIndex = findSelectedIndex();

                thumbnailAdapter.update(bitmaps, selectedIndex, customImageUri);
            }
        }
    }

    /**
     * showColorBar and showBlurBar each make one bar visible and set the other to GONE.
     */
    private void showColorBar() {
        colorBarView.setVisibility(View.VISIBLE);
        filterSelected.setVisibility(View.GONE);
    }

    private void showBlurBar() {
        filterSelected.setVisibility(View.VISIBLE);
        colorBarView.setVisibility(View.GONE);
    }

    /**
     * Needs mounted external storage and a valid storage path; a failed path check only logs. It
     * tries ACTION_PICK first and falls back to ACTION_GET_CONTENT, and if neither resolves to an
     * app, nothing is started.
     */
    final void pickCustomImage() {
        if (!SdCardUtils.isMounted()) {
            DimenUtils.showToast(activity, getString(R.string.sd_card_not_mounted_hint));
            Logger.d("TesterLog-Blur BG", "点击选取自定义背景时SD未挂载");
        } else if (!DimenUtils.isStoragePathValid(activity)) {
            Logger.d("TesterLog-Blur BG", "点击选取自定义背景时校验路径失败");
        } else {
            GaTracker.startScreen("ImageBackgroundEnteryGallery");
            trackBlurPage(true);
            ActionLogUtils.log("ImageBackgroundFragment:selectFromGallery");
            Intent intent = new Intent(Intent.ACTION_PICK);
            intent.setType("image/*");
            if (intent.resolveActivity(activity.getPackageManager()) != null) {
                startActivityForResult(intent, 5);
            } else {
                ActionLogUtils.log("BlurBackgroundFragment:selectFromGallery");
                intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                if (intent.resolveActivity(activity.getPackageManager()) != null) {
                    startActivityForResult(intent, 5);
                }
            }
        }
    }

    /**
     * Starts timing the blur screen when entry is true and ends it otherwise.
     */
    private static void trackBlurPage(boolean entry) {
        if (entry) {
            GaTracker.startScreen("ImageBlurBackground");
        } else {
            GaTracker.endScreen("ImageBlurBackground");
        }
    }

    private void finishEditing() {
        if (!applying) {
            applying = true;
            CircularRevealHelper.startExitAnimation(activity, this, centreX, centreY);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Posts ActionEvent(0) after the view is gone, which tells other listeners that the panel
        // has closed.
        postEvent(new ActionEvent(0));
        GaTracker.endScreen("ImageBackground");
    }

    public final boolean isNotBlurMode() {
        return bgMode != 2;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only user drags count. The level goes to the presenter while attached to an activity,
        // and it is saved to preferences in every case.
        if (fromUser) {
            if (getActivity() != null) {
                ((FreeBackgroundPresenter) this.presenter).setBlurLevel(progress);
                if (progress != -1) {
                    mBlurLeverSeekBar.setProgress(progress);
                }
            }
            AppPreferences.setFreeBlurLevel(mContext, progress);
            Logger.d("TesterLog-Blur BG", "调节模糊等级：" + progress);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}

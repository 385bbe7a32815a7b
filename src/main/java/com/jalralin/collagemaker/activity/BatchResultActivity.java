/*
 * Saves the batch held by GLItemManager through GLBatchManager. This screen is the save's
 * OnSaveListener and passes each report on to BatchEditPresenter, which answers through the
 * BatchEditView methods such as showFitItem and resetFitLayout. The batch's paths come from
 * EXTRA_KEY_LIST_PATHS, or from BlurConfig when the extra is missing, and an empty item list is
 * first reloaded from them. The saving flag runs from the start of the save to onSaveFinished.
 * While it is set, back and home do nothing and no result is put in the saved state. A screen
 * recreated after a finished save shows that result again instead of saving a second time.
 */
package com.jalralin.collagemaker.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalralin.baseutils.log.Logger;
import com.jalralin.collagemaker.activity.fragment.utils.FragmentFactory;
import com.jalralin.collagemaker.activity.widget.CircularProgressView;
import com.jalralin.collagemaker.appdata.AppPreferences;
import com.jalralin.collagemaker.mvp.iview.BatchEditView;
import com.jalralin.collagemaker.mvp.presenter.BatchEditPresenter;
import com.jalralin.collagemaker.photoproc.glitems.BlurConfig;
import com.jalralin.collagemaker.photoproc.glitems.GLBatchManager;
import com.jalralin.collagemaker.photoproc.glitems.GLImageItem;
import com.jalralin.collagemaker.photoproc.glitems.GLItemManager;
import com.jalralin.collagemaker.presenter.base.BasePresenter;
import com.jalralin.collagemaker.utils.DimenUtils;
import com.jalralin.collagemaker.utils.SaveFileUtils;
import com.jalralin.collagemaker.utils.ViewUtils;
import com.jalralin.collagemaker.utils.thumbnail.ThumbnailDecoder;
import com.smartapp.photoeditor.collagemaker.R;

import java.io.File;
import java.util.ArrayList;

/**
 * Result of the batch editor: every picture of the batch is written as drawn (background,
 * border, filter, photo) into the save folder, with the progress shown; then the first saved
 * picture, the count and the folder, and a way to share them. Back returns to the batch editor
 * with the same photos, home to the home screen. Both wait until the save is done.
 */
public class BatchResultActivity extends BaseMvpActivity implements BatchEditView, GLBatchManager.OnSaveListener {
    AppCompatImageView mBtnBack;
    AppCompatImageView mBtnHome;
    AppCompatImageView mImagePreview;
    TextView mSaveText;
    TextView mShareTo;
    TextView mTvInstagram;
    TextView mSaveCompleteTV;
    ImageView mImageThumbnail;
    ImageView mBtnInstagram;
    FrameLayout mImagePreviewLayout;
    LinearLayout mPreviewLayout;
    LinearLayout mSaveHintLayout;
    CircularProgressView mSaveProgressBar;

    /**
     * The photos the batch was made from. They are handed back unchanged to the batch editor, so
     * it can open the same batch again.
     */
    private ArrayList<String> filePaths;
    /**
     * Paths of the pictures written by the save, in the order the save reported them. It starts
     * empty, so "saved" in resetFitLayout means at least one picture was written.
     */
    private ArrayList<String> savedPaths = new ArrayList<>();
    /**
     * True from the start of the save until onSaveFinished. backToEditor, the home button and
     * onSaveInstanceState all check it.
     */
    private boolean saving;

    @Override
    protected final BasePresenter createPresenter() {
        return new BatchEditPresenter();
    }

    @Override
    protected final String getTagName() {
        return "BatchResultActivity";
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.activity_batch_result;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter refused the start and finish() has already run, so nothing below may touch
        // the views or start a save.
        if (destroyed) {
            return;
        }
        filePaths = getIntent().getStringArrayListExtra("EXTRA_KEY_LIST_PATHS");
        if (filePaths == null) {
            // A copy, so the list kept here is not the same object that BlurConfig hands out.
            filePaths = new ArrayList<>(BlurConfig.getSavedPaths());
        }
        // After the app was restarted the batch is loaded again from its paths, with the stored
        // background and border.
        if (GLItemManager.getInstance().getItems().isEmpty()) {
            if (filePaths.isEmpty()) {
                showNoImagesAndExit();
                return;
            }
            // The scale is the stored progress taken as a share of 40. For example, a progress of
            // 50 gives 50 / 100 * 40 = 20.0.
            GLBatchManager.loadPhotos(BlurConfig.getPhotoRect(this), filePaths,
                    AppPreferences.getGlScaleProgress(this) / 100.0F * 40.0F);
        }
        // The share row stays hidden until resetFitLayout knows whether anything was saved.
        ViewUtils.setVisible(mShareTo, false);
        ViewUtils.setVisible(mBtnInstagram, false);
        ViewUtils.setVisible(mTvInstagram, false);
        ArrayList<String> restored = savedInstanceState == null ? null
                : savedInstanceState.getStringArrayList("BatchSavedPaths");
        // The key is there only if the state was saved after onSaveFinished. In that case the
        // earlier result is shown and the save is not run again. Without the key, a recreated
        // screen starts the save from the beginning.
        if (restored != null) {
            savedPaths = restored;
            resetFitLayout();
            return;
        }
        showPreview();
        // Set before save() is called, so a report that arrives at once already sees the save as
        // running.
        saving = true;
        mSaveText.setText(R.string.batch_saving);
        GLBatchManager.getInstance().save(this, this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // No paths are written during a save. This forces a recreated screen to save again rather
        // than show a list that is only partly filled.
        if (!saving) {
            outState.putStringArrayList("BatchSavedPaths", savedPaths);
        }
    }

    /**
     * Shows the first picture of the batch as it is drawn.
     */
    private void showPreview() {
        // Index 0 may be missing, for example when the batch is empty; the preview is then cleared
        // instead.
        GLImageItem item = GLItemManager.getInstance().getImageItem(0);
        mImagePreview.setImageBitmap(item != null ? item.getBitmap() : null);
    }

    // The save reports to this screen, which passes each report on to the presenter once it has
    // kept what it shows itself. A report that comes after the screen was closed is dropped.

    @Override
    public final void onStartSaving(boolean needSaved) {
        if (presenter.view == null) {
            return;
        }
        // Each new save starts the ring at zero, before the presenter hears of it.
        mSaveProgressBar.setProgress(0);
        ((BatchEditPresenter) presenter).onStartSaving(needSaved);
    }

    @Override
    public final void onSaveError(String description) {
        if (presenter.view == null) {
            return;
        }
        ((BatchEditPresenter) presenter).onSaveError(description);
    }

    @Override
    public final void onSaveProgress(int index, int percent) {
        if (presenter.view == null) {
            return;
        }
        // The ring shows the percent reported. The thumbnail shows the batch item at the reported
        // index, or is cleared when there is no item there.
        mSaveProgressBar.setProgress(percent);
        GLImageItem item = GLItemManager.getInstance().getImageItem(index);
        mImageThumbnail.setImageBitmap(item != null ? item.getBitmap() : null);
        ((BatchEditPresenter) presenter).onSaveProgress(index, percent);
    }

    @Override
    public final void onSaveFinished(int result, ArrayList<String> paths) {
        if (presenter.view == null) {
            return;
        }
        // Both fields are updated before the presenter is told. Any call it makes back into
        // resetFitLayout or onSaveInstanceState then sees the finished list and the save as over.
        saving = false;
        savedPaths = paths;
        ((BatchEditPresenter) presenter).onSaveFinished(result, paths);
        presenter.showAdsAfterSave();
    }

    /**
     * The save progress, e.g. "45%".
     */
    @Override
    public final void showFitItem(String text) {
        ViewUtils.setText(mSaveCompleteTV, text);
    }

    /**
     * The save is done: the first saved picture, how many were saved and where, and sharing.
     */
    @Override
    public final void resetFitLayout() {
        // The thumbnail of the picture being written is dropped and hidden along with the ring.
        mImageThumbnail.setImageDrawable(null);
        ViewUtils.setVisible(mImageThumbnail, false);
        ViewUtils.setVisible(mSaveProgressBar, false);
        boolean saved = !savedPaths.isEmpty();
        mSaveText.setText(saved ? R.string.batch_saved : R.string.batch_save_failed);
        if (saved) {
            // The count and the folder of the first picture fill the string. For example, three
            // paths in one folder give 3 and that folder's path.
            mSaveCompleteTV.setText(getString(R.string.batch_save_complete, savedPaths.size(),
                    new File(savedPaths.get(0)).getParent()));
            int size = DimenUtils.getScreenWidth(this);
            // The preview is replaced with the saved file, decoded to fit a square the width of
            // the screen. If the decode returns null, the drawn preview stays.
            Bitmap bitmap = ThumbnailDecoder.decode(savedPaths.get(0), size, size);
            if (bitmap != null) {
                mImagePreview.setImageBitmap(bitmap);
            }
        } else {
            mSaveCompleteTV.setText(R.string.batch_save_failed_hint);
        }
        ViewUtils.setVisible(mShareTo, saved);
        ViewUtils.setVisible(mBtnInstagram, saved);
        ViewUtils.setVisible(mTvInstagram, saved);
    }

    @Override
    public final void setSaveProgressVisible(boolean visible) {
        ViewUtils.setVisible(mSaveProgressBar, visible);
    }

    @Override
    public final void notifyFilterChanged() {
        // Only during the save does the preview follow the items. After it, the preview shows the
        // decoded saved file and must not be overwritten.
        if (saving) {
            showPreview();
        }
    }

    @Override
    public final void refreshUi() {
        showPreview();
    }

    @Override
    public final void showNoImagesAndExit() {
        Logger.info("BatchResultActivity", "no photos to save");
        // A forced exit: no prompt. The entry type is set and the home screen is started, and this
        // screen finishes before the toast shows.
        exitHelper.exit(this, true);
        DimenUtils.showToast(getString(R.string.no_images_hint), DimenUtils.dp(this, 50.0F));
    }

    @Override
    public final void openFragment(Class fragment, Bundle bundle, boolean animate, boolean showCompare) {
        FragmentFactory.show(this, fragment, bundle, animate, showCompare);
    }

    @Override
    public final void openFragment(Class fragment) {
        FragmentFactory.show(this, fragment);
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                backToEditor();
                break;
            case R.id.btn_home:
                // Home is ignored until the save has reported its end, just as back is in
                // backToEditor.
                if (saving) {
                    return;
                }
                // The batch is done with: its pictures are freed once no view shows them.
                mImagePreview.setImageDrawable(null);
                GLItemManager.getInstance().reset();
                SaveFileUtils.backToHome(this);
                break;
            case R.id.results_page_preview:
                // The first saved file is opened in whichever app handles image viewing. Nothing
                // happens when nothing was saved.
                if (!savedPaths.isEmpty()) {
                    Intent viewIntent = new Intent(Intent.ACTION_VIEW);
                    viewIntent.setDataAndType(Uri.fromFile(new File(savedPaths.get(0))), "image/*");
                    startOutside(viewIntent);
                }
                break;
            case R.id.btn_instagram:
                shareToInstagram();
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        backToEditor();
    }

    /**
     * Back to the batch editor with the same photos and border.
     */
    private void backToEditor() {
        if (saving) {
            return;
        }
        Intent intent = new Intent(this, BatchEditActivity.class);
        // Tells the batch editor it was opened from here, with the same photo list it was started
        // with.
        intent.putExtra("EXTRA_KEY_FROM_RESULT_PAGE", true);
        intent.putStringArrayListExtra("EXTRA_KEY_LIST_PATHS", filePaths);
        startActivity(intent);
        finish();
    }

    /**
     * Sends the saved pictures to Instagram, when it is installed.
     */
    private void shareToInstagram() {
        if (savedPaths.isEmpty()) {
            return;
        }
        ArrayList<Uri> uris = new ArrayList<>();
        for (String path : savedPaths) {
            uris.add(Uri.fromFile(new File(path)));
        }
        Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
        intent.setType("image/jpeg");
        intent.setPackage("com.instagram.android");
        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        // The intent is tied to one package, so resolveActivity returns null when that app is not
        // installed. A toast is shown instead of starting it.
        if (intent.resolveActivity(getPackageManager()) == null) {
            Toast.makeText(this, R.string.instagram_not_installed, Toast.LENGTH_SHORT).show();
            return;
        }
        startOutside(intent);
    }

    /**
     * Starts another app; when the system refuses, a toast says so.
     */
    private void startOutside(Intent intent) {
        // For example, ActivityNotFoundException is a RuntimeException, so an intent that no app
        // accepts ends in the toast and a log line.
        try {
            startActivity(intent);
        } catch (RuntimeException e) {
            Logger.error("BatchResultActivity", "start " + intent, e);
            Toast.makeText(this, R.string.open_image_failed_hint, Toast.LENGTH_SHORT).show();
        }
    }
}

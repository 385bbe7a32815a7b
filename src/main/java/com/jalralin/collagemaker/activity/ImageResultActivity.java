/*
 * Writes the picture being edited to a JPEG on a worker thread and then shows the result on the
 * main thread. startSave marks the screen busy and starts the thread. writePicture draws the shown
 * items into a white bitmap, retrying at smaller widths after an OutOfMemoryError. writeJpeg
 * writes that bitmap to the first location that accepts it. onSaveFinished then shows the preview
 * or a failure message. The fields saving and savedPath are shared by these steps: share works
 * only when saving is false and savedPath is set, and savedPath is kept across recreation so a
 * file that still exists is not written twice.
 */
package com.jalralin.collagemaker.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.jalralin.baseutils.log.Logger;
import com.jalralin.collagemaker.activity.widget.CircularProgressView;
import com.jalralin.collagemaker.appdata.AppPreferences;
import com.jalralin.collagemaker.photoproc.graphicsitems.ContainerItem;
import com.jalralin.collagemaker.photoproc.graphicsitems.GraphicItem;
import com.jalralin.collagemaker.photoproc.graphicsitems.ItemManager;
import com.jalralin.collagemaker.photoproc.graphicsitems.ItemUtils;
import com.jalralin.collagemaker.utils.BitmapUtils;
import com.jalralin.collagemaker.utils.DimenUtils;
import com.jalralin.collagemaker.utils.EventTracker;
import com.jalralin.collagemaker.utils.SaveFileUtils;
import com.jalralin.collagemaker.utils.ViewUtils;
import com.jalralin.collagemaker.utils.thumbnail.ThumbnailDecoder;
import com.smartapp.photoeditor.collagemaker.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The result of the image editor. It writes the picture being edited as a JPEG file in the save
 * folder, off the main thread, then shows it and offers to share it. Back returns to the editor,
 * home to the home screen.
 */
public class ImageResultActivity extends BaseActivity {
    /**
     * Widths tried in turn when memory runs out.
     */
    private static final int[] SAVE_WIDTHS = {2048, 1600, 1080, 720, 540};
    /**
     * Bundle key for savedPath. onCreate reads it back after recreation to decide whether a new
     * save is needed.
     */
    private static final String KEY_SAVED_PATH = "savedPath";

    View mBtnShare;
    ImageView mImagePreview;
    TextView mSaveText;
    CircularProgressView mSaveProgressBar;
    private Unbinder unbinder;
    /**
     * Holds the written file, or null before a save finishes or after it fails. onClick and
     * onSaveInstanceState both read it.
     */
    private String savedPath;
    /**
     * True from startSave until onSaveFinished. While it is set, onClick ignores the share button.
     */
    private boolean saving;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_result);
        unbinder = ButterKnife.bind(this);
        savedPath = savedInstanceState != null ? savedInstanceState.getString(KEY_SAVED_PATH) : null;
        // After recreation, a file that still exists is shown again without rendering. A null path
        // (failed or unfinished save) or a deleted file starts a new save.
        if (savedPath != null && new File(savedPath).isFile()) {
            onSaveFinished(savedPath);
        } else {
            startSave();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(KEY_SAVED_PATH, savedPath);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    private void startSave() {
        saving = true;
        ViewUtils.setVisible(mSaveProgressBar, true);
        mSaveProgressBar.setSpinning(true);
        mSaveText.setText(R.string.result_saving);
        setShareEnabled(false);
        // Rendering and file output run on this named worker thread. The result returns through
        // runOnUiThread because the views may only be touched on the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String path = writePicture();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // If the activity is finishing by now, the file stays on disk but no
                        // preview, counter update or media scan follows.
                        if (!isFinishing()) {
                            onSaveFinished(path);
                        }
                    }
                });
            }
        }, "ImageSave").start();
    }

    /**
     * Draws every item of the picture, the grid with its background first, at the save width and
     * writes it; steps the width down when memory runs out. Returns the file, or null.
     */
    private String writePicture() {
        ContainerItem container = ItemUtils.getContainerItem();
        // With no container, or a zero or negative size, nothing is drawn and null reaches
        // onSaveFinished, which shows the failure text.
        if (container == null || container.getContainerWidth() <= 0 || container.getContainerHeight() <= 0) {
            Logger.log("ImageResultActivity", "save failed: no picture");
            return null;
        }
        // Widths are tried from 2048 down, and the first one that renders and writes returns. When
        // all five run out of memory, the method returns null.
        for (int width : SAVE_WIDTHS) {
            try {
                // Height keeps the container's aspect ratio. A 600x800 container at width 2048
                // gives round(2048 * 800 / 600f) = round(2730.67) = 2731.
                int height = Math.round(width * container.getContainerHeight() / (float) container.getContainerWidth());
                Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                // JPEG has no alpha channel, so areas no item covers come out white rather than
                // black.
                bitmap.eraseColor(Color.WHITE);
                // The loop runs over a copy of the manager's list, not the list itself.
                List<GraphicItem> items = new ArrayList<>(ItemManager.getInstance().items);
                for (GraphicItem item : items) {
                    // Hidden items and those ItemUtils reports as translucent are left out of the
                    // saved picture.
                    if (item.isShown() && !ItemUtils.isTranslucentItem(item)) {
                        item.renderToBitmap(bitmap);
                    }
                }
                String path = writeJpeg(bitmap);
                BitmapUtils.recycle(bitmap);
                return path;
            } catch (OutOfMemoryError e) {
                // The failed bitmap is dropped, a collection is requested, and the loop goes on to
                // the next smaller width.
                System.gc();
                Logger.log("ImageResultActivity", "out of memory at width " + width);
            }
        }
        return null;
    }

    /**
     * Into the save folder, or the app's own folder when that cannot be written.
     */
    private String writeJpeg(Bitmap bitmap) {
        // Candidates in order: a new path from SaveFileUtils, then a random CollageMaker_*.jpg
        // name in the app directory.
        String[] paths = {SaveFileUtils.getNewSavePath(this),
                new File(DimenUtils.getAppDir(this), DimenUtils.createRandomName("CollageMaker_", ".jpg")).getAbsolutePath()};
        for (String path : paths) {
            OutputStream out = null;
            try {
                out = new FileOutputStream(path);
                // Quality 95. A file counts as written only when compress returns true.
                if (bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out)) {
                    out.flush();
                    return path;
                }
            } catch (IOException e) {
                Logger.log("ImageResultActivity", "cannot write " + path + ": " + e);
            } finally {
                if (out != null) {
                    try {
                        out.close();
                    } catch (IOException e) {
                        Logger.log("ImageResultActivity", "close failed: " + e);
                    }
                }
            }
            // Reached when compress returned false or an IOException occurred. The partial file is
            // deleted before the next candidate is tried, and null is returned when both fail.
            new File(path).delete();
        }
        return null;
    }

    private void onSaveFinished(String path) {
        saving = false;
        // Storing the path here lets onSaveInstanceState carry it over, so a recreated screen
        // reuses the file.
        savedPath = path;
        mSaveProgressBar.setSpinning(false);
        ViewUtils.setVisible(mSaveProgressBar, false);
        if (path == null) {
            mSaveText.setText(R.string.result_save_failed);
            EventTracker.logEvent(this, "Save", "ImageEdit", "Failed");
            return;
        }
        mSaveText.setText(getString(R.string.result_saved_to, path));
        int size = DimenUtils.getScreenWidth(this);
        // The preview is decoded within screen-width square bounds instead of loading the full
        // saved image.
        mImagePreview.setImageBitmap(ThumbnailDecoder.decode(path, size, size));
        setShareEnabled(true);
        // Each successful save adds one to the stored saved count; failures return early and leave
        // it unchanged.
        AppPreferences.setSavedCount(this, AppPreferences.getSavedCount(this) + 1);
        EventTracker.logEvent(this, "Save", "ImageEdit", "Success");
        // The media-scanner broadcast makes the new file visible to gallery apps.
        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(path))));
    }

    private void setShareEnabled(boolean enabled) {
        mBtnShare.setEnabled(enabled);
        // A disabled share button is dimmed to 40% opacity.
        mBtnShare.setAlpha(enabled ? 1.0f : 0.4f);
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_home:
                SaveFileUtils.backToHome(this);
                break;
            case R.id.share_to:
                // Share acts only once a save has finished with a file; taps during saving or
                // after a failure do nothing.
                if (!saving && savedPath != null) {
                    SaveFileUtils.share(this, savedPath);
                }
                break;
            default:
                break;
        }
    }
}

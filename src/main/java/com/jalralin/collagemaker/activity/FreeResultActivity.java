/*
 * Shows a saved free collage. onCreate sets the path text and button listeners, then starts
 * PreviewLoadThread, which decodes the file off the main thread and hands the bitmap to
 * showPreview on the UI thread. Back reopens ImageFreeActivity with the photo list passed along
 * unchanged.
 */
package com.jalralin.collagemaker.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalralin.baseutils.log.Logger;
import com.jalralin.collagemaker.photoproc.freeitem.BitmapHelper;
import com.jalralin.collagemaker.utils.DimenUtils;
import com.jalralin.collagemaker.utils.SaveFileUtils;
import com.smartapp.photoeditor.collagemaker.R;

import java.io.File;

/**
 * Shows the free collage just saved (EXTRA_KEY_SAVED_PATH) and where it was written, and offers
 * sharing it. Back opens the free editor again with the same photos (EXTRA_KEY_LIST_PATHS); home
 * goes to the home screen.
 */
public class FreeResultActivity extends BaseActivity implements View.OnClickListener {
    public static final String EXTRA_KEY_SAVED_PATH = "EXTRA_KEY_SAVED_PATH";
    private static final String TAG = "FreeResultActivity";

    View mPreViewProgressbar;
    private ImageView previewView;
    private String savedPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_free_result);
        // May be null when the extra is missing. The thread then decodes nothing and showPreview
        // gets a null bitmap.
        savedPath = getIntent().getStringExtra(EXTRA_KEY_SAVED_PATH);
        Logger.info(TAG, "savedPath=" + savedPath);
        mPreViewProgressbar = findViewById(R.id.free_result_progressbar);
        previewView = (ImageView) findViewById(R.id.free_result_preview);
        TextView pathView = (TextView) findViewById(R.id.free_result_path);
        pathView.setText(getString(R.string.result_saved_to, savedPath));
        findViewById(R.id.btn_back).setOnClickListener(this);
        findViewById(R.id.btn_home).setOnClickListener(this);
        findViewById(R.id.free_result_share).setOnClickListener(this);
        // Decoding a full-size picture can be slow, so it runs on its own thread. The screen width
        // is the target size.
        new PreviewLoadThread(this, savedPath, DimenUtils.getScreenWidth(this)).start();
    }

    /**
     * The saved picture is decoded: it shows, and the progress bar goes.
     */
    void showPreview(Bitmap bitmap) {
        // The decode can finish after the screen was left; the result is then dropped.
        if (isFinishing()) {
            return;
        }
        previewView.setImageBitmap(bitmap);
        // Posted, so the progress bar is hidden on a later pass of the main loop, after the bitmap
        // has been set.
        previewView.post(new HidePreviewProgressRunnable(this));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                onBackPressed();
                break;
            case R.id.btn_home:
                SaveFileUtils.backToHome(this);
                break;
            case R.id.free_result_share:
                // The file may have been removed since the save, so sharing needs it to still
                // exist.
                if (savedPath != null && new File(savedPath).exists()) {
                    SaveFileUtils.share(this, savedPath);
                }
                break;
            default:
                break;
        }
    }

    /**
     * The editor was closed by the save; it opens again on the same photos in the shape saved.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(this, ImageFreeActivity.class);
        // The list from this screen's own intent is passed on as is. If it was missing, the editor
        // gets no list.
        intent.putStringArrayListExtra("EXTRA_KEY_LIST_PATHS",
                getIntent().getStringArrayListExtra("EXTRA_KEY_LIST_PATHS"));
        startActivity(intent);
        finish();
    }

    private static final class PreviewLoadThread extends Thread {
        private final FreeResultActivity activity;
        private final String path;
        private final int size;

        PreviewLoadThread(FreeResultActivity activity, String path, int size) {
            this.activity = activity;
            this.path = path;
            this.size = size;
        }

        @Override
        public void run() {
            // The same size is passed both as the target and as the last argument, with fresh
            // default Options.
            final Bitmap bitmap = path != null
                    ? BitmapHelper.decodeFile(path, size, new BitmapFactory.Options(), size) : null;
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    activity.showPreview(bitmap);
                }
            });
        }
    }
}

/*
 * Builds, refreshes and saves the pictures of the batch screen. loadPhotos copies the paths into
 * BlurConfig, reads the batch background settings from the preferences once, and adds one GLItem
 * per path to GLItemManager. update only marks every item for drawing again. save renders each
 * item at SAVE_SIZE on a new thread and writes it as a JPEG. Every listener callback is posted to
 * the main thread in order: start, then for each picture an optional error and a progress step,
 * then finished with the written paths.
 */
package com.jalralin.collagemaker.photoproc.glitems;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.jalralin.collagemaker.activity.CollageMakerApplication;
import com.jalralin.collagemaker.appdata.AppPreferences;
import com.jalralin.collagemaker.model.background.BgManager;
import com.jalralin.collagemaker.model.background.BgModel;
import com.jalralin.collagemaker.photoproc.loader.DrawableLoader;
import com.jalralin.collagemaker.utils.DimenUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Loads the batch pictures, redraws them and saves them.
 */
public final class GLBatchManager {
  private static final GLBatchManager INSTANCE = new GLBatchManager();
  private static final int SAVE_SIZE = 1080;

  private GLBatchManager() {
  }

  public static GLBatchManager getInstance() {
    return INSTANCE;
  }

  /**
   * Marks every picture for drawing again.
   */
  public void update() {
    for (GLItem item : GLItemManager.getInstance().getItems()) {
      item.refresh();
    }
  }

  /**
   * Makes one picture per path, the size of rect, with the photo border pixels inside its edges
   * and the batch background kept in the preferences. A new batch starts without a custom
   * background picture.
   */
  public static void loadPhotos(Rect rect, ArrayList<String> paths, float border) {
    // Done first because the loop walks the list copied into BlurConfig, not the argument. A null
    // argument gives an empty batch.
    BlurConfig.setImagePaths(paths);
    Context context = CollageMakerApplication.getAppContext();
    SharedPreferences preferences = AppPreferences.getPreferences(context);
    // When nothing is stored, the defaults are background type 2 (blur), colour -1, no pattern and
    // gradient position 0.
    int type = preferences.getInt("GlBackgroundMode", 2);
    int color = preferences.getInt("GlImageBGColor", -1);
    int level = BlurConfig.getBlurLevel();
    String pattern = preferences.getString("GlBGPatternUri", "");
    BgModel model = BgManager.getModel(preferences.getInt("GlPatternGradientPosition", 0));
    for (String path : BlurConfig.getSavedPaths()) {
      Uri uri = path.contains("://") ? Uri.parse(path) : Uri.fromFile(new File(path));
      GLItem item = new GLItem(uri, rect.width(), rect.height(), border);
      item.setBackgroundType(type);
      item.setBackgroundColor(color);
      item.setBackgroundMode(level);
      item.setBackgroundUri(TextUtils.isEmpty(pattern) ? null : Uri.parse(pattern));
      if (model != null) {
        item.setBackgroundDrawable(DrawableLoader.loadDrawable(model.getPath(), model.getType()));
      }
      // Items are added to any the manager already holds; nothing here clears it.
      GLItemManager.getInstance().add(item);
    }
  }

  /**
   * Writes every picture as a JPEG of SAVE_SIZE pixels a side into the save folder, on a worker
   * thread. The listener is called on the main thread; result 0 means every picture was written,
   * -1 that at least one failed.
   */
  public void save(final Context context, final OnSaveListener listener) {
    final Handler handler = new Handler(Looper.getMainLooper());
    // The worker thread reads this same list; no copy is made here.
    final List<GLItem> items = GLItemManager.getInstance().getItems();
    handler.post(new Runnable() {
      @Override
      public void run() {
        // needSaved is false for an empty batch. The worker still runs and then reports finished
        // with result 0 and no paths.
        listener.onStartSaving(!items.isEmpty());
      }
    });
    new Thread(new Runnable() {
      @Override
      public void run() {
        final ArrayList<String> paths = new ArrayList<>();
        int result = 0;
        File dir = new File(AppPreferences.getSavePath(context));
        if (!dir.exists()) {
          dir.mkdirs();
        }
        for (int i = 0; i < items.size(); i++) {
          String error = null;
          File file = new File(dir, DimenUtils.createRandomName("CollageMaker_", ".jpg"));
          // A null bitmap counts as a failed picture.
          Bitmap bitmap = items.get(i).render(SAVE_SIZE, SAVE_SIZE);
          if (bitmap == null) {
            error = "cannot read " + items.get(i).getUri();
          } else {
            OutputStream out = null;
            try {
              out = new FileOutputStream(file);
              bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
              // Only files that were written are listed, so paths can be shorter than items.
              paths.add(file.getAbsolutePath());
              context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
            } catch (IOException e) {
              error = e.getMessage();
              // A partly written file is removed when writing fails.
              file.delete();
            } finally {
              // The rendered bitmap is freed whether or not writing worked.
              bitmap.recycle();
              if (out != null) {
                try {
                  out.close();
                } catch (IOException e) {
                  e.printStackTrace();
                }
              }
            }
          }
          if (error != null) {
            // One failure makes the whole result -1, but the loop goes on with the remaining
            // pictures.
            result = -1;
            final String description = error;
            handler.post(new Runnable() {
              @Override
              public void run() {
                listener.onSaveError(description);
              }
            });
          }
          final int index = i;
          // Integer percent of pictures done. Example: index 1 of 3 items gives 2 * 100 / 3 = 66.
          final int percent = (i + 1) * 100 / items.size();
          handler.post(new Runnable() {
            @Override
            public void run() {
              listener.onSaveProgress(index, percent);
            }
          });
        }
        final int code = result;
        handler.post(new Runnable() {
          @Override
          public void run() {
            // Posted last from this thread, and the main looper runs posts in order, so this comes
            // after every error and progress callback.
            listener.onSaveFinished(code, paths);
          }
        });
      }
    }).start();
  }

  /**
   * Every method is called on the main thread.
   */
  public interface OnSaveListener {
    void onStartSaving(boolean needSaved);

    void onSaveError(String description);

    void onSaveProgress(int index, int percent);

    void onSaveFinished(int result, ArrayList<String> paths);
  }
}

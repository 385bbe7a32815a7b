/*
 * Renders the free-style collage into a JPEG file off the main thread and reports progress and the
 * outcome to a SaveListener. startSave logs analytics events for the features in use and starts a
 * thread running SaveRunnable, which calls doSave with saveWidth. doSave resolves the save
 * directory and output file, falling back to a content-resolver helper or an external-storage
 * folder, creates an output bitmap shaped like the base layout, and has drawItemsOnBitmap paint
 * every item onto it. doSave returns a code and a path, which SaveRunnable stores in resultCode
 * and savedPath before calling onComplete. On out-of-memory, SaveRunnable lowers saveWidth and
 * posts a message to handler, which calls startSave again.
 */
package com.jalralin.collagemaker.photoproc.freeitem;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.drawable.NinePatchDrawable;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;

import com.jalralin.baseutils.log.Logger;
import com.jalralin.collagemaker.appdata.AppPreferences;
import com.jalralin.collagemaker.appdata.AppState;
import com.jalralin.collagemaker.photoproc.filter.FilterProperty;
import com.jalralin.collagemaker.photoproc.graphicsitems.ContainerItem;
import com.jalralin.collagemaker.photoproc.graphicsitems.GraphicItem;
import com.jalralin.collagemaker.photoproc.graphicsitems.ItemManager;
import com.jalralin.collagemaker.photoproc.graphicsitems.ItemUtils;
import com.jalralin.collagemaker.utils.BitmapUtils;
import com.jalralin.collagemaker.utils.DimenUtils;
import com.jalralin.collagemaker.utils.EventTracker;
import com.jalralin.collagemaker.utils.SaveFileUtils;
import com.smartapp.photoeditor.collagemaker.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.List;

public final class FreeSaveManager {
  private final int mode = 1;
  /**
   * Output width in pixels for the next attempt. It is package-private because SaveRunnable lowers
   * it step by step after an out-of-memory failure.
   */
  int saveWidth;
  /**
   * Set by SaveRunnable only when doSave returns code "0"; it stays null until then.
   */
  String savedPath;
  public Activity activity;
  SaveListener listener;
  /**
   * Size of the on-screen layout. doSave makes the output width saveWidth and keeps the
   * baseWidth:baseHeight proportion for the height.
   */
  private int baseWidth;
  private int baseHeight;
  /**
   * First element of doSave's result: "0" saved, "1" file could not be created or opened, "2"
   * directory could not be created, "3" no space left, "-1" any other exception. It is left
   * unchanged when doSave throws.
   */
  String resultCode = "";
  private int outputWidth;
  private int outputHeight;
  private float scale;
  /**
   * Built with the default Handler constructor, so it binds to the Looper of the thread that
   * creates this manager. Retries after out-of-memory therefore run startSave on that thread.
   */
  protected Handler handler = new SaveHandler(this);

  public FreeSaveManager(Activity activity, int baseWidth, int baseHeight, SaveListener listener) {
    this.activity = activity;
    this.baseWidth = baseWidth;
    this.baseHeight = baseHeight;
    this.listener = listener;
  }

  public final void setSaveWidth(int saveWidth) {
    Logger.log("FreeSaveManager", "setSaveWidth : " + saveWidth);
    this.saveWidth = saveWidth;
  }

  public final String getSavedPath() {
    return savedPath;
  }

  public final String getResultCode() {
    return resultCode;
  }

  /**
   * Best-effort removal of a partly written output. A null path is ignored, and any failure is
   * only printed.
   */
  private static void deleteFile(String path) {
    try {
      if (path != null) {
        File file = new File(path);
        if (file.exists()) {
          file.delete();
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Logs one analytics event per feature in use, then starts a new worker thread for the save, so
   * the caller returns at once. Because the out-of-memory retry calls this method again, the
   * events are logged again on each retry.
   */
  public final void startSave() {
    //statistics
    FreeItemManager manager = FreeItemManager.getInstance();
    EventTracker.logEvent(activity, "Save", "FreeStyle", "");
    if (AppState.isFromShare) {
      EventTracker.logEvent(activity, "SaveFromShare", "FreeStyle", "");
    }
    EventTracker.logEvent(activity, "FreeSaveManager",
        "SaveFeature", "PhotoCount/" + manager.getPhotoCount());
    if (manager.isFullRatio()) {
      EventTracker.logEvent(activity, "FreeSaveManager", "SaveFeature", "Ratio/Full");
    } else {
      EventTracker.logEvent(activity, "FreeSaveManager",
          "SaveFeature", "Ratio/" + manager.getRatio());
    }
    if (ItemManager.getInstance().textItems.size() != 0) {
      EventTracker.logEvent(activity, "FreeSaveManager", "SaveFeature", "Text");
    }
    if (ItemManager.getInstance().emojiItems.size() != 0) {
      EventTracker.logEvent(activity, "FreeSaveManager", "SaveFeature", "Emoji");
    }
    if (ItemUtils.hasSnap()) {
      EventTracker.logEvent(activity, "FreeSaveManager", "SaveFeature", "Snap");
    }
    if (ItemUtils.hasTextAlpha()) {
      EventTracker.logEvent(activity, "FreeSaveManager", "SaveFeature", "Text/Alpha");
    }
    if (ItemUtils.hasTextBackground()) {
      EventTracker.logEvent(activity, "FreeSaveManager", "SaveFeature", "Text/Background");
    }
    if (ItemUtils.hasTextOutline()) {
      EventTracker.logEvent(activity, "FreeSaveManager", "SaveFeature", "Text/Outline");
    }
    if (ItemUtils.hasTextShadow()) {
      EventTracker.logEvent(activity, "FreeSaveManager", "SaveFeature", "Text/Shadow");
    }
    List<FreeItem> freeItems = ItemUtils.getFreeItems();
    // Only the first filtered item matters; the loop stops after logging "Filter" once.
    for (FreeItem freeItem : freeItems) {
      if (freeItem.getFilter().getCount() != 0) {
        EventTracker.logEvent(activity, "FreeSaveManager", "SaveFeature", "Filter");
        break;
      }
    }
    FilterProperty filterProperty = ItemUtils.getFilterProperty();
    if (filterProperty != null) {
      EventTracker.logEvent(activity, "FreeSaveManager",
          "SaveFeature", "FilterProperty/Alpha-" + filterProperty.getAlpha());
      EventTracker.logEvent(activity, "FreeSaveManager",
          "SaveFeature", "FilterProperty/Brightness-" + filterProperty.getBrightness());
      EventTracker.logEvent(activity, "FreeSaveManager",
          "SaveFeature", "FilterProperty/Contrast-" + filterProperty.getContrast());
      EventTracker.logEvent(activity, "FreeSaveManager",
          "SaveFeature", "FilterProperty/Fade-" + filterProperty.getFade());
      EventTracker.logEvent(activity, "FreeSaveManager",
          "SaveFeature", "FilterProperty/Grain-" + filterProperty.getGrain());
      EventTracker.logEvent(activity, "FreeSaveManager",
          "SaveFeature", "FilterProperty/Highlights-" + filterProperty.getHighlights());
      EventTracker.logEvent(activity, "FreeSaveManager",
          "SaveFeature", "FilterProperty/HighlightsTint-" + filterProperty.getHighlightsTint());
      EventTracker.logEvent(activity, "FreeSaveManager",
          "SaveFeature", "FilterProperty/HighlightsTintColor-"
              + filterProperty.getHighlightsTintColor());
      EventTracker.logEvent(activity, "FreeSaveManager",
          "SaveFeature", "FilterProperty/Hue-" + filterProperty.getHue());
      EventTracker.logEvent(activity, "FreeSaveManager",
          "SaveFeature", "FilterProperty/LightAlpha-" + filterProperty.getLightAlpha());
      EventTracker.logEvent(activity, "FreeSaveManager",
          "SaveFeature", "FilterProperty/Shadows-" + filterProperty.getShadows());
      EventTracker.logEvent(activity, "FreeSaveManager",
          "SaveFeature", "FilterProperty/ShadowsTint-" + filterProperty.getShadowsTint());
      EventTracker.logEvent(activity, "FreeSaveManager",
          "SaveFeature", "FilterProperty/ShadowsTintColor-"
              + filterProperty.getShadowsTintColor());
      EventTracker.logEvent(activity, "FreeSaveManager",
          "SaveFeature", "FilterProperty/Sharpen-" + filterProperty.getSharpen());
      EventTracker.logEvent(activity, "FreeSaveManager",
          "SaveFeature", "FilterProperty/Vignette-" + filterProperty.getVignette());
      EventTracker.logEvent(activity, "FreeSaveManager",
          "SaveFeature", "FilterProperty/Warmth-" + filterProperty.getWarmth());
    }
    // This progress value is reported on the caller's thread. All later progress comes from the
    // worker thread.
    notifyProgress(10);
    //save
    Thread thread = new Thread(new SaveRunnable(this));
    thread.start();
  }

  /**
   * Runs on the worker thread and returns {code, path}; see resultCode for the codes. Exceptions
   * become code "3" or "-1" after the partial file is deleted. Out-of-memory is rethrown so that
   * SaveRunnable can retry at a smaller width.
   */
  final String[] doSave(int width) {
    Bitmap result = null;
    String savePath = null;
    OutputStream output = null;
    try {
      //获取参数
      String saveStr;
      File dir;
      try {
        saveStr = AppPreferences.getSavePath(activity);
        dir = new File(saveStr);
        if (!dir.exists()) {
          // If mkdirs fails, only KitKat tries to create the folder through the content resolver.
          // Other versions give up with code "2".
          if (!dir.mkdirs()) {
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
              ContentFileHelper fileHelper = new ContentFileHelper(activity.getContentResolver(), dir);
              try {
                fileHelper.createDirectory();
              } catch (Exception e) {
                e.printStackTrace();
                return new String[]{"2", saveStr};
              }
            } else {
              return new String[]{"2", saveStr};
            }
          }
        }
      } catch (Exception e) {
        throw e;
      }
      notifyProgress(20);
      Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.JPEG;
      int quality = 100;
      notifyProgress(25);
      // The empty file is created up front so that the isFile/canWrite check below can decide how
      // to open it.
      File file = new File(SaveFileUtils.getNewSavePath(activity));
      try {
        file.createNewFile();
      } catch (IOException e) {
        e.printStackTrace();
        // On API 18 and older, a failed create falls back to a randomly named file in CollageMaker
        // on external storage and stores that folder as the new save path. On newer versions the
        // failure is left for the checks below.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR2) {
          saveStr = Environment.getExternalStorageDirectory().getAbsolutePath();
          saveStr += "/CollageMaker";
          String fileName = DimenUtils.createRandomName("CollageMaker_", ".jpg");
          File tempFile = new File(saveStr, fileName);
          try {
            tempFile.createNewFile();
            file = tempFile;
            AppPreferences.setSavePath(activity, saveStr);
          } catch (IOException e1) {
            e1.printStackTrace();
            return new String[]{"1", dir.getAbsolutePath()};
          }
        }
      }
      savePath = file.getAbsolutePath();
      notifyProgress(30);
      // There are three outcomes: a plain stream when the file is writable, code "1" on API 18 and
      // older, or otherwise a content-resolver stream. If that stream cannot be opened, the
      // external-storage folder is used instead.
      if (file.isFile() && file.canWrite()) {
        output = new FileOutputStream(file);
      } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR2) {
        return new String[]{"1", dir.getAbsolutePath()};
      } else {
        try {
          ContentFileHelper fileHelper = new ContentFileHelper(activity.getContentResolver(), file);
          output = fileHelper.openOutputStream();
          if (output == null) {
            throw new IOException("4.4 IOException");
          }
        } catch (Exception e1) {
          e1.printStackTrace();
          saveStr = Environment.getExternalStorageDirectory().getAbsolutePath();
          saveStr += "/CollageMaker";
          String fileName = DimenUtils.createRandomName("CollageMaker_", ".jpg");
          File tempFile = new File(saveStr, fileName);
          try {
            tempFile.createNewFile();
          } catch (IOException e2) {
            e2.printStackTrace();
            return new String[]{"1", dir.getAbsolutePath()};
          }
          file = tempFile;
          AppPreferences.setSavePath(activity, saveStr);

          if (output != null) {
            output.flush();
            output.close();
          }
          output = new FileOutputStream(file);
        }
      }
      // The output keeps the base layout's shape. For example, width 1080 with baseWidth 720
      // gives ratio 1.5, and baseHeight 540 then gives height 810.
      float ratio = width / (float) baseWidth;
      int height = (int) (baseHeight * ratio);
      // A null bitmap is treated as out-of-memory below, so the retry at a smaller width applies
      // to it.
      result = BitmapUtils.createBitmap(width, height, FreeConfig.bitmapConfig);
      if (result != null) {
        notifyProgress(32);
        drawItemsOnBitmap(ratio, width, height, result);
        notifyProgress(70);
        // Written as JPEG at quality 100; the progress steps after this only cover closing and
        // cleanup.
        result.compress(compressFormat, quality, output);
        notifyProgress(80);
        output.flush();
        output.close();
        notifyProgress(85);
        if (result != null && !result.isRecycled()) {
          result.recycle();
        }
        result = null;
        notifyProgress(90);
        return new String[]{"0", file.getAbsolutePath()};
      } else {
        if (output != null) {
          output.close();
        }
        // The empty file is removed before the error is raised, so a failed attempt leaves no file
        // behind.
        deleteFile(savePath);
        throw new OutOfMemoryError("save createBitmap oom mWidth:" + width + " mHeight:" + height);
      }
    } catch (OutOfMemoryError e1) {
      deleteFile(savePath);
      e1.printStackTrace();
      // A new error with a fixed message reaches SaveRunnable, which steps saveWidth down.
      throw new OutOfMemoryError("do save oom");
    } catch (Exception e1) {
      if (result != null && !result.isRecycled()) {
        result.recycle();
      }
      result = null;
      deleteFile(savePath);
      e1.printStackTrace();
      String errInfo = e1.getMessage();
      errInfo = errInfo == null ? "" : errInfo;
      // A message containing "No space" maps to code "3". Any other exception, including one with
      // no message, maps to "-1". Both codes carry an empty path.
      return errInfo.contains("No space") ? new String[]{"3", ""} : new String[]{"-1", ""};
    } finally {
      // The failure paths leave the stream open; closing it again after a save is harmless.
      BitmapUtils.close(output);
    }
  }

  /**
   * Paints the graphic items in list order, so later items cover earlier ones. Photo items are
   * decoded again from their file paths at a size matched to ratio, then filtered, rescaled into
   * output coordinates and drawn through the canvas. Other items, except containers, render
   * themselves straight onto result.
   */
  private void drawItemsOnBitmap(float ratio, int width, int height, Bitmap result) {
    Canvas canvas = new Canvas(result);
    // The draw filter adds dithering, anti-aliasing and bitmap filtering to the paints used on
    // this canvas.
    PaintFlagsDrawFilter drawFilter =
        new PaintFlagsDrawFilter(0, Paint.DITHER_FLAG | Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    canvas.setDrawFilter(drawFilter);

    FreeItemManager manager = FreeItemManager.getInstance();
    // The output size and scale are recorded in fields before any item is drawn.
    this.outputWidth = width;
    this.outputHeight = height;
    this.scale = 1.0F * ratio;
    FreeItemEditor editor = FreeItemManager.getInstance().getEditor();
    // The editor is sized to the output, given the bitmap and released before the items are drawn.
    if (editor != null) {
      editor.setCanvasSize(result.getWidth(), result.getHeight(), ratio);
      editor.setBitmap(result);
      editor.release();
    }
    notifyProgress(35);

    List<GraphicItem> items = ItemUtils.getInstance().items;
    NinePatchDrawable shadowDrawable =
        (NinePatchDrawable) activity.getResources().getDrawable(R.drawable.shadow);
    for (int j = 0; j < items.size(); j++) {
      GraphicItem item = items.get(j);
      if (item instanceof FreeItemBase) {
        FreeItemBase base = ((FreeItemBase) item).getBase();
        // The cast assumes the base of a FreeItemBase is a FreeItem. A ClassCastException here
        // ends up as code "-1" in doSave.
        FreeItem photoItem = (FreeItem) base;

        BitmapFactory.Options options = new BitmapFactory.Options();
        // Target size for this photo's longer side, scaled from its on-screen baseSize. decodeFile
        // is also given the item's own maximum.
        int maxSize = (int) (base.baseSize * ratio);
        Bitmap bitmap = BitmapHelper.decodeFile(base.path, maxSize, options, photoItem.getMaxSize());

        if (bitmap != null && !bitmap.isRecycled()) {
          // This is the width the decoded image needs so that its longer side reaches min(maxSize,
          // item maximum). For example, maxSize 1200, item maximum 1000 and an 800x600 decode give
          // 1000*800/800 = 1000. Since 800 < 1000, the bitmap is scaled by 1.25 to 1000x750.
          int baseWidth = Math.round(Math.min(maxSize, photoItem.getMaxSize()) * bitmap.getWidth() / (float) Math.max(bitmap.getWidth(), bitmap.getHeight()));
          int bitmapWidth = bitmap.getWidth();
          if (bitmapWidth < baseWidth) {
            Bitmap newBitmap = BitmapHelper.scaleBitmap(bitmap, baseWidth / (float) bitmapWidth);
            if (newBitmap != null && !newBitmap.isRecycled()) {
              bitmap = newBitmap;
            } else {
              // Returning here, or at the failed decode below, ends drawing for every remaining
              // item.
              return;
            }
          }

          Bitmap filterBitmap = photoItem.getFilter().applyFilter(bitmap);
          // reset and setScale(ratio) move the shared item into output coordinates, and its x and
          // y are multiplied below as well, from the scale an earlier (out-of-memory) attempt left.
          float previousScale = photoItem.getScale();
          photoItem.reset();
          photoItem.setScale(ratio);

          // The larger of the two ratios between the filtered bitmap and the item's base size is
          // passed to fitScale.
          float scaleX = filterBitmap.getWidth() / photoItem.getBaseWidth();
          float scaleY = filterBitmap.getHeight() / photoItem.getBaseHeight();
          if (scaleX > scaleY) {
            photoItem.fitScale(scaleX);
          } else {
            photoItem.fitScale(scaleY);
          }

          base.canvasHeight = height;
          base.canvasWidth = width;
          base.x *= ratio / previousScale;
          base.y *= ratio / previousScale;

          photoItem.setShadowDrawable(shadowDrawable);
          // The decode's inSampleSize is passed along with the bitmap.
          photoItem.setBitmap(filterBitmap, options.inSampleSize, true);
          base.drawOn(canvas);
          // The filtered bitmap is recycled as soon as it has been drawn onto the canvas.
          BitmapUtils.recycle(filterBitmap);
        } else {
          return;
        }
      } else if (!(item instanceof ContainerItem)) {
        // Containers are skipped. Every other non-photo item renders itself onto the result bitmap
        // rather than through this canvas.
        item.renderToBitmap(result);
      }
    }
  }

  /**
   * Called from both the caller's thread and the worker thread. Values rise from 10 to 90 during
   * one attempt and start over at 10 on each retry.
   */
  final void notifyProgress(int progress) {
    if (listener != null) {
      listener.onProgress(progress);
    }
  }

  /**
   * Receives progress percentages and a final onComplete, which is called from the worker thread.
   * The outcome is read through getResultCode and getSavedPath.
   */
  public interface SaveListener {
    void onProgress(int progress);

    void onComplete();
  }
}

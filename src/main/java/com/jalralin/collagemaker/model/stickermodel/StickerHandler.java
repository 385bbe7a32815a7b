/*
 * Keeps the sticker catalogue's process-wide state in static fields: a fixed list of built-in
 * stickers, a move-to-front list of recent sticker Uris, a bitmap store keyed by Uri string, and a
 * lazily built image downloader. The static initializer fills the first three once using the
 * application context, so that context must exist before the class is first touched. Models ask
 * getStickerItemSize for their thumbnail size by type code, and callers decode thumbnails through
 * getStickerBitmap, which reads and fills the store.
 */
package com.jalralin.collagemaker.model.stickermodel;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;

import com.jalralin.collagemaker.activity.CollageMakerApplication;
import com.jalralin.collagemaker.activity.gallery.imageloader.ImageLoaderOptions;
import com.jalralin.collagemaker.activity.gallery.loader.ImageDownloader;
import com.jalralin.collagemaker.appdata.AppPreferences;
import com.jalralin.collagemaker.udpate.AppUpdater;
import com.jalralin.collagemaker.udpate.SeasonalListReader;
import com.jalralin.collagemaker.utils.BitmapUtils;
import com.jalralin.collagemaker.utils.DimenUtils;
import com.jalralin.collagemaker.utils.FileUtils;
import com.jalralin.collagemaker.utils.FilterInfo;
import com.smartapp.photoeditor.collagemaker.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class StickerHandler
{
  /**
   * Created by getBitmapCache, which the static initializer calls first, so getStickerBitmap can
   * use it without a null check; clearBitmapCache empties it but never sets it back to null.
   */
  private static FilterInfo bitmapCache;
  private static ImageDownloader imageDownloader;
  /**
   * Most recent first, and seeded from AppPreferences at class load.
   */
  private static final ArrayList<Uri> recentUris = new ArrayList();
  /**
   * Filled once at class load; getDefaultStickers hands out this same live list, so every caller
   * shares it and can alter it.
   */
  private static final List<BaseStickerModel> defaultStickers = new ArrayList();
  /**
   * Rebuilt from recentUris on every getRecentStickerModels call. The same list object is returned
   * each time, so a list a caller kept changes on the next call.
   */
  private static final List<BaseStickerModel> recentStickers = new ArrayList();
  
  static
  {
    getBitmapCache(CollageMakerApplication.getContext());
    // Seeds the recent list in the order AppPreferences returns it.
    recentUris.addAll(AppPreferences.getRecentStickers(CollageMakerApplication.getContext()));
    // 111 built-in stickers follow, made by StickerFactory.fromResource from drawable ids in six
    // groups: 42 people, 13 emotion, and 14 each of celebration, nature, activity and food. This
    // order is the order getDefaultStickers returns.
    defaultStickers.add(StickerFactory.fromResource(R.drawable.people_emoji_000));
    defaultStickers.add(StickerFactory.fromResource(R.drawable.people_emoji_001));
    defaultStickers.add(StickerFactory.fromResource(R.drawable.people_emoji_002));
    defaultStickers.add(StickerFactory.fromResource(R.drawable.people_emoji_003));
    defaultStickers.add(StickerFactory.fromResource(R.drawable.people_emoji_004));
    defaultStickers.add(StickerFactory.fromResource(R.drawable.people_emoji_005));
    defaultStickers.add(StickerFactory.fromResource(R.drawable.people_emoji_006));
    defaultStickers.add(StickerFactory.fromResource(R.drawable.people_emoji_007));
    defaultStickers.add(StickerFactory.fromResource(R.drawable.people_emoji_008));
    defaultStickers.add(StickerFactory.fromResource(R.drawable.people_emoji_009));
    defaultStickers.add(StickerFactory.fromResource(R.drawable.people_emoji_010));
    defaultStickers.add(StickerFactory.fromResource(R.drawable.people_emoji_011));
    defaultStickers.add(StickerFactory.fromResource(R.drawable.people_emoji_012));
    defaultStickers.add(StickerFactory.fromResource(R.drawable.people_emoji_013));
    defaultStickers.add(StickerFactory.fromResource(R.drawable.people_emoji_014));
    defaultStickers.add(StickerFactory.fromResource(R.drawable.people_emoji_015));
    defaultStickers.add(StickerFactory.fromResource(R.drawable.people_emoji_016));
    defaultStickers.add(StickerFactory.fromResource(R.drawable.people_emoji_017));
    defaultStickers.add(StickerFactory.fromResource(R.drawable.people_emoji_018));
    defaultStickers.add(StickerFactory.fromResource(R.drawable.people_emoji_019));
    defaultStickers.add(StickerFactory.fromResource(R.drawable.people_emoji_020));
    defaultStickers.add(StickerFactory.fromResource(R.drawable.people_emoji_021));
    defaultStickers.add(StickerFactory.fromResource(R.drawable.people_emoji_022));
    defaultStickers.add(StickerFactory.fromResource(R.drawable.people_emoji_023));
    defaultStickers.add(StickerFactory.fromResource(R.drawable.people_emoji_024));
    defaultStickers.add(StickerFactory.fromResource(R.drawable.people_emoji_025));
    defaultStickers.add(StickerFactory.fromResource(R.drawable.people_emoji_026));
    defaultStickers.add(StickerFactory.fromResource(R.drawable.people_emoji_027));
    defaultStickers.add(StickerFactory.fromResource(R.drawable.people_emoji_028));
    defaultStickers.add(StickerFactory.fromResource(R.drawable.people_emoji_029));
    defaultStickers.add(StickerFactory.fromResource(R.drawable.people_emoji_030));
    defaultStickers.add(StickerFactory.fromResource(R.drawable.people_emoji_031));
    defaultStickers.add(StickerFactory.fromResource(R.drawable.people_emoji_032));
    defaultStickers.add(StickerFactory.fromResource(R.drawable.people_emoji_033));
    defaultStickers.add(StickerFactory.fromResource(R.drawable.people_emoji_034));
    defaultStickers.add(StickerFactory.fromResource(R.drawable.people_emoji_035));
    defaultStickers.add(StickerFactory.fromResource(R.drawable.people_emoji_036));
    defaultStickers.add(StickerFactory.fromResource(R.drawable.people_emoji_037));
    defaultStickers.add(StickerFactory.fromResource(R.drawable.people_emoji_038));
    defaultStickers.add(StickerFactory.fromResource(R.drawable.people_emoji_039));
    defaultStickers.add(StickerFactory.fromResource(R.drawable.people_emoji_040));
    defaultStickers.add(StickerFactory.fromResource(R.drawable.people_emoji_041));
    defaultStickers.add(StickerFactory.fromResource(R.drawable.emotion_emoji_000));
    defaultStickers.add(StickerFactory.fromResource(R.drawable.emotion_emoji_001));
    defaultStickers.add(StickerFactory.fromResource(R.drawable.emotion_emoji_002));
    defaultStickers.add(StickerFactory.fromResource(R.drawable.emotion_emoji_003));
    defaultStickers.add(StickerFactory.fromResource(R.drawable.emotion_emoji_004));
    defaultStickers.add(StickerFactory.fromResource(R.drawable.emotion_emoji_005));
    defaultStickers.add(StickerFactory.fromResource(R.drawable.emotion_emoji_006));
    defaultStickers.add(StickerFactory.fromResource(R.drawable.emotion_emoji_007));
    defaultStickers.add(StickerFactory.fromResource(R.drawable.emotion_emoji_008));
    defaultStickers.add(StickerFactory.fromResource(R.drawable.emotion_emoji_009));
    defaultStickers.add(StickerFactory.fromResource(R.drawable.emotion_emoji_010));
    defaultStickers.add(StickerFactory.fromResource(R.drawable.emotion_emoji_011));
    defaultStickers.add(StickerFactory.fromResource(R.drawable.emotion_emoji_012));
    defaultStickers.add(StickerFactory.fromResource(R.drawable.celebration_emoji_000));
    defaultStickers.add(StickerFactory.fromResource(R.drawable.celebration_emoji_001));
    defaultStickers.add(StickerFactory.fromResource(R.drawable.celebration_emoji_002));
    defaultStickers.add(StickerFactory.fromResource(R.drawable.celebration_emoji_003));
    defaultStickers.add(StickerFactory.fromResource(R.drawable.celebration_emoji_004));
    defaultStickers.add(StickerFactory.fromResource(R.drawable.celebration_emoji_005));
    defaultStickers.add(StickerFactory.fromResource(R.drawable.celebration_emoji_006));
    defaultStickers.add(StickerFactory.fromResource(R.drawable.celebration_emoji_007));
    defaultStickers.add(StickerFactory.fromResource(R.drawable.celebration_emoji_008));
    defaultStickers.add(StickerFactory.fromResource(R.drawable.celebration_emoji_009));
    defaultStickers.add(StickerFactory.fromResource(R.drawable.celebration_emoji_010));
    defaultStickers.add(StickerFactory.fromResource(R.drawable.celebration_emoji_011));
    defaultStickers.add(StickerFactory.fromResource(R.drawable.celebration_emoji_012));
    defaultStickers.add(StickerFactory.fromResource(R.drawable.celebration_emoji_013));
    defaultStickers.add(StickerFactory.fromResource(R.drawable.nature_emoji_000));
    defaultStickers.add(StickerFactory.fromResource(R.drawable.nature_emoji_001));
    defaultStickers.add(StickerFactory.fromResource(R.drawable.nature_emoji_002));
    defaultStickers.add(StickerFactory.fromResource(R.drawable.nature_emoji_003));
    defaultStickers.add(StickerFactory.fromResource(R.drawable.nature_emoji_004));
    defaultStickers.add(StickerFactory.fromResource(R.drawable.nature_emoji_005));
    defaultStickers.add(StickerFactory.fromResource(R.drawable.nature_emoji_006));
    defaultStickers.add(StickerFactory.fromResource(R.drawable.nature_emoji_007));
    defaultStickers.add(StickerFactory.fromResource(R.drawable.nature_emoji_008));
    defaultStickers.add(StickerFactory.fromResource(R.drawable.nature_emoji_009));
    defaultStickers.add(StickerFactory.fromResource(R.drawable.nature_emoji_010));
    defaultStickers.add(StickerFactory.fromResource(R.drawable.nature_emoji_011));
    defaultStickers.add(StickerFactory.fromResource(R.drawable.nature_emoji_012));
    defaultStickers.add(StickerFactory.fromResource(R.drawable.nature_emoji_013));
    defaultStickers.add(StickerFactory.fromResource(R.drawable.activity_emoji_000));
    defaultStickers.add(StickerFactory.fromResource(R.drawable.activity_emoji_001));
    defaultStickers.add(StickerFactory.fromResource(R.drawable.activity_emoji_002));
    defaultStickers.add(StickerFactory.fromResource(R.drawable.activity_emoji_003));
    defaultStickers.add(StickerFactory.fromResource(R.drawable.activity_emoji_004));
    defaultStickers.add(StickerFactory.fromResource(R.drawable.activity_emoji_005));
    defaultStickers.add(StickerFactory.fromResource(R.drawable.activity_emoji_006));
    defaultStickers.add(StickerFactory.fromResource(R.drawable.activity_emoji_007));
    defaultStickers.add(StickerFactory.fromResource(R.drawable.activity_emoji_008));
    defaultStickers.add(StickerFactory.fromResource(R.drawable.activity_emoji_009));
    defaultStickers.add(StickerFactory.fromResource(R.drawable.activity_emoji_010));
    defaultStickers.add(StickerFactory.fromResource(R.drawable.activity_emoji_011));
    defaultStickers.add(StickerFactory.fromResource(R.drawable.activity_emoji_012));
    defaultStickers.add(StickerFactory.fromResource(R.drawable.activity_emoji_013));
    defaultStickers.add(StickerFactory.fromResource(R.drawable.food_emoji_000));
    defaultStickers.add(StickerFactory.fromResource(R.drawable.food_emoji_001));
    defaultStickers.add(StickerFactory.fromResource(R.drawable.food_emoji_002));
    defaultStickers.add(StickerFactory.fromResource(R.drawable.food_emoji_003));
    defaultStickers.add(StickerFactory.fromResource(R.drawable.food_emoji_004));
    defaultStickers.add(StickerFactory.fromResource(R.drawable.food_emoji_005));
    defaultStickers.add(StickerFactory.fromResource(R.drawable.food_emoji_006));
    defaultStickers.add(StickerFactory.fromResource(R.drawable.food_emoji_007));
    defaultStickers.add(StickerFactory.fromResource(R.drawable.food_emoji_008));
    defaultStickers.add(StickerFactory.fromResource(R.drawable.food_emoji_009));
    defaultStickers.add(StickerFactory.fromResource(R.drawable.food_emoji_010));
    defaultStickers.add(StickerFactory.fromResource(R.drawable.food_emoji_011));
    defaultStickers.add(StickerFactory.fromResource(R.drawable.food_emoji_012));
    defaultStickers.add(StickerFactory.fromResource(R.drawable.food_emoji_013));
  }
  
  /**
   * Moves paramUri to the front, adding it if it is new, then drops the entry at index 40 once the
   * list has grown past 40. Presence is checked with contains and indexOf, so addRecent itself
   * never adds a second copy.
   */
  public static void addRecent(Uri paramUri)
  {
    if (!recentUris.contains(paramUri))
    {
      recentUris.add(0, paramUri);
    }
    else
    {
      // An existing entry is removed and reinserted at index 0, so the size stays the same; for
      // example, [a, b, c] with b gives [b, a, c].
      recentUris.remove(recentUris.indexOf(paramUri));
      recentUris.add(0, paramUri);
    }
    // Only one entry is dropped per call: a list of 40 that gains a new Uri reaches 41 and loses
    // its oldest item at index 40.
    if (recentUris.size() > 40) {
      recentUris.remove(40);
    }
  }
  
  /**
   * Returns a fresh list of the recent Uris as strings, most recent first; changing it does not
   * touch recentUris.
   */
  public static ArrayList<String> getRecentUriStrings()
  {
    ArrayList localArrayList = new ArrayList();
    Iterator localIterator = recentUris.iterator();
    while (localIterator.hasNext()) {
      localArrayList.add(((Uri)localIterator.next()).toString());
    }
    return localArrayList;
  }
  
  public static List<BaseStickerModel> getDefaultStickers()
  {
    return defaultStickers;
  }
  
  /**
   * Turns each recent Uri into a model through StickerFactory.fromUri. File Uris whose file no
   * longer exists are removed from recentUris itself, so the pruning outlasts this call.
   */
  public static List<BaseStickerModel> getRecentStickerModels()
  {
    recentStickers.clear();
    Iterator<Uri> localIterator = recentUris.iterator();
    while (localIterator.hasNext())
    {
      Uri localUri = localIterator.next();
      // file entries whose file is gone are dropped from the recent list
      if ((localUri != null) && (DimenUtils.isFileUri(localUri.toString())))
      {
        if (FileUtils.isFileExists(localUri)) {
          recentStickers.add(StickerFactory.fromUri(localUri));
        } else {
          // Removing through the iterator keeps the loop valid; calling recentUris.remove here
          // would make the next iterator step throw ConcurrentModificationException.
          localIterator.remove();
        }
      }
      else {
        // Null entries and non-file Uris go to StickerFactory.fromUri without an existence check.
        recentStickers.add(StickerFactory.fromUri(localUri));
      }
    }
    return recentStickers;
  }
  
  /**
   * Builds one StickerSeasonalModel per URL in the config that AppUpdater returns for configName.
   * It pairs each URL with the path at the same index from SeasonalListReader and returns a new
   * list on every call.
   */
  public static List<BaseStickerModel> getSeasonalStickers(String configName)
  {
    ArrayList localArrayList = new ArrayList();
    Context localContext = CollageMakerApplication.getContext();
    String config = AppUpdater.getConfig(localContext, configName);
    SeasonalListReader localReader = new SeasonalListReader(config);
    ArrayList<String> urls = localReader.getUrls();
    ArrayList<String> paths = localReader.getPaths(localContext);
    // The loop runs over urls, so paths needs at least as many entries as urls.
    int i = 0;
    while (i < urls.size())
    {
      String url = urls.get(i);
      String path = paths.get(i);
      StickerSeasonalModel localStickerSeasonalModel = new StickerSeasonalModel();
      localStickerSeasonalModel.setUrl(url);
      // Only setPath sets sourceType here, from the path alone; setUrl leaves it unchanged, so the
      // url does not affect sourceType.
      localStickerSeasonalModel.setPath(path);
      localArrayList.add(localStickerSeasonalModel);
      i += 1;
    }
    return localArrayList;
  }
  
  /**
   * Creates the shared bitmap store on the first call and returns the same object afterwards, so
   * only the first caller's Context is used.
   */
  public static FilterInfo getBitmapCache(Context paramContext)
  {
    if (bitmapCache == null)
    {
      // Sizes the store by the heap limit in megabytes from ActivityManager.getMemoryClass,
      // divided by 24 with a floor of 1. A 192 MB class gives 8, while 16 MB gives 0, which is
      // raised to 1.
      int i = ((ActivityManager)paramContext.getSystemService("activity")).getMemoryClass() / 24;
      int j = i;
      if (i <= 0) {
        j = 1;
      }
      bitmapCache = new FilterInfo(j, (byte)0);
    }
    return bitmapCache;
  }
  
  /**
   * Returns one shared ImageDownloader, built on the first call after class load or after release.
   * paramString reaches the constructor only on that building call and is ignored otherwise.
   */
  public static ImageDownloader getImageDownloader(String paramString)
  {
    if (imageDownloader == null)
    {
      Context localContext = CollageMakerApplication.getContext();
      ImageLoaderOptions.Builder localBuilder = new ImageLoaderOptions.Builder(localContext, "thumbs");
      localBuilder.diskCacheEnabled = false;
      localBuilder.setMemCacheSizePercent(0.25F);
      imageDownloader = new ImageDownloader(CollageMakerApplication.getContext(), paramString);
      // Options are attached after construction; because later calls return the existing instance,
      // these settings stay fixed until release.
      imageDownloader.setCacheOptions(localBuilder);
    }
    return imageDownloader;
  }
  
  /**
   * Flushes, then closes, the downloader's cache before dropping the reference, so the next
   * getImageDownloader call builds a fresh instance; with no downloader this does nothing.
   */
  public static void release()
  {
    if (imageDownloader != null)
    {
      imageDownloader.flushCache();
      imageDownloader.closeCache();
      imageDownloader = null;
    }
  }
  
  /**
   * Maps a sticker type code to a thumbnail edge in pixels derived from the screen width. Codes 1,
   * 2 and 4 subtract twice a fixed dp amount, divide by a column count and subtract 20dp; 5 and 11
   * divide the width by 4, 10 divides it by 3, and any other code gives 0.
   */
  public static int getStickerItemSize(int paramInt)
  {
    int i;
    if (paramInt == 1)
    {
      Context localContext = CollageMakerApplication.getContext();
      int j = DimenUtils.dp2px(localContext, 4.0F) * 2;
      int k = DimenUtils.getScreenWidth(localContext);
      i = DimenUtils.dp2px(localContext, 10.0F);
      // Example with a 1080-pixel screen at 3 pixels per dp: (1080 - 24) / 5 - 60 = 211 - 60 =
      // 151, with integer division dropping the remainder.
      i = (k - j) / 5 - i * 2;
    }
    else if (paramInt == 2)
    {
      Context localContext = CollageMakerApplication.getContext();
      int j = DimenUtils.dp2px(localContext, 32.0F) * 2;
      int k = DimenUtils.getScreenWidth(localContext);
      i = DimenUtils.dp2px(localContext, 10.0F);
      // Same example screen: (1080 - 192) / 3 - 60 = 296 - 60 = 236; type 4 below uses the
      // identical formula.
      i = (k - j) / 3 - i * 2;
    }
    else if (paramInt == 4)
    {
      Context localContext = CollageMakerApplication.getContext();
      int j = DimenUtils.dp2px(localContext, 32.0F) * 2;
      int k = DimenUtils.getScreenWidth(localContext);
      i = DimenUtils.dp2px(localContext, 10.0F);
      i = (k - j) / 3 - i * 2;
    }
    else if ((paramInt == 5) || (paramInt == 11))
    {
      // For example, 1080 / 4 = 270; a type-10 entry on the same screen gets 1080 / 3 = 360.
      i = DimenUtils.getScreenWidth(CollageMakerApplication.getContext()) / 4;
    }
    else if (paramInt == 10)
    {
      i = DimenUtils.getScreenWidth(CollageMakerApplication.getContext()) / 3;
    }
    else
    {
      // Any other code, such as the 3 that ChipStickerModel sets, returns 0.
      i = 0;
    }
    return i;
  }
  
  /**
   * Returns the bitmap for paramUri, taken from the store when a valid one is there and otherwise
   * decoded with paramInt as both width and height, then stored. It returns null when the Uri is
   * null, the size is not positive, or decoding fails.
   */
  public static Bitmap getStickerBitmap(Uri paramUri, int paramInt)
  {
    Bitmap localBitmap = null;
    if ((paramUri != null) && (paramInt > 0))
    {
      // The key is the Uri's string form, the same key that put uses below and that
      // clearBitmapCache empties.
      localBitmap = bitmapCache.get(paramUri.toString());
      // A miss, or a stored entry that BitmapUtils.isValid rejects, leads to a fresh decode that
      // replaces it.
      if (!BitmapUtils.isValid(localBitmap))
      {
        localBitmap = BitmapUtils.decodeBitmap(CollageMakerApplication.getContext(), paramInt, paramInt, paramUri);
        if (localBitmap == null) {
          Log.e("StickerHandler", "Get sticker bitmap is null");
        } else {
          // Only a successfully decoded bitmap is stored, so a failed decode is tried again on the
          // next call.
          bitmapCache.put(paramUri.toString(), localBitmap);
        }
      }
    }
    return localBitmap;
  }
  
  /**
   * Empties the bitmap store while holding its monitor; the store object itself stays in place for
   * later getStickerBitmap calls.
   */
  public static void clearBitmapCache()
  {
    if (bitmapCache != null) {
      synchronized (bitmapCache)
      {
        bitmapCache.clear();
      }
    }
  }
}

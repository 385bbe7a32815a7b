/*
 * Stores app settings as static getters and setters over two SharedPreferences files:
 * "collagemaker" for general state and "iab" for purchase and package flags, reached through
 * getPreferences and getIabPreferences. Keys are string literals repeated inside each getter and
 * its setter, so both must spell a key the same way, and each getter supplies its own default.
 * Single-collage background keys and image-position keys are suffixed with
 * AppState.getCurrentIndex(), so the same index must be current when a value is written and when
 * it is read back. upgradePreferences compares the stored CollageVersionCode with the running
 * version, converts old background codes through getModePair, rewrites language labels, drops
 * obsolete keys, then records the new version. Most writes use apply, and the two interstitial
 * setters use commit.
 */
package com.jalralin.collagemaker.appdata;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Environment;
import android.os.Process;
import android.support.v4.util.Pair;
import android.text.TextUtils;

import com.jalralin.baseutils.log.JsonUtils;
import com.jalralin.baseutils.log.Logger;
import com.jalralin.collagemaker.activity.CollageMakerApplication;
import com.jalralin.collagemaker.utils.DimenUtils;
import com.jalralin.collagemaker.utils.FileUtils;
import com.smartapp.photoeditor.collagemaker.R;

import java.io.File;
import java.util.ArrayList;

public final class AppPreferences {

    /**
     * Opens the main "collagemaker" file. If that call throws NullPointerException it retries
     * through the application instance. If that also fails it logs the context and returns null.
     */
    public static SharedPreferences getPreferences(Context context) {
        SharedPreferences sharedPreferences = null;
        try {
            sharedPreferences = context.getSharedPreferences("collagemaker", Context.MODE_PRIVATE);
        } catch (NullPointerException e) {
            e.printStackTrace();
            try {
                sharedPreferences = CollageMakerApplication.getInstance().getSharedPreferences("collagemaker", Context.MODE_PRIVATE);
            } catch (Exception ee) {
                ee.printStackTrace();
            }
            if (sharedPreferences == null) {
                Logger.info("PreferenceException", "getSharedPreferences return null," + context);
            }
        }
        return sharedPreferences;
    }

    /**
     * Opens the separate "iab" file, which keeps purchase, flag and hidden-package values apart
     * from the main settings file.
     */
    public static SharedPreferences getIabPreferences(Context context) {
        SharedPreferences sharedPreferences = null;
        try {
            sharedPreferences = context.getSharedPreferences("iab", Context.MODE_PRIVATE);
        } catch (NullPointerException e) {
            e.printStackTrace();
            sharedPreferences = context.getSharedPreferences("iab", Context.MODE_PRIVATE);
        }
        return sharedPreferences;
    }

    /**
     * Returns the version code recorded by the last upgradePreferences run; 0 means no version has
     * been stored yet.
     */
    public static int getCollageVersionCode(Context context) {
        return getPreferences(context).getInt("CollageVersionCode", 0);
    }

    /**
     * Moves stored settings from the version recorded in CollageVersionCode to the running app
     * version, queuing every change on one editor that is applied at the end.
     */
    public static void upgradePreferences(Context context) {
        int oldVersionCode = getCollageVersionCode(context);
        // Running app version as reported by DimenUtils; it becomes the stored code once the
        // migration steps have been queued.
        int currentVersionCode = DimenUtils.getAppVersionCode(context);
        Logger.info("Preferences", "onUpgrade" + " oldVersion = " + oldVersionCode);

        SharedPreferences.Editor editor = getPreferences(context).edit();
        // Runs only when an upgrade crosses version 56 from an earlier stored version. The
        // oldVersionCode > 0 test skips installs that never stored a version. Example: stored 55
        // and running 57 runs this block, while stored 0 skips it.
        if (oldVersionCode > 0 && oldVersionCode < 56 && currentVersionCode >= 56) {
            editor.putBoolean("EnableMoreNew", true);

            // Old values are read from the same "collagemaker" file through the application
            // instance, while writes go to the shared editor. If the instance is null the
            // background conversion is skipped, but EnableMoreNew is still written.
            Context ctx = CollageMakerApplication.getInstance();
            if (ctx != null) {
                String oldBgId = null;
                int oldBgMode = 0;
                Pair<Integer, String> result = null;

                // Old builds stored a power-of-two mode code, which getModePair turns into a new
                // mode plus an ID. For example, stored 32 becomes mode 4 with ID "White", and a
                // missing key defaults to 2, which becomes mode 2 with "Blur".
                oldBgMode = getPreferences(ctx).getInt("BackgroundMode", 2);
                result = getModePair(oldBgMode, "Blur", 2);
                oldBgId = result.second;
                oldBgMode = result.first;
                editor.putString("BackgroundID", oldBgId);
                editor.putInt("BackgroundMode", oldBgMode);

                {
                    oldBgMode = getPreferences(ctx).getInt("SingleBackgroundMode1", 2);
                    result = getModePair(oldBgMode, "Blur", 2);
                    oldBgId = result.second;
                    oldBgMode = result.first;
                    editor.putString("SingleBackgroundID1", oldBgId);
                    editor.putInt("SingleBackgroundMode1", oldBgMode);

                    oldBgMode = getPreferences(ctx).getInt("SingleBackgroundMode2", 2);
                    result = getModePair(oldBgMode, "Blur", 2);
                    oldBgId = result.second;
                    oldBgMode = result.first;
                    editor.putString("SingleBackgroundID2", oldBgId);
                    editor.putInt("SingleBackgroundMode2", oldBgMode);
                }

                // The free-mode background defaults to old code 512, which getModePair maps to
                // mode 16 with ID "H1". That matches the defaults of getFreeBgMode and
                // getFreeBgId. The "H1"/16 arguments only take effect for codes getModePair does
                // not list.
                oldBgMode = getPreferences(ctx).getInt("FreeBgMode", 512);
                result = getModePair(oldBgMode, "H1", 16);
                oldBgId = result.second;
                oldBgMode = result.first;
                editor.putString("FreeBgID", oldBgId);
                editor.putInt("FreeBgMode", oldBgMode);
            }
        }

        // Crossing version 58 replaces six older stored language labels with their new text. Any
        // other stored value, including the empty default from getLanguage, passes through the
        // switch unchanged.
        if (oldVersionCode > 0 && oldVersionCode < 58 && currentVersionCode >= 58) {
            String language = getLanguage(CollageMakerApplication.getInstance());
            switch (language) {
                case "Espa\u00f1a":
                    editor.putString("language", "Español");
                    break;
                case "हिंदी":
                    editor.putString("language", "\u0939\u093f\u0928\u094d\u0926\u0940");
                    break;
                case "Русский язык":
                    editor.putString("language", "Русский");
                    break;
                case "slovenský jazyk":
                    editor.putString("language", "Slovenčina");
                    break;
                case "Indonesia":
                    editor.putString("language", "Bahasa Indonesia");
                    break;
                case "tiếng Việt":
                    editor.putString("language", "Tiếng Việt");
                    break;
            }
        }

        // The cases have no break, so each one falls into those below it and the removals add up.
        // A stored version of 47 removes the 45–49 keys, then the 53 key, then the 55 key, while 0
        // (nothing stored) removes every listed key. Versions not listed, such as 50 or 56, remove
        // nothing.
        switch (oldVersionCode) {
            case 0:
                editor
                        .remove("isShowFollowME")
                        .remove("CollageSwapGuideShowFlag")
                        .remove("EnabelGradientBgHot")
                        .remove("EnabelE1BgNew")
                        .remove("EnabelF1BgNew")
                        .remove("EnabelH1BgNew")
                        .remove("EnabelStickerMummyNew")
                        .remove("EnabelStickerSoonlineNew")
                        .remove("EnabelStickerSpeechbubbleNew")
                        .remove("EnabelStickerBabyWishNew")
                        .remove("EnabelStickerOneFineDayNew")
                        .remove("EnabelStickerFathersDayNew")
                        .remove("DefaultPatternPager")
                        .remove("EnabelSnapNew")
                        .remove("EnabelPatternEmojiNew");

            case 45:
            case 46:
            case 47:
            case 48:
            case 49:
                editor
                        .remove("EnabelPatternEmojiNew")
                        .remove("EnabelPatternOrnamentsNew")
                        .remove("EnabelStickerOmgNew")
                        .remove("StickerIndependenceDayNew");

            case 53:
                editor.remove("EnabelPatternXmasNew");

            case 55:
                editor.remove("EnabelPatternEmoji2New");
        }
        // The running version is recorded last, so the next call compares against it and the
        // version-gated if blocks above do not run again.
        editor.putInt("CollageVersionCode", currentVersionCode);
        // apply queues all the edits as one batch and writes them asynchronously; later reads
        // through getPreferences in this process already see the new values.
        editor.apply();
    }

    // Maps a legacy background mode to the new (mode, id) pair; unknown modes keep the given defaults.
    private static Pair<Integer, String> getModePair(int oldBgBlurMode, String oldBgBlurId,
            int newBgBlurMode) {
        // Example: called with defaults ("Blur", 2) and old code 4096, this returns (16,
        // "Halloween"), while an unlisted code such as 3 returns (2, "Blur"). Every code from 4
        // up, except 32, maps to mode 16 and differs only by ID.
        switch (oldBgBlurMode) {
            case 1:
                oldBgBlurId = "Color";
                newBgBlurMode = 1;
                break;
            case 2:
                oldBgBlurId = "Blur";
                newBgBlurMode = 2;
                break;
            case 4:
                oldBgBlurId = "A1";
                newBgBlurMode = 16;
                break;
            case 8:
                oldBgBlurId = "B1";
                newBgBlurMode = 16;
                break;
            case 16:
                oldBgBlurId = "C1";
                newBgBlurMode = 16;
                break;
            case 32:
                oldBgBlurId = "White";
                newBgBlurMode = 4;
                break;
            case 64:
                oldBgBlurId = "G1";
                newBgBlurMode = 16;
                break;
            case 128:
                oldBgBlurId = "E1";
                newBgBlurMode = 16;
                break;
            case 256:
                oldBgBlurId = "F1";
                newBgBlurMode = 16;
                break;
            case 512:
                oldBgBlurId = "H1";
                newBgBlurMode = 16;
                break;
            case 1024:
                oldBgBlurId = "Emoji";
                newBgBlurMode = 16;
                break;
            case 2048:
                oldBgBlurId = "Ornaments";
                newBgBlurMode = 16;
                break;
            case 4096:
                oldBgBlurId = "Halloween";
                newBgBlurMode = 16;
                break;
            case 8192:
                oldBgBlurId = "Thanksgiving";
                newBgBlurMode = 16;
                break;
            case 16384:
                oldBgBlurId = "Xmas";
                newBgBlurMode = 16;
                break;
            case 32768:
                oldBgBlurId = "Emoji2";
                newBgBlurMode = 16;
                break;
        }
        return new Pair<>(newBgBlurMode, oldBgBlurId);
    }

    /**
     * Defaults to 0 when nothing has been counted. setSavedCount overwrites the value rather than
     * adding to it, so any increment is done by the caller.
     */
    public static int getSavedCount(Context context) {
        return getPreferences(context).getInt("SavedCount", 0);
    }

    public static void setSavedCount(Context context, int savedCount) {
        getPreferences(context).edit().putInt("SavedCount", savedCount).apply();
    }

    public static boolean isRated(Context context) {
        return getPreferences(context).getBoolean("isRated", false);
    }

    public static void setRated(Context context) {
        getPreferences(context).edit().putBoolean("isRated", true).apply();
    }

    public static int getRateCount(Context context) {
        return getPreferences(context).getInt("getRateCount", 0);
    }

    /**
     * Returns an empty string when no uuid was ever stored; no value is generated here.
     */
    public static String getUuid(Context context) {
        final String UUID = "uuid";
        return getPreferences(context).getString(UUID, "");
    }

    /**
     * -1 means no new-user version has been recorded.
     */
    public static int getNewUserVersion(Context context) {
        final String NEW_USER_VERSION = "NewUserVersion";
        return getPreferences(context).getInt(NEW_USER_VERSION, -1);
    }

    public static boolean isDebugMode(Context context) {
        final String DEBUG_MODE = "debugMode";
        return getPreferences(context).getBoolean(DEBUG_MODE, false);
    }

    public static void setLogCollection(Context context, boolean logCollection) {
        final String LOG_COLLECTION = "logCollection";
        getPreferences(context).edit().putBoolean(LOG_COLLECTION, logCollection).apply();
    }

    /**
     * Returns an empty string when unset. upgradePreferences relies on this non-null default when
     * it switches on the value.
     */
    public static String getLanguage(Context context) {
        final String LANGUAGE = "language";
        return getPreferences(context).getString(LANGUAGE, "");
    }

    public static void setLanguage(Context context, String lan) {
        final String LANGUAGE = "language";
        getPreferences(context).edit().putString(LANGUAGE, lan).apply();
    }

    /**
     * Returns the stored path only while it still exists on disk. Otherwise it falls back to a
     * "CollageMaker" directory at the root of external storage and creates it if needed. The
     * fallback is not written back, so a stale stored path stays in preferences and is checked
     * again on every call.
     */
    public static String getSavePath(Context context) {
        final String SAVE_PATH = "savePath";
        String defaultSavePath;
        if (getPreferences(context).contains(SAVE_PATH)) {
            defaultSavePath = getPreferences(context).getString(SAVE_PATH, null);
            if (FileUtils.isFileExists(defaultSavePath)) {
                return defaultSavePath;
            }
        }
        defaultSavePath = Environment.getExternalStorageDirectory().getAbsolutePath()
                + "/CollageMaker";
        File defaultSaveFile = new File(defaultSavePath);
        // A plain file with the same name would block mkdirs, so it is deleted before the
        // directory is created.
        if (defaultSaveFile.exists() && !defaultSaveFile.isDirectory()) {
            defaultSaveFile.delete();
        }
        if (!defaultSaveFile.exists()) {
            // retry once if the first attempt failed and the directory still does not exist
            if (!defaultSaveFile.mkdirs() && !defaultSaveFile.isDirectory()) {
                defaultSaveFile.mkdirs();
            }
        }
        // The default path is returned even when both mkdirs attempts failed, so this value alone
        // does not prove the directory exists.
        return defaultSavePath;
    }

    public static void setSavePath(Context context, String savePath) {
        final String SAVE_PATH = "savePath";
        getPreferences(context).edit().putString(SAVE_PATH, savePath).apply();
    }

    public static String getGpuModel(Context context) {
        final String GPU_MODEL = "gpuModel";
        return getPreferences(context).getString(GPU_MODEL, "");
    }

    public static int getImageBgBlurLevel(Context context) {
        final String IMAGE_BG_BLUR_LEVEL = "imageBgBlurLevel";
        return getPreferences(context).getInt(IMAGE_BG_BLUR_LEVEL, 2);
    }

    /**
     * Stores the blur level that getImageBgBlurLevel reads back; that getter returns 2 when
     * nothing has been stored.
     */
    public static void setImageBgBlurLevel(Context context, int level) {
        final String IMAGE_BG_BLUR_LEVEL = "imageBgBlurLevel";
        getPreferences(context).edit().putInt(IMAGE_BG_BLUR_LEVEL, level).apply();
    }

    public static void setIsImageCustomMode(Context context, boolean isCustomMode) {
        final String IS_IMAGE_CUSTOM_MODE = "IsImageCustomMode";
        getPreferences(context).edit().putBoolean(IS_IMAGE_CUSTOM_MODE, isCustomMode).apply();
    }

    public static void setImageBgColor(Context context, int color) {
        final String IMAGE_BG_COLOR = "ImageBGColor";
        getPreferences(context).edit().putInt(IMAGE_BG_COLOR, color).apply();
    }

    /**
     * A null uri is ignored rather than stored, so this setter cannot clear an earlier pattern.
     */
    public static void setBgPatternUri(Context context, Uri uri) {
        if (uri == null) return;

        final String PATTERN_URI = "BGPatternUri";
        getPreferences(context).edit().putString(PATTERN_URI, uri.toString()).apply();
    }

    /**
     * A missing or empty stored string yields the resource URI of the basic pattern drawable.
     * Otherwise the stored text is parsed back, reversing the toString used in setBgPatternUri.
     */
    public static Uri getBgPatternUri(Context context) {
        final String PATTERN_URI = "BGPatternUri";
        String uriStr = getPreferences(context).getString(PATTERN_URI, "");
        Uri defaultUri = DimenUtils.getResourceUri(context, R.drawable.pattern_basic_001);
        return !TextUtils.isEmpty(uriStr) ? Uri.parse(uriStr) : defaultUri;
    }

    /**
     * Single-collage IDs are stored per collage index, so index 2 writes "SingleBackgroundID2";
     * the other case uses one shared "BackgroundID" key. The same index must be current when
     * getBackgroundId reads the value back.
     */
    public static void setBackgroundId(Context context, String id, boolean singleCollage) {
        if (singleCollage) {
            final String SINGLE_BACKGROUND_ID = "SingleBackgroundID";
            getPreferences(context).edit()
                    .putString(SINGLE_BACKGROUND_ID + AppState.getCurrentIndex(), id).apply();
        } else {
            final String BACKGROUND_ID = "BackgroundID";
            getPreferences(context).edit().putString(BACKGROUND_ID, id).apply();
        }
    }

    /**
     * Builds the same key that setBackgroundId writes for this flag and the current index, and
     * defaults to "Blur" in both cases.
     */
    public static String getBackgroundId(Context context, boolean singleCollage) {
        String BACKGROUND_ID = "BackgroundID";
        if (singleCollage) {
            final String SINGLE_BACKGROUND_ID = "SingleBackgroundID";
            BACKGROUND_ID = SINGLE_BACKGROUND_ID + AppState.getCurrentIndex();
        }
        return getPreferences(context).getString(BACKGROUND_ID, "Blur");
    }

    public static void setBackgroundMode(Context context, int mode, boolean singleCollage) {
        if (singleCollage) {
            final String SINGLE_BACKGROUND_MODE = "SingleBackgroundMode";
            getPreferences(context).edit()
                    .putInt(SINGLE_BACKGROUND_MODE + AppState.getCurrentIndex(), mode).apply();
        } else {
            final String BACKGROUND_MODE = "BackgroundMode";
            getPreferences(context).edit().putInt(BACKGROUND_MODE, mode).apply();
        }
    }

    /**
     * Defaults differ by case: 4 for the shared key and 2 for per-index single-collage keys. The 2
     * is the same value getModePair gives an old "Blur" setting.
     */
    public static int getBackgroundMode(Context context, boolean singleCollage) {
        String BACKGROUND_MODE = "BackgroundMode";
        int defaultMode = 4;
        if (singleCollage) {
            final String SINGLE_BACKGROUND_MODE = "SingleBackgroundMode";
            BACKGROUND_MODE = SINGLE_BACKGROUND_MODE + AppState.getCurrentIndex();
            defaultMode = 2;
        }
        return getPreferences(context).getInt(BACKGROUND_MODE, defaultMode);
    }

    public static int getGlScaleProgress(Context context) {
        final String GL_SCALE_PROGRESS = "GlScaleProgress";
        return getPreferences(context).getInt(GL_SCALE_PROGRESS, 0);
    }

    public static void setGlImageBgBlurLevel(Context context, int level) {
        final String IMAGE_BG_BLUR_LEVEL = "GlimageBgBlurLevel";
        getPreferences(context).edit().putInt(IMAGE_BG_BLUR_LEVEL, level).apply();
    }

    public static void setGlImageBgColor(Context context, int color) {
        final String IMAGE_BG_COLOR = "GlImageBGColor";
        getPreferences(context).edit().putInt(IMAGE_BG_COLOR, color).apply();
    }

    public static void setGlBgPatternUri(Context context, Uri uri) {
        if (uri == null) return;

        final String PATTERN_URI = "GlBGPatternUri";
        getPreferences(context).edit().putString(PATTERN_URI, uri.toString()).apply();
    }

    /**
     * Passing null stores null, which SharedPreferences treats as removing the key. Unlike
     * setGlBgPatternUri, this setter can therefore clear the custom URI.
     */
    public static void setGlBgCustomUri(Context context, Uri uri) {
        final String CUSTOM_URI = "GlBGCustomUri";
        getPreferences(context).edit().putString(CUSTOM_URI, uri == null ? null : uri.toString()).apply();
    }

    public static void setGlBackgroundMode(Context context, int mode) {
        final String GL_BACKGROUND_MODE = "GlBackgroundMode";
        getPreferences(context).edit().putInt(GL_BACKGROUND_MODE, mode).apply();
    }

    public static void setGlBackgroundId(Context context, String id) {
        final String GL_BACKGROUND_ID = "GlBackgroundID";
        getPreferences(context).edit().putString(GL_BACKGROUND_ID, id).apply();
    }

    public static String getGlBackgroundId(Context context) {
        final String GL_BACKGROUND_ID = "GlBackgroundID";
        return getPreferences(context).getString(GL_BACKGROUND_ID, "Blur");
    }

    /**
     * -1 signals that no value is stored under this key; the same holds for the color getter
     * below.
     */
    public static int getBackgroundModeBeforeFrame(Context context) {
        final String BACKGROUND_MODE = "BackgroundModeBeforeFrame";
        return getPreferences(context).getInt(BACKGROUND_MODE, -1);
    }

    public static int getBackgroundColorBeforeFrame(Context context) {
        final String BACKGROUND_COLOR = "BackgroundColorBeforeFrame";
        return getPreferences(context).getInt(BACKGROUND_COLOR, -1);
    }

    /**
     * The key is suffixed with the current collage index for single and multi images alike, so
     * index 0 reads "imagePositionMode0". With nothing stored, a single image gets 1 and a
     * multi-image collage gets 2.
     */
    public static int getImagePositionMode(Context context, boolean singleImage) {
        final String IMAGE_POSITION_MODE = "imagePositionMode";
        int defaultMode = singleImage ? 1 : 2;
        return getPreferences(context).getInt(IMAGE_POSITION_MODE + AppState.getCurrentIndex(),
                defaultMode);
    }

    public static void setImagePositionMode(Context context, int mode) {
        final String IMAGE_POSITION_MODE = "imagePositionMode";
        getPreferences(context).edit()
                .putInt(IMAGE_POSITION_MODE + AppState.getCurrentIndex(), mode).apply();
    }

    /**
     * Defaults to true, so a fresh install counts as a new user until something stores false.
     */
    public static boolean isNewUser(Context context) {
        final String IS_NEW_USER = "isNewUser";
        return getPreferences(context).getBoolean(IS_NEW_USER, true);
    }

    public static void setShowAnimCircleVersion(Context context, int version) {
        final String SHOW_ANIM_CIRCLE_VERSION = "ShowAnimCircleVersion";
        getPreferences(context).edit().putInt(SHOW_ANIM_CIRCLE_VERSION, version).apply();
    }

    /**
     * The list is stored as one string joined with '#', so "a#b#c" yields [a, b, c], and a missing
     * or empty value yields an empty list. String.split drops trailing empty pieces, so "a#b#"
     * also yields two items. Exceptions are caught, and the items collected so far are returned.
     */
    public static ArrayList<String> getRecentEmojiList(Context context) {
        final String RECENT_EMOJI_ARRAY = "recentEmojiArray";
        ArrayList<String> emojiList = new ArrayList<>();
        try {
            String emojis = getPreferences(context).getString(RECENT_EMOJI_ARRAY, null);
            if (emojis != null && !emojis.equals("")) {
                String[] emojiArray = emojis.split("#");
                for (String str : emojiArray) {
                    emojiList.add(str);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return emojiList;
    }

    /**
     * Records the id of the running process; the stored value changes whenever this is called from
     * a new process.
     */
    public static void saveCrashCheckPid(Context context) {
        final String PID_AFTER_LAST_CRASH_CHECK = "PidAfterLastCrashCheck";
        getPreferences(context).edit().putInt(PID_AFTER_LAST_CRASH_CHECK, Process.myPid()).apply();
    }

    public static boolean isNoGa(Context context) {
        final String NO_GA = "NoGA";
        return getPreferences(context).getBoolean(NO_GA, false);
    }

    public static boolean isTurnOnTags(Context context) {
        final String TURN_ON_TAGS = "isTurnOnTags";
        return getPreferences(context).getBoolean(TURN_ON_TAGS, true);
    }

    /**
     * Read from the "iab" file rather than the main one, under a package-qualified key; defaults
     * to false.
     */
    public static boolean isRemoveAds(Context context) {
        final String REMOVE_ADS = "com.smartapp.photoeditor.collagemaker.removeads";
        return getIabPreferences(context).getBoolean(REMOVE_ADS, false);
    }

    /**
     * Only sets the flag to true; none of these methods clears it.
     */
    public static void setRemoveAds(Context context) {
        final String REMOVE_ADS = "com.smartapp.photoeditor.collagemaker.removeads";
        getIabPreferences(context).edit().putBoolean(REMOVE_ADS, true).apply();
    }

    /**
     * Border defaults to 1.0 and radius to 0 when unset.
     */
    public static float getCollagePercentageBorder(Context context) {
        final String COLLAGE_PERCENTAGE_BORDER = "CollagePercentageBorder";
        return getPreferences(context)
                .getFloat(COLLAGE_PERCENTAGE_BORDER, 1.0F);
    }

    public static float getCollagePercentageRadius(Context context) {
        final String COLLAGE_PERCENTAGE_RADIUS = "CollagePercentageRadius";
        return getPreferences(context).getFloat(COLLAGE_PERCENTAGE_RADIUS, 0);
    }

    public static void setRecentVideoFolder(Context context, String folderName) {
        final String RECENT_VIDEO_FOLDER = "RecentVideoFolder";
        getPreferences(context).edit().putString(RECENT_VIDEO_FOLDER, folderName).apply();
    }

    public static String getRecentPhotoFolder(Context context) {
        final String RECENT_PHOTO_FOLDER = "RecentPhotoFolder";
        return getPreferences(context).getString(RECENT_PHOTO_FOLDER, null);
    }

    public static void setRecentPhotoFolder(Context context, String photoFolder) {
        final String RECENT_PHOTO_FOLDER = "RecentPhotoFolder";
        getPreferences(context).edit().putString(RECENT_PHOTO_FOLDER, photoFolder).apply();
    }

    /**
     * Generic access to the main file under any caller-supplied key. The matching getter returns
     * null for a missing key, where the typed getters here supply their own defaults.
     */
    public static void setStringPreference(Context context, String key, String value) {
        getPreferences(context).edit().putString(key, value).apply();
    }

    public static String getStringPreference(Context context, String key) {
        return getPreferences(context).getString(key, null);
    }

    public static boolean isFirstPhotoInterstitialFinished(Context context) {
        final String FIRST_PHOTO_INTERSTITIAL = "isFirstPhotoInterstitialFinished";
        return getPreferences(context).getBoolean(FIRST_PHOTO_INTERSTITIAL, false);
    }

    /**
     * Uses commit, which writes synchronously and blocks until the write finishes, instead of
     * apply; setPhotoSaveTimesSinceLastInterstitial does the same.
     */
    public static void setFirstPhotoInterstitialFinished(Context context, boolean showed) {
        final String FIRST_PHOTO_INTERSTITIAL = "isFirstPhotoInterstitialFinished";
        getPreferences(context).edit().putBoolean(FIRST_PHOTO_INTERSTITIAL, showed).commit();
    }

    public static int getPhotoSaveTimesSinceLastInterstitial(Context context) {
        return getPreferences(context).getInt("PhotoSaveTimesSinceLastInterstitial", 0);
    }

    public static void setPhotoSaveTimesSinceLastInterstitial(Context context, int times) {
        final String PHOTO_SAVE_TIMES_SINCE_LAST_INTERSTITIAL = "PhotoSaveTimesSinceLastInterstitial";
        getPreferences(context).edit()
                .putInt(PHOTO_SAVE_TIMES_SINCE_LAST_INTERSTITIAL, times).commit();
    }

    /**
     * Stored as a JSON list of URI strings. File URIs are kept only if the file still exists; a
     * missing file is dropped from the result and deleted through its resolved path. Other URIs
     * are kept without checks. Any parse or cast error is caught, and the URIs gathered so far are
     * returned. The cleaned list is not written back, so dropped entries are checked again on each
     * call.
     */
    public static ArrayList<Uri> getRecentStickers(Context context) {
        final String RECENT_STICKER = "RecentSticker";
        ArrayList<Uri> shownStickers = new ArrayList<>();
        String serializedString = getPreferences(context).getString(RECENT_STICKER, "");
        try {
            if (!TextUtils.isEmpty(serializedString)) {
                ArrayList<String> stickerUriStrings = (ArrayList<String>) JsonUtils.fromJson(serializedString);
                for (String uriString : stickerUriStrings) {
                    Uri uri = Uri.parse(uriString);
                    if (uri != null && DimenUtils.isFileUri(uri.toString())) {
                        if (FileUtils.isFileExists(uri)) {
                            shownStickers.add(uri);
                        } else {
                            FileUtils.deleteFile(DimenUtils.resolveUri(uri));
                        }
                    } else {
                        shownStickers.add(uri);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return shownStickers;
    }

    public static void setSelectFontPosition(Context context, int position) {
        final String SELECT_FONT_POSITION = "SelectFontPosition";
        getPreferences(context).edit().putInt(SELECT_FONT_POSITION, position).apply();
    }

    /**
     * Null or empty keys are ignored, so the previous font key stays stored.
     */
    public static void setTextFontKey(Context context, String key) {
        final String TEXT_FONT_KEY = "KEY_TEXT_FONT";
        if (!TextUtils.isEmpty(key)) {
            getPreferences(context).edit().putString(TEXT_FONT_KEY, key).apply();
        }
    }

    /**
     * 0L when no click time has been stored.
     */
    public static long getAppWallClickedTime(Context context) {
        return getPreferences(context).getLong("appWallClickedTime", 0L);
    }

    /**
     * One template ID is stored per image count, so count 3 uses "TemplateDrawableId_3"; each
     * change is also logged.
     */
    public static void setTemplateDrawableId(Context context, int count, int id) {
        final String DRAWABLE_ID = "TemplateDrawableId_";
        Logger.info("Preferences", "setTemplateDrawableId count = " + count + ", id = " + id);
        getPreferences(context).edit().putInt(DRAWABLE_ID + count, id).apply();
    }

    /**
     * With nothing stored for that count, the default comes from
     * TemplateDefaults.getDefaultTemplateId(count).
     */
    public static int getTemplateDrawableId(Context context, int count) {
        final String DRAWABLE_ID = "TemplateDrawableId_";
        return getPreferences(context)
                .getInt(DRAWABLE_ID + count, TemplateDefaults.getDefaultTemplateId(count));
    }

    public static void disableHintDragSwap(Context context) {
        final String KEY_HINT_DRAG_SWAP = "enabledHintDragSwap";
        getPreferences(context).edit().putBoolean(KEY_HINT_DRAG_SWAP, false).apply();
    }

    public static boolean isShowAnimCircleEnabled(Context context) {
        final String KEY_SHOW_ANIM_CIRCLE = "enabledShowAnimCircle";
        return getPreferences(context).getBoolean(KEY_SHOW_ANIM_CIRCLE, true);
    }

    public static void setShowAnimCircleEnabled(Context context, boolean enabled) {
        final String KEY_SHOW_ANIM_CIRCLE = "enabledShowAnimCircle";
        getPreferences(context).edit().putBoolean(KEY_SHOW_ANIM_CIRCLE, enabled).apply();
    }

    public static void setCircleAnimScreenWidth(Context context, int screenWidth) {
        final String KEY_ANIM_CIRCLE_SCREEN_WIDTH = "AnimCircleScreenWidth";
        getPreferences(context).edit().putInt(KEY_ANIM_CIRCLE_SCREEN_WIDTH, screenWidth).apply();
    }

    public static int getPatternGradientPosition(Context context) {
        final String KEY_PATTERN_GRADIENT = "PatternGradientPosition";
        return getPreferences(context).getInt(KEY_PATTERN_GRADIENT, -1);
    }

    public static void setGlPatternGradientPosition(Context context, int position) {
        final String KEY_PATTERN_GRADIENT = "GlPatternGradientPosition";
        getPreferences(context).edit().putInt(KEY_PATTERN_GRADIENT, position).apply();
    }

    /**
     * 20 when unset.
     */
    public static int getFreeBorderProgress(Context context) {
        final String KEY_FREE_BORDER_PROGRESS = "FreeBorderProgress";
        return getPreferences(context).getInt(KEY_FREE_BORDER_PROGRESS, 20);
    }

    public static void setFreeBgId(Context context, String id) {
        final String KEY_FREE_BG_ID = "FreeBgID";
        getPreferences(context).edit().putString(KEY_FREE_BG_ID, id).apply();
    }

    /**
     * The default "H1" and getFreeBgMode's default 16 match what upgradePreferences produces from
     * old FreeBgMode code 512.
     */
    public static String getFreeBgId(Context context) {
        final String KEY_FREE_BG_ID = "FreeBgID";
        return getPreferences(context).getString(KEY_FREE_BG_ID, "H1");
    }

    public static void setFreeBgMode(Context context, int mode) {
        final String KEY_FREE_BG_MODE = "FreeBgMode";
        getPreferences(context).edit().putInt(KEY_FREE_BG_MODE, mode).apply();
    }

    public static int getFreeBgMode(Context context) {
        final String KEY_FREE_BG_MODE = "FreeBgMode";
        return getPreferences(context).getInt(KEY_FREE_BG_MODE, 16);
    }

    public static void setFreeBgColor(Context context, int color) {
        final String KEY_FREE_BG_COLOR = "FreeBgColor";
        getPreferences(context).edit().putInt(KEY_FREE_BG_COLOR, color).apply();
    }

    public static void setIsFreeCustomMode(Context context, boolean isCustomMode) {
        final String KEY_IS_FREE_CUSTOM_MODE = "IsFreeCustomMode";
        getPreferences(context).edit().putBoolean(KEY_IS_FREE_CUSTOM_MODE, isCustomMode).apply();
    }

    public static void setFreeBlurLevel(Context context, int level) {
        final String KEY_FREE_BLUR_LEVEL = "FreeBlurLevel";
        getPreferences(context).edit().putInt(KEY_FREE_BLUR_LEVEL, level).apply();
    }

    public static int getFreeBlurLevel(Context context) {
        final String KEY_FREE_BLUR_LEVEL = "FreeBlurLevel";
        return getPreferences(context).getInt(KEY_FREE_BLUR_LEVEL, 1);
    }

    public static void setFreeBgGradientPosition(Context context, int position) {
        final String KEY_FREE_BG_GRADIENT_POSITION = "FreeBgGradientPosition";
        getPreferences(context).edit().putInt(KEY_FREE_BG_GRADIENT_POSITION, position).apply();
    }

    /**
     * A missing or empty value falls back to the resource URI of pattern_h1_08.
     */
    public static Uri getFreeBgPatternUri(Context context) {
        final String KEY_FREE_BG_PATTERN_URI = "FreeBGPatternUri";
        String uriStr = getPreferences(context).getString(KEY_FREE_BG_PATTERN_URI, "");
        Uri defaultUri = DimenUtils.getResourceUri(context, R.drawable.pattern_h1_08);
        return !TextUtils.isEmpty(uriStr) ? Uri.parse(uriStr) : defaultUri;
    }

    /**
     * uri must not be null, since toString is called on it directly.
     */
    public static void setFreeBgPatternUri(Context context, Uri uri) {
        final String KEY_FREE_BG_PATTERN_URI = "FreeBGPatternUri";
        getPreferences(context).edit().putString(KEY_FREE_BG_PATTERN_URI, uri.toString()).apply();
    }

    public static int getFreeBgGradientPosition(Context context) {
        final String KEY_FREE_BG_GRADIENT_POSITION = "FreeBgGradientPosition";
        return getPreferences(context).getInt(KEY_FREE_BG_GRADIENT_POSITION, -1);
    }

    public static float getFreeFullScale(Context context) {
        final String KEY_FREE_FULL_SCALE = "FreeFullScale";
        // Full scale defaults to 1 when unset.
        return getPreferences(context).getFloat(KEY_FREE_FULL_SCALE, 1);
    }

    public static void setTextStyle(Context context, int style) {
        final String KEY_TEXT_STYLE = "TextStyle";
        getPreferences(context).edit().putInt(KEY_TEXT_STYLE, style).apply();
    }

    public static void setTextStickMode(Context context, int stickMode) {
        final String KEY_TEXT_STICK_MODE = "TextStickMode";
        getPreferences(context).edit().putInt(KEY_TEXT_STICK_MODE, stickMode).apply();
    }

    /**
     * 0 means no first-enter time has been stored.
     */
    public static long getFirstEnterTime(Context context) {
        final String KEY_FIRST_ENTER_TIME = "FirstEnterTime";
        return getPreferences(context).getLong(KEY_FIRST_ENTER_TIME, 0);
    }

    /**
     * Flags in the iab file default to true when absent, so an unknown key reads as enabled.
     */
    public static boolean isIabFlagEnabled(Context context, String key) {
        return getIabPreferences(context).getBoolean(key, true);
    }

    public static void setIabFlag(Context mContext, String key, boolean flag) {
        getIabPreferences(mContext).edit().putBoolean(key, flag).apply();
    }

    /**
     * The timestamp is stored under the key plus "Time", so key "x" becomes "xTime", beside the
     * flag that uses the same base key.
     */
    public static void setIabTime(Context mContext, String key, long value) {
        getIabPreferences(mContext).edit().putLong(key + "Time", value).apply();
    }

    /**
     * A package is shown unless it was hidden: "Hidden" is appended to the key in the iab file.
     */
    public static boolean isPackageHidden(Context context, String key) {
        return getIabPreferences(context).getBoolean(key + "Hidden", false);
    }

    public static int getLocalStickerPackageVersion(Context context) {
        final String KEY_LOCAL_STICKER_PACKAGE_VERSION = "LocalStickerPackageVersion";
        return getPreferences(context).getInt(KEY_LOCAL_STICKER_PACKAGE_VERSION, 0);
    }

    public static void setLocalStickerPackageVersion(Context context, int version) {
        final String KEY_LOCAL_STICKER_PACKAGE_VERSION = "LocalStickerPackageVersion";
        getPreferences(context).edit().putInt(KEY_LOCAL_STICKER_PACKAGE_VERSION, version).apply();
    }

    /**
     * Defaults to Integer.MAX_VALUE while the local version defaults to 0, so with nothing stored
     * the remote value is greater than any stored local version.
     */
    public static int getRemoteStickerPackageVersion(Context context) {
        final String KEY_NEWEST_STICKER_PACKAGE_VERSION = "RemoteStickerPackageVersion";
        return getPreferences(context).getInt(KEY_NEWEST_STICKER_PACKAGE_VERSION, Integer.MAX_VALUE);
    }

    public static String getHomeNewStickerUrl(Context context) {
        final String KEY_HOME_NEW_STICKER_URL = "HomeNewStickerUrl";
        return getPreferences(context).getString(KEY_HOME_NEW_STICKER_URL, null);
    }

    public static void clearStickerNewMark(Context context) {
        final String KEY_ENABLE_STICKER_NEW = "EnableStickerNewMark";
        getPreferences(context).edit().putBoolean(KEY_ENABLE_STICKER_NEW, false).apply();
    }

    /**
     * Defaults to true until clearStickerNewMark stores false; the background mark below works the
     * same way with clearBgNewMark.
     */
    public static boolean isStickerNewMarkEnabled(Context context) {
        final String KEY_ENABLE_STICKER_NEW = "EnableStickerNewMark";
        return getPreferences(context).getBoolean(KEY_ENABLE_STICKER_NEW, true);
    }

    public static void clearBgNewMark(Context context) {
        final String KEY_ENABLE_BG_NEW = "EnableBgNewMark";
        getPreferences(context).edit().putBoolean(KEY_ENABLE_BG_NEW, false).apply();
    }

    public static boolean isBgNewMarkEnabled(Context context) {
        final String KEY_ENABLE_BG_NEW = "EnableBgNewMark";
        return getPreferences(context).getBoolean(KEY_ENABLE_BG_NEW, true);
    }

    public static void setHasDeniedStorageAccess(Context context) {
        final String KEY_HAS_DENIED_STORAGE_ACCESS = "HasDeniedStorageAccess";
        getPreferences(context).edit().putBoolean(KEY_HAS_DENIED_STORAGE_ACCESS, true).apply();
    }

    public static boolean hasDeniedStorageAccess(Context context) {
        final String KEY_HAS_DENIED_STORAGE_ACCESS = "HasDeniedStorageAccess";
        return getPreferences(context).getBoolean(KEY_HAS_DENIED_STORAGE_ACCESS, false);
    }

    /**
     * -1 when no texture size has been stored.
     */
    public static int getMaxTextureSize(Context context) {
        final String KEY_MAX_TEXTURE_SIZE = "MaxTextureSize";
        return getPreferences(context).getInt(KEY_MAX_TEXTURE_SIZE, -1);
    }

    public static void clearMoreNew(Context context) {
        final String KEY_ENABLE_MORE_NEW = "EnableMoreNew";
        getPreferences(context).edit().putBoolean(KEY_ENABLE_MORE_NEW, false).apply();
    }

    /**
     * Defaults to false. upgradePreferences sets it to true for upgrades that cross version 56,
     * and clearMoreNew resets it.
     */
    public static boolean isMoreNew(Context context) {
        final String KEY_ENABLE_MORE_NEW = "EnableMoreNew";
        return getPreferences(context).getBoolean(KEY_ENABLE_MORE_NEW, false);
    }
}

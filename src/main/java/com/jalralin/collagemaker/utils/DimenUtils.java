package com.jalralin.collagemaker.utils;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.Layout;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.jalralin.collagemaker.appdata.AppPreferences;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

/**
 * Sizes, toasts, resource and file URIs, app facts and the blurred-background transform. Several
 * members have more than one name; the others delegate to the first.
 */
public final class DimenUtils {
    private static final String TAG = "DimenUtils";
    private static final Random RANDOM = new Random();
    /** Text fitted to its view never gets smaller than this, in sp. */
    private static final float MIN_TEXT_SIZE_SP = 8.0F;

    private DimenUtils() {
    }

    // ----- sizes -----

    /** dp to pixels, rounded; at density 3, 30dp is 90px. */
    public static int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5F);
    }

    public static int dp2px(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static int dp(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    // ----- toasts -----

    public static void showToast(Context context, String message) {
        if (context != null && message != null) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        }
    }

    /** A short toast from the application, yOffset pixels above the bottom edge. */
    public static void showToast(String message, int yOffset) {
        if (message == null) {
            return;
        }
        Toast toast = Toast.makeText(AppGlideContext.getContext(), message, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, yOffset);
        toast.show();
    }

    // ----- text fitting -----

    /**
     * Fits the label's text to its width: whenever the view is laid out and its longest line is
     * wider than the room it has, the text size shrinks to fit, down to 8sp. Translated labels
     * differ in length, so the fit is made on the laid-out view.
     */
    public static void fitTextSize(TextView textView, Context context) {
        if (textView == null) {
            return;
        }
        textView.removeOnLayoutChangeListener(TEXT_FITTER);
        textView.addOnLayoutChangeListener(TEXT_FITTER);
        if (textView.getWidth() > 0) {
            fitText(textView);
        }
    }

    public static void styleTextView(TextView textView, Context context) {
        fitTextSize(textView, context);
    }

    public static void applyTitleFont(TextView textView, Context context) {
        fitTextSize(textView, context);
    }

    public static void fitTitleText(TextView textView, Context context) {
        fitTextSize(textView, context);
    }

    public static void styleTitleText(TextView textView, Context context) {
        fitTextSize(textView, context);
    }

    private static final View.OnLayoutChangeListener TEXT_FITTER = new View.OnLayoutChangeListener() {
        @Override
        public void onLayoutChange(final View v, int left, int top, int right, int bottom,
                                   int oldLeft, int oldTop, int oldRight, int oldBottom) {
            // Resized after this layout pass, not inside it.
            v.post(new Runnable() {
                @Override
                public void run() {
                    fitText((TextView) v);
                }
            });
        }
    };

    private static void fitText(TextView textView) {
        CharSequence text = textView.getText();
        int room = textView.getWidth() - textView.getCompoundPaddingLeft() - textView.getCompoundPaddingRight();
        if (TextUtils.isEmpty(text) || room <= 0) {
            return;
        }
        float widest = 0;
        for (String line : text.toString().split("\n")) {
            widest = Math.max(widest, Layout.getDesiredWidth(line, textView.getPaint()));
        }
        float minSize = MIN_TEXT_SIZE_SP * textView.getResources().getDisplayMetrics().scaledDensity;
        float size = textView.getTextSize();
        if (widest > room && size > minSize) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, Math.max(minSize, size * room / widest));
        }
    }

    // ----- resources -----

    /**
     * android.resource://&lt;package&gt;/&lt;type&gt;/&lt;entry name&gt;, e.g.
     * android.resource://com.smartapp.photoeditor.collagemaker/drawable/pattern_basic_001. Null for
     * an unknown id.
     */
    public static Uri getResourceUri(Context context, int resId) {
        try {
            return new Uri.Builder().scheme(ContentResolver.SCHEME_ANDROID_RESOURCE)
                    .authority(context.getPackageName())
                    .appendPath(context.getResources().getResourceTypeName(resId))
                    .appendPath(context.getResources().getResourceEntryName(resId))
                    .build();
        } catch (Exception e) {
            Log.w(TAG, "no resource " + resId);
            return null;
        }
    }

    /** The app's drawable of that name, or 0. */
    public static int getDrawableId(Context context, String name) {
        if (TextUtils.isEmpty(name)) {
            return 0;
        }
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }

    /** The entry name at the end of a resource URI. */
    public static String getResName(String uriString) {
        return uriString == null ? null : Uri.parse(uriString).getLastPathSegment();
    }

    /**
     * The app's string of that resource name; a text that names no string is shown as it is.
     */
    public static CharSequence getStringRes(String nameOrText, Context context) {
        if (TextUtils.isEmpty(nameOrText)) {
            return "";
        }
        int id = context.getResources().getIdentifier(nameOrText, "string", context.getPackageName());
        return id != 0 ? context.getText(id) : nameOrText;
    }

    // ----- file paths and URIs -----

    public static String getPathFromUri(Uri uri) {
        return getPathFromUri(AppGlideContext.getContext(), uri);
    }

    /**
     * The file behind a picture URI: the path of a file URI or a plain path; for a content URI the
     * media store's file, or else a copy in the app's cache. Null when it cannot be read.
     */
    public static String getPathFromUri(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        String scheme = uri.getScheme();
        if (scheme == null || ContentResolver.SCHEME_FILE.equals(scheme)) {
            return uri.getPath();
        }
        if (!ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            return null;
        }
        String path = queryDataColumn(context, uri);
        if (!TextUtils.isEmpty(path) && new File(path).isFile()) {
            return path;
        }
        return copyToCache(context, uri);
    }

    public static String getRealPath(Context context, Uri uri) {
        return getPathFromUri(context, uri);
    }

    public static Uri pathToUri(String path) {
        return TextUtils.isEmpty(path) ? null : Uri.fromFile(new File(path));
    }

    /**
     * The file URI of the picture, for use where the content URI can not be read later; the URI
     * itself when it has no file.
     */
    public static Uri resolveUri(Uri uri) {
        String path = getPathFromUri(uri);
        return TextUtils.isEmpty(path) ? uri : pathToUri(path);
    }

    /** A file:// URI string. */
    public static boolean isFileUri(String uriString) {
        return uriString != null && ContentResolver.SCHEME_FILE.equals(Uri.parse(uriString).getScheme());
    }

    /** The chosen save folder exists, or can be made, and can be written to. */
    public static boolean isStoragePathValid(Activity activity) {
        File dir = new File(AppPreferences.getSavePath(activity));
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.isDirectory() && dir.canWrite();
    }

    /** The app's own folder: on external storage when there is one, else internal. */
    public static String getAppDir(Context context) {
        File dir = context.getExternalFilesDir(null);
        if (dir == null || (!dir.exists() && !dir.mkdirs())) {
            dir = context.getFilesDir();
        }
        return dir.getAbsolutePath();
    }

    /** prefix + date and time to the millisecond + a random number + suffix. */
    public static String createRandomName(String prefix, String suffix) {
        String time = new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.ENGLISH).format(new Date());
        return prefix + time + "_" + RANDOM.nextInt(1000) + suffix;
    }

    public static byte[] readStream(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }

    private static String queryDataColumn(Context context, Uri uri) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri,
                    new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                return index >= 0 ? cursor.getString(index) : null;
            }
        } catch (Exception e) {
            Log.w(TAG, "no file column for " + uri);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    private static String copyToCache(Context context, Uri uri) {
        File target = new File(context.getCacheDir(), "picked_" + Integer.toHexString(uri.toString().hashCode()));
        InputStream in = null;
        try {
            in = context.getContentResolver().openInputStream(uri);
            if (in == null) {
                return null;
            }
            FileUtils.copy(in, target, new byte[8192]);
            return target.getAbsolutePath();
        } catch (Exception e) {
            Log.w(TAG, "cannot copy " + uri, e);
            target.delete();
            return null;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
            } catch (IOException ignored) {
            }
        }
    }

    // ----- app facts -----

    public static int getAppVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /** The language code of the app's language, e.g. "en": the key of the store's text maps. */
    public static String getLanguageCode(Context context) {
        return LanguageUtils.getLanguageCode(context);
    }

    /** A store title as shown: trimmed, and empty for none. */
    public static CharSequence formatTitle(String title) {
        return title == null ? "" : title.trim();
    }

    /** A sticker picked into a picture is counted with the app's events. */
    public static void recordSticker(String name) {
        EventTracker.logEvent(AppGlideContext.getContext(), "Sticker", "Pick", name);
    }

    public static float[] copyArray(float[] values) {
        return values == null ? null : values.clone();
    }

    // ----- blurred background -----

    /**
     * The blurred background picture: src drawn through matrix (which holds the turn; when it is
     * the identity, degrees is turned instead) and scaled by scale, then blurred. Level 0 or less
     * gives no blur; each level widens the blur. Null when memory runs out.
     */
    public static Bitmap transformBitmap(Bitmap src, int blurLevel, int degrees, Matrix matrix, float scale) {
        if (!BitmapUtils.isValid(src)) {
            return null;
        }
        Matrix m = new Matrix(matrix != null ? matrix : new Matrix());
        if (m.isIdentity() && degrees % 360 != 0) {
            m.postRotate(degrees);
        }
        if (scale > 0) {
            m.postScale(scale, scale);
        }
        RectF bounds = new RectF(0, 0, src.getWidth(), src.getHeight());
        m.mapRect(bounds);
        m.postTranslate(-bounds.left, -bounds.top);
        int width = Math.max(1, Math.round(bounds.width()));
        int height = Math.max(1, Math.round(bounds.height()));
        Bitmap result = BitmapUtils.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        if (result == null) {
            return null;
        }
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);
        new Canvas(result).drawBitmap(src, m, paint);
        if (blurLevel > 0) {
            boxBlur(result, blurLevel * 3);
        }
        return result;
    }

    /** Two passes of a box blur of the given radius, which come close to a gaussian blur. */
    private static void boxBlur(Bitmap bitmap, int radius) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        int[] buffer = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        for (int pass = 0; pass < 2; pass++) {
            blurLines(pixels, buffer, w, h, 1, w, radius);
            blurLines(buffer, pixels, h, w, w, 1, radius);
        }
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
    }

    /**
     * Averages each pixel with its radius neighbours along one direction: lines of length len,
     * step apart within a line and lineStep apart from line to line. Edges repeat the end pixel.
     */
    private static void blurLines(int[] in, int[] out, int len, int lines, int step, int lineStep, int radius) {
        int window = radius * 2 + 1;
        for (int line = 0; line < lines; line++) {
            int start = line * lineStep;
            int a = 0, r = 0, g = 0, b = 0;
            for (int i = -radius; i <= radius; i++) {
                int p = in[start + clamp(i, len) * step];
                a += p >>> 24;
                r += (p >> 16) & 0xFF;
                g += (p >> 8) & 0xFF;
                b += p & 0xFF;
            }
            for (int i = 0; i < len; i++) {
                out[start + i * step] = ((a / window) << 24) | ((r / window) << 16) | ((g / window) << 8) | (b / window);
                int leaving = in[start + clamp(i - radius, len) * step];
                int entering = in[start + clamp(i + radius + 1, len) * step];
                a += (entering >>> 24) - (leaving >>> 24);
                r += ((entering >> 16) & 0xFF) - ((leaving >> 16) & 0xFF);
                g += ((entering >> 8) & 0xFF) - ((leaving >> 8) & 0xFF);
                b += (entering & 0xFF) - (leaving & 0xFF);
            }
        }
    }

    private static int clamp(int i, int len) {
        return i < 0 ? 0 : (i >= len ? len - 1 : i);
    }
}

package com.jalralin.collagemaker.photoproc.filter;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Shader;

/**
 * One filter with its adjustments: the preset named by filterId (an index into FilterData.NAMES),
 * drawn at alpha (0 = original, 1 = full strength), then brightness, contrast, saturation,
 * warmth, hue, fade, tints, highlights/shadows, grain, sharpen and vignette. Every value at its
 * default leaves the picture unchanged.
 */
public class FilterProperty implements Cloneable {
  int filterId;
  private float alpha = 1.0f;
  // -1..1, 0 = unchanged
  float brightness;
  float contrast;
  float saturation;
  float warmth;
  float highlights;
  float shadows;
  // degrees
  float hue;
  // 0..1
  float fade;
  float grain;
  float sharpen;
  float vignette;
  float highlightsTint;
  float shadowsTint;
  int highlightsTintColor = Color.WHITE;
  int shadowsTintColor = Color.BLACK;
  // opacity of both tint layers
  float lightAlpha = 1.0f;

  public FilterProperty() {
  }

  public FilterProperty(int filterId) {
    this.filterId = filterId;
  }

  @Override
  public Object clone() throws CloneNotSupportedException {
    return super.clone();
  }

  public int getFilterId() {
    return filterId;
  }

  public float getAlpha() {
    return alpha;
  }

  public void setAlpha(float alpha) {
    this.alpha = alpha;
  }

  public float getBrightness() {
    return brightness;
  }

  public float getContrast() {
    return contrast;
  }

  public float getFade() {
    return fade;
  }

  public float getGrain() {
    return grain;
  }

  public float getHighlights() {
    return highlights;
  }

  public float getHighlightsTint() {
    return highlightsTint;
  }

  public int getHighlightsTintColor() {
    return highlightsTintColor;
  }

  public float getHue() {
    return hue;
  }

  public float getLightAlpha() {
    return lightAlpha;
  }

  public float getShadows() {
    return shadows;
  }

  public float getShadowsTint() {
    return shadowsTint;
  }

  public int getShadowsTintColor() {
    return shadowsTintColor;
  }

  public float getSharpen() {
    return sharpen;
  }

  public float getVignette() {
    return vignette;
  }

  public float getWarmth() {
    return warmth;
  }

  /**
   * Returns a new bitmap of the source's size with this filter applied; the source is not
   * changed. The colour work is one ColorMatrix; tone, grain and sharpen work on pixels.
   */
  public Bitmap apply(Bitmap source) {
    Bitmap result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
    Canvas canvas = new Canvas(result);
    Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    paint.setColorFilter(new ColorMatrixColorFilter(buildColorMatrix()));
    canvas.drawBitmap(source, 0, 0, paint);
    if (highlights != 0 || shadows != 0 || grain != 0) {
      adjustTones(result);
    }
    if (sharpen > 0) {
      sharpen(result);
    }
    if (vignette > 0) {
      float cx = result.getWidth() / 2f;
      float cy = result.getHeight() / 2f;
      Paint shade = new Paint(Paint.ANTI_ALIAS_FLAG);
      shade.setShader(new RadialGradient(cx, cy, (float) Math.hypot(cx, cy),
          new int[]{Color.TRANSPARENT, Color.TRANSPARENT, Color.argb((int) (255 * Math.min(1f, vignette)), 0, 0, 0)},
          new float[]{0f, 0.5f, 1f}, Shader.TileMode.CLAMP));
      canvas.drawPaint(shade);
    }
    return result;
  }

  private ColorMatrix buildColorMatrix() {
    ColorMatrix matrix = new ColorMatrix();
    // the preset, mixed with the identity by alpha
    float[] preset = presetOf(filterId).getArray();
    float[] identity = new ColorMatrix().getArray();
    float[] mixed = new float[20];
    for (int i = 0; i < 20; i++) {
      mixed[i] = identity[i] + (preset[i] - identity[i]) * alpha;
    }
    matrix.set(mixed);

    float b = brightness * 255f * 0.5f;
    matrix.postConcat(new ColorMatrix(new float[]{
        1, 0, 0, 0, b,
        0, 1, 0, 0, b,
        0, 0, 1, 0, b,
        0, 0, 0, 1, 0}));
    float c = 1f + contrast;
    float t = 128f * (1f - c);
    matrix.postConcat(new ColorMatrix(new float[]{
        c, 0, 0, 0, t,
        0, c, 0, 0, t,
        0, 0, c, 0, t,
        0, 0, 0, 1, 0}));
    ColorMatrix sat = new ColorMatrix();
    sat.setSaturation(1f + saturation);
    matrix.postConcat(sat);
    float w = warmth * 30f;
    matrix.postConcat(new ColorMatrix(new float[]{
        1, 0, 0, 0, w,
        0, 1, 0, 0, w * 0.3f,
        0, 0, 1, 0, -w,
        0, 0, 0, 1, 0}));
    if (hue != 0) {
      matrix.postConcat(hueMatrix(hue));
    }
    // fade lifts the blacks and lowers the whites
    float f = 1f - fade * 0.3f;
    float lift = fade * 0.15f * 255f;
    matrix.postConcat(new ColorMatrix(new float[]{
        f, 0, 0, 0, lift,
        0, f, 0, 0, lift,
        0, 0, f, 0, lift,
        0, 0, 0, 1, 0}));
    matrix.postConcat(tintMatrix(shadowsTintColor, shadowsTint * lightAlpha, false));
    matrix.postConcat(tintMatrix(highlightsTintColor, highlightsTint * lightAlpha, true));
    return matrix;
  }

  /**
   * Mixes a tint colour in, weighted to the dark end (a multiply) or the light end (a screen).
   */
  private static ColorMatrix tintMatrix(int color, float amount, boolean light) {
    float[] tint = {Color.red(color) / 255f, Color.green(color) / 255f, Color.blue(color) / 255f};
    float[] m = new ColorMatrix().getArray();
    for (int i = 0; i < 3; i++) {
      if (light) {
        // screen: 1 - (1 - x)(1 - t) = x(1 - t) + t
        m[i * 6] = 1f - amount * tint[i];
        m[i * 5 + 4] = amount * tint[i] * 255f;
      } else {
        // multiply: x * t
        m[i * 6] = 1f - amount * (1f - tint[i]);
      }
    }
    return new ColorMatrix(m);
  }

  private static ColorMatrix hueMatrix(float degrees) {
    double rad = Math.toRadians(degrees);
    float cos = (float) Math.cos(rad);
    float sin = (float) Math.sin(rad);
    float lr = 0.213f;
    float lg = 0.715f;
    float lb = 0.072f;
    return new ColorMatrix(new float[]{
        lr + cos * (1 - lr) + sin * (-lr), lg + cos * (-lg) + sin * (-lg), lb + cos * (-lb) + sin * (1 - lb), 0, 0,
        lr + cos * (-lr) + sin * 0.143f, lg + cos * (1 - lg) + sin * 0.140f, lb + cos * (-lb) + sin * (-0.283f), 0, 0,
        lr + cos * (-lr) + sin * (-(1 - lr)), lg + cos * (-lg) + sin * lg, lb + cos * (1 - lb) + sin * lb, 0, 0,
        0, 0, 0, 1, 0});
  }

  /**
   * The preset of each name in FilterData.NAMES, in the same order. Unknown ids give the
   * identity, i.e. no filter.
   */
  private static ColorMatrix presetOf(int id) {
    ColorMatrix m = new ColorMatrix();
    switch (id) {
      case 1: // Mono
        m.setSaturation(0f);
        break;
      case 2: // Sepia
        m.set(new float[]{
            0.393f, 0.769f, 0.189f, 0, 0,
            0.349f, 0.686f, 0.168f, 0, 0,
            0.272f, 0.534f, 0.131f, 0, 0,
            0, 0, 0, 1, 0});
        break;
      case 3: // Vivid
        m.setSaturation(1.6f);
        m.postConcat(new ColorMatrix(new float[]{
            1.1f, 0, 0, 0, -12,
            0, 1.1f, 0, 0, -12,
            0, 0, 1.1f, 0, -12,
            0, 0, 0, 1, 0}));
        break;
      case 4: // Warm
        m.setScale(1.12f, 1.02f, 0.85f, 1f);
        break;
      case 5: // Cool
        m.setScale(0.88f, 1.0f, 1.15f, 1f);
        break;
      case 6: // Fade
        m.set(new float[]{
            0.8f, 0, 0, 0, 40,
            0, 0.8f, 0, 0, 40,
            0, 0, 0.8f, 0, 40,
            0, 0, 0, 1, 0});
        break;
      case 7: // Noir
        m.setSaturation(0f);
        m.postConcat(new ColorMatrix(new float[]{
            1.4f, 0, 0, 0, -50,
            0, 1.4f, 0, 0, -50,
            0, 0, 1.4f, 0, -50,
            0, 0, 0, 1, 0}));
        break;
      case 8: // Vintage
        m.set(new float[]{
            0.9f, 0.1f, 0, 0, 20,
            0.05f, 0.8f, 0.05f, 0, 15,
            0, 0.1f, 0.6f, 0, 10,
            0, 0, 0, 1, 0});
        break;
      case 9: // Rose
        m.setScale(1.1f, 0.92f, 1.0f, 1f);
        m.postConcat(new ColorMatrix(new float[]{
            1, 0, 0, 0, 12,
            0, 1, 0, 0, 0,
            0, 0, 1, 0, 8,
            0, 0, 0, 1, 0}));
        break;
      case 10: // Lagoon
        m.setScale(0.85f, 1.05f, 1.1f, 1f);
        m.postConcat(hueMatrix(-12f));
        break;
      case 11: // Dusk
        m.setSaturation(0.7f);
        m.postConcat(new ColorMatrix(new float[]{
            1.05f, 0, 0, 0, 10,
            0, 0.9f, 0, 0, 0,
            0, 0, 1.1f, 0, 15,
            0, 0, 0, 1, 0}));
        break;
      default:
        break;
    }
    return m;
  }

  /**
   * Highlights and shadows move the light and dark ends of each pixel; grain adds a fixed-seed
   * noise so a save matches the preview.
   */
  private void adjustTones(Bitmap bitmap) {
    int w = bitmap.getWidth();
    int h = bitmap.getHeight();
    int[] pixels = new int[w * h];
    bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
    java.util.Random random = new java.util.Random(w * 31L + h);
    for (int i = 0; i < pixels.length; i++) {
      int p = pixels[i];
      float r = Color.red(p);
      float g = Color.green(p);
      float b = Color.blue(p);
      float l = (0.299f * r + 0.587f * g + 0.114f * b) / 255f;
      float delta = (shadows * (1f - l) * (1f - l) + highlights * l * l) * 96f;
      if (grain != 0) {
        delta += (random.nextFloat() - 0.5f) * grain * 64f;
      }
      pixels[i] = Color.argb(Color.alpha(p), clamp(r + delta), clamp(g + delta), clamp(b + delta));
    }
    bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
  }

  /**
   * Unsharp 3x3 kernel: each pixel plus sharpen times its difference from its four neighbours.
   */
  private void sharpen(Bitmap bitmap) {
    int w = bitmap.getWidth();
    int h = bitmap.getHeight();
    if (w < 3 || h < 3) {
      return;
    }
    int[] src = new int[w * h];
    bitmap.getPixels(src, 0, w, 0, 0, w, h);
    int[] dst = src.clone();
    for (int y = 1; y < h - 1; y++) {
      for (int x = 1; x < w - 1; x++) {
        int i = y * w + x;
        int[] around = {src[i - 1], src[i + 1], src[i - w], src[i + w]};
        float[] sum = new float[3];
        for (int n : around) {
          sum[0] += Color.red(n);
          sum[1] += Color.green(n);
          sum[2] += Color.blue(n);
        }
        int p = src[i];
        dst[i] = Color.argb(Color.alpha(p),
            clamp(Color.red(p) + sharpen * (4 * Color.red(p) - sum[0]) / 4f),
            clamp(Color.green(p) + sharpen * (4 * Color.green(p) - sum[1]) / 4f),
            clamp(Color.blue(p) + sharpen * (4 * Color.blue(p) - sum[2]) / 4f));
      }
    }
    bitmap.setPixels(dst, 0, w, 0, 0, w, h);
  }

  private static int clamp(float v) {
    return v < 0 ? 0 : v > 255 ? 255 : (int) v;
  }

  /**
   * How many of the effects change the picture: the preset (at a visible alpha) and each
   * adjustment away from its default.
   */
  int countEffects() {
    int count = filterId != 0 && alpha > 0 ? 1 : 0;
    float[] values = {brightness, contrast, saturation, warmth, highlights, shadows, hue, fade,
        grain, sharpen, vignette, highlightsTint, shadowsTint};
    for (float v : values) {
      if (v != 0) {
        count++;
      }
    }
    return count;
  }
}

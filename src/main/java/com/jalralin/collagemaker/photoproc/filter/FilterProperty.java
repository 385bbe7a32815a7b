/*
 * Turns a filter id into a 4x5 colour matrix preset and blends that preset with the identity
 * matrix by alpha. It then draws the source through the blended matrix into a new bitmap. presetOf
 * builds each preset from saturation, scale, fixed matrices, levels and a hue turn. postConcat
 * chains these steps so that the later matrix acts on the earlier result. The other adjustment
 * fields are only stored and read back.
 */
package com.jalralin.collagemaker.photoproc.filter;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

/**
 * One filter: the preset named by filterId (an index into FilterData.NAMES), drawn at alpha
 * (0 = original, 1 = full strength). The adjustments (brightness ... warmth) have no control in
 * the app and stay at their defaults, which leave the picture unchanged; the free save logs them.
 */
public class FilterProperty implements Cloneable {
  /**
   * Valid ids run from 0 to 11. Id 0 and any id outside that range give the identity matrix.
   */
  private int filterId;
  private float alpha = 1.0f;
  private float brightness;
  private float contrast;
  private float warmth;
  private float highlights;
  private float shadows;
  private float hue;
  private float fade;
  private float grain;
  private float sharpen;
  private float vignette;
  private float highlightsTint;
  private float shadowsTint;
  private int highlightsTintColor = Color.WHITE;
  private int shadowsTintColor = Color.BLACK;
  private float lightAlpha = 1.0f;

  public FilterProperty() {
  }

  public FilterProperty(int filterId) {
    this.filterId = filterId;
  }

  /**
   * Every field is a primitive, so the shallow copy made by Object.clone is a full, independent
   * copy.
   */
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
   * Returns a new bitmap of the source's size with the preset applied at alpha; the source is
   * not changed.
   */
  public Bitmap apply(Bitmap source) {
    float[] preset = presetOf(filterId).getArray();
    float[] mixed = new ColorMatrix().getArray();
    // Each of the 20 entries moves from the identity value toward the preset by alpha. For
    // example, Mono's red-from-red entry is 0.213, so at alpha 0.5 it becomes 1 + (0.213 - 1) *
    // 0.5 = 0.6065.
    for (int i = 0; i < 20; i++) {
      mixed[i] += (preset[i] - mixed[i]) * alpha;
    }
    // ColorMatrixColorFilter works per pixel, so drawing at (0, 0) with no scaling copies the
    // source one to one.
    Bitmap result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
    Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    paint.setColorFilter(new ColorMatrixColorFilter(mixed));
    new Canvas(result).drawBitmap(source, 0, 0, paint);
    return result;
  }

  /**
   * Turns the hue by the given number of degrees. Each row's weights sum to 1, because lr + lg +
   * lb = 1, so grey pixels stay grey. At 0 degrees the matrix is the identity.
   */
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
        // postConcat applies levels after the saturation. A channel at 100 after saturation
        // becomes 100 * 1.1 - 12 = 98.
        m.postConcat(levels(1.1f, 1.1f, 1.1f, -12, -12, -12));
        break;
      case 4: // Warm
        m.setScale(1.12f, 1.02f, 0.85f, 1f);
        break;
      case 5: // Cool
        m.setScale(0.88f, 1.0f, 1.15f, 1f);
        break;
      case 6: // Fade
        // Lifts black to 40 and pulls white down to 0.8 * 255 + 40 = 244. Results are clamped to
        // the 0..255 range.
        m.set(levels(0.8f, 0.8f, 0.8f, 40, 40, 40));
        break;
      case 7: // Noir
        m.setSaturation(0f);
        // After desaturation, 1.4x - 50 deepens contrast: 128 becomes 129.2, and anything below
        // about 36 clamps to 0.
        m.postConcat(levels(1.4f, 1.4f, 1.4f, -50, -50, -50));
        break;
      case 8: // Vintage
        m.set(new float[]{
            0.9f, 0.1f, 0, 0, 20,
            0.05f, 0.8f, 0.05f, 0, 15,
            0, 0.1f, 0.6f, 0, 10,
            0, 0, 0, 1, 0});
        break;
      case 9: // Rose
        m.set(levels(1.1f, 0.92f, 1.0f, 12, 0, 8));
        break;
      case 10: // Lagoon
        m.setScale(0.85f, 1.05f, 1.1f, 1f);
        // The hue turn applies after the channel scaling.
        m.postConcat(hueMatrix(-12f));
        break;
      case 11: // Dusk
        m.setSaturation(0.7f);
        m.postConcat(levels(1.05f, 0.9f, 1.1f, 10, 0, 15));
        break;
      default:
        break;
    }
    return m;
  }

  /**
   * Each colour channel times its scale, plus its offset (0..255).
   */
  private static ColorMatrix levels(float r, float g, float b, float rOffset, float gOffset, float bOffset) {
    // The alpha row is left unchanged, so transparency passes through every preset built from
    // levels.
    return new ColorMatrix(new float[]{
        r, 0, 0, 0, rOffset,
        0, g, 0, 0, gOffset,
        0, 0, b, 0, bOffset,
        0, 0, 0, 1, 0});
  }
}

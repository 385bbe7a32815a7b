package com.jalralin.collagemaker.photoproc.filter;

import android.graphics.Bitmap;

/**
 * One filter of the list, or the filter a photo carries: its id and its property.
 */
public class FilterItem {
  private final FilterProperty property;

  public FilterItem(int filterId) {
    this(new FilterProperty(filterId));
  }

  public FilterItem(FilterProperty property) {
    this.property = property;
  }

  public FilterProperty getProperty() {
    return property;
  }

  /**
   * The number of effects that change the picture; 0 means the filter leaves it as it is.
   */
  public int getCount() {
    return property.getFilterId() != 0 && property.getAlpha() > 0 ? 1 : 0;
  }

  /**
   * Returns the filtered copy, or the bitmap itself when there is nothing to apply.
   */
  public Bitmap applyFilter(Bitmap bitmap) {
    return getCount() == 0 ? bitmap : property.apply(bitmap);
  }
}

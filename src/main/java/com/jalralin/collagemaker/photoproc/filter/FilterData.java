package com.jalralin.collagemaker.photoproc.filter;

/**
 * The filter names. The index of a name is its filter id (FilterProperty's preset), so the order
 * must stay in step with FilterProperty.presetOf.
 */
public final class FilterData {
  public static final String[] NAMES = {
      "No Filter", "Mono", "Sepia", "Vivid", "Warm", "Cool",
      "Fade", "Noir", "Vintage", "Rose", "Lagoon", "Dusk"
  };

  private FilterData() {
  }
}

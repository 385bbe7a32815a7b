/*
 * Contract between the filter fragment and its presenter. applyFilter takes a list position and a
 * filter property. saveFilteredImage takes filter info, a path, an index, the property and a
 * bitmap.
 */
package com.jalralin.collagemaker.mvp.filter;

import android.graphics.Bitmap;

import com.jalralin.collagemaker.mvp.core.FilterFragmentPresenter;
import com.jalralin.collagemaker.mvp.view.FragmentView;
import com.jalralin.collagemaker.photoproc.filter.FilterProperty;
import com.jalralin.collagemaker.utils.FilterInfo;

public interface FilterFragmentView extends FragmentView<FilterFragmentPresenter> {
    void applyFilter(int position, FilterProperty filterProperty);

    void saveFilteredImage(FilterInfo filterInfo, String path, int index, FilterProperty filterProperty, Bitmap bitmap);
}

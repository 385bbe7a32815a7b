/*
 * Follows page changes of StickerFragment's pager. Each selection marks the sticker key for that
 * page as selected and stores the page index under "DefaultStickerPager" in the app preferences.
 * apply writes the value asynchronously.
 */
package com.jalralin.collagemaker.activity.fragment.stickerfragment;

import android.support.v4.view.ViewPager;

import com.jalralin.collagemaker.activity.CollageMakerApplication;
import com.jalralin.collagemaker.appdata.AppPreferences;

final class StickerPageChangeListener implements ViewPager.OnPageChangeListener {
  final StickerFragment fragment;

  StickerPageChangeListener(StickerFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
  }

  @Override
  public final void onPageSelected(final int position) {
    fragment.setSelected(BaseStickerFragment.getStickerKey(position));
    AppPreferences.getPreferences(CollageMakerApplication.getAppContext()).edit()
        .putInt("DefaultStickerPager", position).apply();
  }

  @Override
  public final void onPageScrollStateChanged(int state) {
  }
}

/*
 * Click handler for the sticker store entry. It logs the event, hides the given badge view and
 * clears its preference if the badge is showing, then replaces the full-screen store container
 * with a StoreStickerListFragment tagged by class name and kept on the back stack.
 */
package com.jalralin.collagemaker.activity.fragment.stickerfragment;

import android.view.View;

import com.jalralin.collagemaker.appdata.AppPreferences;
import com.jalralin.collagemaker.store.StoreStickerListFragment;
import com.jalralin.collagemaker.utils.EventTracker;
import com.jalralin.collagemaker.utils.ViewUtils;
import com.smartapp.photoeditor.collagemaker.R;

final class StickerEntryClickListener implements View.OnClickListener {
  final StickerFragment fragment;
  final View view;

  StickerEntryClickListener(StickerFragment fragment, View view) {
    this.fragment = fragment;
    this.view = view;
  }

  @Override
  public final void onClick(View v) {
    EventTracker.logEvent(fragment.context, "Store", "Entry", "Sticker");
    // The preference is cleared only while the badge is visible, so later clicks leave it alone.
    if (ViewUtils.isVisible(view)) {
      ViewUtils.setVisible(view, false);
      AppPreferences.clearMoreNew(fragment.context);
    }
    // commitAllowingStateLoss lets the transaction run even after the activity has saved its
    // state, at the cost of being dropped if that state is restored.
    fragment.getActivity()
        .getSupportFragmentManager()
        .beginTransaction()
        .setCustomAnimations(R.anim.fade_in,
            R.anim.fade_out,
            R.anim.fade_in,
            R.anim.fade_out)
        .replace(
            R.id.full_screen_fragment_for_store,
            new StoreStickerListFragment(),
            StoreStickerListFragment.class.getName()
        ).addToBackStack(null)
        .commitAllowingStateLoss();
  }
}

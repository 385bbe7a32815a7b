/*
 * Opens the font store full screen. It replaces the store container with a new
 * StoreFontListFragment, using fade animations, and adds the transaction to the back stack so Back
 * returns to the panel.
 */
package com.jalralin.collagemaker.activity.fragment.imagefragment;

import android.view.View;

import com.jalralin.collagemaker.store.StoreFontListFragment;
import com.smartapp.photoeditor.collagemaker.R;

final class StoreOpenClickListener implements View.OnClickListener {
    final TextFontPanel fontPanel;

    StoreOpenClickListener(TextFontPanel textFontPanel) {
        this.fontPanel = textFontPanel;
    }

    @Override
    public final void onClick(View v) {
        // If there is no activity, or it is finishing, nothing happens.
        if (this.fontPanel.getActivity() != null && !this.fontPanel.getActivity().isFinishing()) {
            // commitAllowingStateLoss lets the transaction run even after the activity has saved
            // its state, where commit would throw.
            this.fontPanel.getActivity().getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.fade_in, R.anim.fade_out, R.anim.fade_in, R.anim.fade_out).replace(R.id.full_screen_fragment_for_store, new StoreFontListFragment(), StoreFontListFragment.class.getName()).addToBackStack(null).commitAllowingStateLoss();
        }
    }
}

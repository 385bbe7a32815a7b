/*
 * Click handler that opens a StoreBgDetailFragment for one banner, bound with BackgroundFragment's
 * simple name. It replaces the full-screen store container with fade animations and adds the
 * transaction to the back stack, so Back pops the page.
 */
package com.jalralin.collagemaker.activity;

import android.view.View;

import com.jalralin.collagemaker.activity.fragment.imagefragment.BackgroundFragment;
import com.jalralin.collagemaker.store.StoreBgDetailFragment;
import com.jalralin.collagemaker.store.StoreDetailFragment;
import com.jalralin.collagemaker.store.bean.BannerInfo;
import com.smartapp.photoeditor.collagemaker.R;

final class OpenBackgroundStoreListener implements View.OnClickListener {
    final BatchEditActivity activity;
    final BannerInfo item;

    OpenBackgroundStoreListener(BatchEditActivity activity, BannerInfo item) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public final void onClick(View v) {
        StoreDetailFragment fragment = new StoreBgDetailFragment()
                .bind(item, BackgroundFragment.class.getSimpleName());
        activity.getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.fade_in,
                R.anim.fade_out, R.anim.fade_in,
                R.anim.fade_out)
                .replace(R.id.full_screen_fragment_for_store, fragment, StoreBgDetailFragment.class.getName())
                .addToBackStack(null).commitAllowingStateLoss();
    }
}

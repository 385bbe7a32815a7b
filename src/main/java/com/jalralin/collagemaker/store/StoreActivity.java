/*
 * Hosts the store screen: a ViewPager of store pages bound to a CustomTabLayout, opened on the tab
 * named by "EXTRA_KEY_STORE_TAB". The launch extras are passed on to the pager adapter with
 * "STORE_SHOW_TOPBAR" set to false. finishWithResult returns an item name and type to the caller
 * with RESULT_OK, under the "STORE_AUTOSHOW_NAME" and "STORE_AUTOSHOW_TYPE" keys. onResume
 * releases the video ad manager for this activity.
 */
package com.jalralin.collagemaker.store;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.jalralin.collagemaker.activity.BaseActivity;
import com.jalralin.collagemaker.activity.adapter.StorePagerAdapter;
import com.jalralin.collagemaker.activity.widget.CustomTabLayout;
import com.jalralin.collagemaker.advertisement.card.VideoAdManager;
import com.smartapp.photoeditor.collagemaker.R;

public class StoreActivity extends BaseActivity {

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store);

        int tab = 0;
        Bundle extras = new Bundle();
        // Without an intent or extras, an empty Bundle is used and tab 0 opens.
        if (getIntent() != null && getIntent().getExtras() != null) {
            extras = getIntent().getExtras();
            tab = getIntent().getIntExtra("EXTRA_KEY_STORE_TAB", 0);
        }
        extras.putBoolean("STORE_SHOW_TOPBAR", false);
        CustomTabLayout tabLayout = (CustomTabLayout) findViewById(R.id.store_tablayout);
        ViewPager viewPager = (ViewPager) findViewById(R.id.store_viewpager);
        viewPager.setAdapter(new StorePagerAdapter(this, getSupportFragmentManager(), extras));
        tabLayout.bindViewPager(viewPager);
        viewPager.setCurrentItem(tab);

        findViewById(R.id.icon_back).setOnClickListener(new CloseActivityListener(this));
    }

    /**
     * Ends the store with RESULT_OK and hands back the chosen name and type as extras on the
     * result Intent.
     */
    public final void finishWithResult(String name, int type) {
        Intent data = new Intent();
        data.putExtra("STORE_AUTOSHOW_TYPE", type);
        data.putExtra("STORE_AUTOSHOW_NAME", name);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void onResume() {
        super.onResume();
        VideoAdManager.getInstance().release(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        VideoAdManager.getInstance();
    }
}

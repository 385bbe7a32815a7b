/*
 * Builds the store's three tab pages for a view pager. getItem makes a new list fragment for a
 * position and gives it the extras, getCount comes from the title table, and getPageTitle reads
 * that position's title. The title order has to match the order of the branches in getItem.
 */
package com.jalralin.collagemaker.activity.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.jalralin.collagemaker.store.StoreBgListFragment;
import com.jalralin.collagemaker.store.StoreFontListFragment;
import com.jalralin.collagemaker.store.StoreStickerListFragment;
import com.smartapp.photoeditor.collagemaker.R;

/**
 * The store's pages: 0 stickers, 1 fonts, 2 backgrounds (the tab numbers of the detail pages).
 * Each page gets its own copy of the store's extras as arguments.
 */
public class StorePagerAdapter extends FragmentPagerAdapter {
    /**
     * The index is the page position and the length is the page count, so a new page needs a title
     * here and a branch in getItem.
     */
    private static final int[] TITLES = {R.string.sticker_text, R.string.font, R.string.background};

    private final Context context;
    private final Bundle extras;

    public StorePagerAdapter(Context context, FragmentManager fragmentManager, Bundle extras) {
        super(fragmentManager);
        this.context = context;
        this.extras = extras;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment;
        // Any position other than 1 or 2, including 0, gets the sticker list.
        if (position == 1) {
            fragment = new StoreFontListFragment();
        } else if (position == 2) {
            fragment = new StoreBgListFragment();
        } else {
            fragment = new StoreStickerListFragment();
        }
        // Each page gets its own Bundle, so changes to one page's arguments don't reach the others
        // or the shared extras; with no extras a page still gets an empty bundle.
        fragment.setArguments(extras != null ? new Bundle(extras) : new Bundle());
        return fragment;
    }

    @Override
    public int getCount() {
        return TITLES.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return context.getString(TITLES[position]);
    }
}

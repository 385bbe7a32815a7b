/*
 * Shows a horizontal list of every filter in FilterData.NAMES, with thumbnails made from one photo
 * of the free layout, and works on a copy of that photo's filter property. Taps go to a
 * FreeFilterItemClickListener built with this fragment, which can reach the package-private fields
 * and methods here. The tip is hidden by a delayed task on HandlerUtils. onDestroyView cancels
 * that task and recycles the adapter's thumbnails.
 */
package com.jalralin.collagemaker.activity.fragment.freefragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.jalralin.baseutils.log.HandlerUtils;
import com.jalralin.baseutils.log.Logger;
import com.jalralin.collagemaker.activity.adapter.FilterThumbnailAdapter;
import com.jalralin.collagemaker.activity.fragment.utils.FragmentFactory;
import com.jalralin.collagemaker.mvp.presenter.FragmentPresenter;
import com.jalralin.collagemaker.photoproc.filter.FilterData;
import com.jalralin.collagemaker.photoproc.filter.FilterItem;
import com.jalralin.collagemaker.photoproc.filter.FilterProperty;
import com.jalralin.collagemaker.photoproc.freeitem.FreeItem;
import com.jalralin.collagemaker.photoproc.graphicsitems.GraphicItem;
import com.jalralin.collagemaker.photoproc.graphicsitems.ItemManager;
import com.jalralin.collagemaker.photoproc.graphicsitems.ItemUtils;
import com.jalralin.collagemaker.presenter.base.BasePresenter;
import com.jalralin.collagemaker.utils.FilterInfo;
import com.jalralin.collagemaker.utils.RecyclerUtils;
import com.jalralin.collagemaker.utils.ViewUtils;
import com.smartapp.photoeditor.collagemaker.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The filters for one photo of the free layout: the selected photo, else the first one. A tap on
 * a filter gives it to the photo at once and shows its name for a second; apply, or a second tap
 * on the chosen filter, closes the panel.
 */
public class FreeFilterFragment extends BaseFreeFragment {
    /**
     * The tip with the chosen filter's name.
     */
    View filterTipView;
    /**
     * Row of the chosen filter; it also indexes FilterData.NAMES for the tip, so it must stay
     * below that array's length.
     */
    int selectedIndex;
    FilterThumbnailAdapter filterAdapter;
    /**
     * A clone of the photo's property, so changes made here reach the photo only through
     * updateFilterParams.
     */
    FilterProperty filterProperty;
    private FreeItem freeItem;
    /**
     * One instance for the whole fragment, so removeCallbacks can cancel the pending hide before a
     * new one is posted.
     */
    private final Runnable hideTipTask = new FreeFilterHideRunnable(this);

    @Override
    protected final String getFragmentName() {
        return "FreeFilterFragment";
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.fragment_free_filter_layout;
    }

    @Override
    protected final BasePresenter createPresenter() {
        // The filter is kept by the photo itself.
        return new FragmentPresenter() {
            @Override
            public String getPresenterName() {
                return "FreeFilterPresenter";
            }
        };
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        filterTipView = view.findViewById(R.id.free_filter_tip);
        GraphicItem selected = ItemManager.getInstance().getSelectedItem();
        List<FreeItem> freeItems = ItemUtils.getFreeItems();
        // Falls back to the first photo when the selected item is not a free photo; with no photos
        // at all it is null.
        freeItem = selected instanceof FreeItem ? (FreeItem) selected
                : freeItems.isEmpty() ? null : freeItems.get(0);
        // With nothing to filter, the panel removes itself at once and no list is set up.
        if (freeItem == null) {
            hideFilterPanel();
            return;
        }
        // The frame shows which photo the filters go to.
        ItemManager.getInstance().selectItem(freeItem);
        try {
            // A failed clone falls back to a new default property, so the photo's own property is
            // never edited here.
            filterProperty = (FilterProperty) freeItem.getFilter().getProperty().clone();
        } catch (CloneNotSupportedException e) {
            filterProperty = new FilterProperty();
        }
        List<FilterItem> filterItems = new ArrayList<>();
        for (int i = 0; i < FilterData.NAMES.length; i++) {
            filterItems.add(new FilterItem(i));
        }
        // Clamps the stored id to the last row: with, say, 40 names and an id of 45, row 39 is
        // selected.
        selectedIndex = Math.min(filterProperty.getFilterId(), filterItems.size() - 1);
        filterAdapter = new FilterThumbnailAdapter(mContext, filterItems,
                ViewUtils.toThumbnail(mContext, freeItem.getBitmap()), FilterInfo.getInstance(mContext),
                "FreeFilter:" + freeItem.path);
        filterAdapter.setSelectedPosition(selectedIndex);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.free_filter_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext,
                LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setAdapter(filterAdapter);
        recyclerView.scrollToPosition(selectedIndex);
        RecyclerUtils.attach(recyclerView).setOnItemClickListener(new FreeFilterItemClickListener(this));
        requestRender();
    }

    void hideFilterPanel() {
        FragmentFactory.removeFragment(activity, FreeFilterFragment.class);
    }

    /**
     * Shows the chosen filter's name, hidden again after a second.
     */
    void showFilterNameTip() {
        ((TextView) filterTipView).setText(FilterData.NAMES[selectedIndex]);
        filterTipView.setVisibility(View.VISIBLE);
        // Cancelling first means that quick picks keep the tip up until one second after the last
        // pick.
        HandlerUtils.removeCallbacks(hideTipTask);
        HandlerUtils.postDelayed(hideTipTask, 1000L);
        Logger.log("TesterLog-Filter", "free filter " + FilterData.NAMES[selectedIndex]);
    }

    /**
     * The photo takes the chosen filter.
     */
    void updateFilterParams() {
        // Builds a new FilterItem from the current property each time, rather than changing the
        // filter the photo already holds.
        freeItem.setFilter(new FilterItem(filterProperty));
    }

    void notifyFilterChanged() {
        requestRender();
    }

    void refreshEffectView() {
        filterAdapter.notifyDataSetChanged();
    }

    public void onClickBtnApply(View view) {
        hideFilterPanel();
    }

    @Override
    public void onDestroyView() {
        // The pending hide is dropped first, so it cannot run after the view is gone. The
        // thumbnails are recycled before the base class tears the view down.
        HandlerUtils.removeCallbacks(hideTipTask);
        if (filterAdapter != null) {
            filterAdapter.recycleThumbnails();
        }
        super.onDestroyView();
    }
}

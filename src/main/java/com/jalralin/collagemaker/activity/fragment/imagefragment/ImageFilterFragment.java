/*
 * Fragment for choosing and tuning a filter on the current image item, working through an
 * ImageFilterPresenter that it creates, resumes, pauses and releases along with its lifecycle. The
 * presenter side answers through the ImageFilterView callbacks. onFilterSelected stores the chosen
 * index and FilterProperty in the inherited mFilterIndex and mFilterProperty, builds the thumbnail
 * adapter on its first call and refreshes it afterwards. resetFilter, updateFilter and the mode
 * methods read those same fields back and forward them to the presenter. onViewCreated must set
 * mEditMode before loadCurrentFilter, which copies the item's existing filter only in mode 1.
 */
package com.jalralin.collagemaker.activity.fragment.imagefragment;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.OnClick;

import com.jalralin.baseutils.log.HandlerUtils;
import com.jalralin.baseutils.log.Logger;
import com.jalralin.collagemaker.activity.adapter.FilterThumbnailAdapter;
import com.jalralin.collagemaker.activity.fragment.utils.FragmentFactory;
import com.jalralin.collagemaker.ga.GaTracker;
import com.jalralin.collagemaker.presenter.base.BasePresenter;
import com.jalralin.collagemaker.mvp.presenter.ImageFilterPresenter;
import com.jalralin.collagemaker.mvp.view.ImageFilterView;
import com.jalralin.collagemaker.photoproc.filter.FilterData;
import com.jalralin.collagemaker.photoproc.filter.FilterItem;
import com.jalralin.collagemaker.photoproc.filter.FilterProperty;
import com.jalralin.collagemaker.photoproc.graphicsitems.ImageItem;
import com.jalralin.collagemaker.photoproc.graphicsitems.ItemUtils;
import com.jalralin.collagemaker.utils.DimenUtils;
import com.jalralin.collagemaker.utils.FilterInfo;
import com.jalralin.collagemaker.utils.RecyclerUtils;
import com.jalralin.collagemaker.utils.ViewUtils;
import com.smartapp.photoeditor.collagemaker.R;

import java.util.List;

public class ImageFilterFragment extends BaseFilterFragment implements ImageFilterView {
    /**
     * Set true in onDestroyView and false again in onViewCreated, so a recreated view can show the
     * apply button again.
     */
    private boolean viewDestroyed;
    TextView tipView;
    /**
     * Stays null until the first onFilterSelected call that has a non-empty filter list;
     * onDestroyView skips its cleanup while this is null.
     */
    FilterThumbnailAdapter adapter;
    /**
     * Bound to this instance; showFilterTip cancels it and posts it again.
     */
    Runnable hideTipTask = new HideFilterTipRunnable(this);

    /**
     * Clears the inherited selection state on the given fragment and returns the value it stored,
     * which is always 0.
     */
    static int clearSelectState(ImageFilterFragment fragment) {
        fragment.mSelectState = 0;
        return 0;
    }

    // Shows the name of the selected filter and hides it again after a second
    static void showFilterTip(ImageFilterFragment fragment) {
        // Clamps the index to the last name, so an index past the end of NAMES, say 40 with 30
        // names, shows the final name instead of throwing.
        String filterName = FilterData.NAMES[Math.min(fragment.mFilterIndex, FilterData.NAMES.length - 1)];
        // The literal "No Filter" entry is replaced by the localized original string.
        if (filterName.equalsIgnoreCase("No Filter")) {
            filterName = ViewUtils.getString(fragment.getContext(), R.string.original);
        }
        fragment.tipView.setText(filterName);
        fragment.tipView.setVisibility(View.VISIBLE);
        // Cancelling the pending hide first restarts the one-second timer on each selection, so an
        // earlier hide cannot cut a newer tip short.
        HandlerUtils.removeCallbacks(fragment.hideTipTask);
        HandlerUtils.postDelayed(fragment.hideTipTask, 1000L);
        Logger.info("TesterLog-Filter", "选取滤镜类型：" + filterName);
    }

    @Override
    protected final BasePresenter createPresenter() {
        return new ImageFilterPresenter();
    }

    @Override
    protected final Rect calculateMaxDisplaySize(int width, int height) {
        // Keeps the full width and subtracts 180 dp, converted to pixels, from the height; if that
        // converts to 360 px, a 1080 by 1920 area yields a 1080 by 1560 rect.
        return new Rect(0, 0, width, height - DimenUtils.dpToPx(mContext, 180.0F));
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.fragment_filter_edit_layout;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.viewDestroyed = false;
        this.tipView = (TextView) mRootView.findViewById(R.id.tv_filter_tip);
        // The adjust-mode argument switches mEditMode to 1 before loadCurrentFilter reads it.
        if (getArguments() != null && getArguments().getBoolean("Key.Adjust.Mode", false)) {
            mEditMode = 1;
        }

        initViews();
        loadCurrentFilter();

        mEditPanel.resetPanel();
        // The edit panel is shown only when an image item exists.
        mEditPanel.setPanelVisible(ItemUtils.hasImageItem());
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
    }

    @Override
    public void onResume() {
        // Resumes the presenter each time the fragment resumes; onDestroyView pauses it.
        super.onResume();
        ((ImageFilterPresenter) presenter).resume();
    }

    /**
     * In mode 1, with a current item that already has a filter, copies that filter's property into
     * mFilterProperty and redraws with it; in either mode it then asks the presenter, if there is
     * one, to refresh.
     */
    public final void loadCurrentFilter() {
        if (mEditMode == 1) {
            ImageItem imageItem = ItemUtils.getCurrentItem();
            if (imageItem != null && imageItem.getFilter() != null) {
                mFilterProperty = imageItem.getFilter().getProperty();
                refreshFilter();
            }
        }

        if (presenter != null) {
            ((ImageFilterPresenter) presenter).refresh();
        }
    }

    @Override
    protected final String getTagName() {
        return "ImageFilterEditFragment";
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Logger.info("ImageFilterEditFragment", "onDestroyView");
        // Checked by updateApplyButton, so the apply button is not shown again once the
        // view is gone.
        this.viewDestroyed = true;
        this.mEditPanel.setPanelVisible(false);
        ViewUtils.setVisible(this.mApplyButton, false);
        // Cleanup runs only once onFilterSelected has built the adapter: the presenter is paused,
        // the thumbnails are recycled, and then the presenter is released.
        if (this.adapter != null && this.presenter != null) {
            ((ImageFilterPresenter) this.presenter).pause();
            this.adapter.recycleThumbnails();
            ((ImageFilterPresenter) this.presenter).release();
        }
        GaTracker.endScreen("Filter");
    }

    @Override
    protected final void updateFilterVisibility(boolean isLabelExpanded) {
        // Forwards to the presenter only when the value changes, so repeated calls with the same
        // value do nothing.
        if (this.mFilterVisible != isLabelExpanded) {
            this.mFilterVisible = isLabelExpanded;
            ((ImageFilterPresenter) this.presenter).setVisible(mFilterVisible);
        }
    }

    /**
     * Returns the presenter to mode 0 and copies mFilterProperty's alpha onto the adapter item at
     * mFilterIndex, redrawing only that row; it needs the adapter to exist and the index to be in
     * range.
     */
    @Override
    protected final void resetFilter() {
        ((ImageFilterPresenter) this.presenter).setEditMode(0);
        this.adapter.getItem(this.mFilterIndex).getProperty().setAlpha(this.mFilterProperty.getAlpha());
        this.adapter.notifyItemChanged(this.mFilterIndex);
    }

    @Override
    protected final void restoreAdjustMode() {
        ((ImageFilterPresenter) this.presenter).setEditMode(this.mEditMode);

    }

    @Override
    protected final void updateFilter() {
        this.refreshFilterState();
        Logger.debug("ImageFilterEditFragment", "updateFilter");

        // The presenter receives the result of clone() rather than the field itself; if cloning
        // throws, the stack trace is printed and no filter is applied.
        try {
            ((ImageFilterPresenter) this.presenter).applyFilter(this.mFilterIndex, (FilterProperty) this.mFilterProperty.clone());
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }

    }

    /**
     * Switches the presenter to mode 1, the same value the adjust-mode argument sets.
     */
    @Override
    protected final void showAdjust() {
        ((ImageFilterPresenter) this.presenter).setEditMode(1);
    }

    @OnClick
    public void onClickBtnApply(View view) {
        // Applying closes this fragment by removing it from the root view.
        FragmentFactory.removeFragment(this.mRootView, ImageFilterFragment.class);
        Logger.info("TesterLog-Filter", "点击应用滤镜按钮");
    }

    @Override
    public final void updateApplyButton() {
        // Hidden while no image item exists, while the item is locked, or once the view has been
        // destroyed.
        ViewUtils.setVisible(this.mApplyButton, ItemUtils.hasImageItem() && !ItemUtils.isItemLocked() && !this.viewDestroyed);
    }

    @Override
    public final void onFilterSelected(FilterInfo filterInfo, String tagName, int filterIndex, FilterProperty filterProperty, Bitmap bitmap) {
        this.mFilterIndex = filterIndex;
        this.mFilterProperty = filterProperty;
        if (this.adapter == null) {
            Logger.info("ImageFilterEditFragment", "onCreateFilterThumbnailAdapter mAdapter = null");
            // With a null or empty list no adapter is built, and the next call tries again.
            List<FilterItem> filterItems = this.getFilterItems();
            if (filterItems != null && filterItems.size() != 0) {
                // The two-argument constructor is used only when both the info and the bitmap are
                // null; otherwise both are passed with the tag name, even if one of them is null.
                if (filterInfo == null && bitmap == null) {
                    this.adapter = new FilterThumbnailAdapter(this.mContext, filterItems);
                } else {
                    this.adapter = new FilterThumbnailAdapter(this.mContext, filterItems, bitmap, filterInfo, tagName);
                }

                this.adapter.getItems().get(this.mFilterIndex).getProperty().setAlpha(this.mFilterProperty.getAlpha());
                this.mRecyclerView.setAdapter(this.adapter);
                // Item clicks go to FilterItemSelectListener, which is attached once, when the
                // adapter is first set.
                RecyclerUtils.attach(this.mRecyclerView).setOnItemClickListener(new FilterItemSelectListener(this));
                this.adapter.setSelectedPosition(this.mFilterIndex);
                this.refreshFilterState();
                this.mRecyclerView.scrollToPosition(this.mFilterIndex);
            }
        } else {
            // Later calls recycle the old thumbnails before the new default bitmap is set. They
            // then rebind every row and also update the edit layout, which the first branch does
            // not do.
            this.adapter.recycleThumbnails();
            this.adapter.setDefaultThumbnail(bitmap);
            this.adapter.setTagName(tagName);
            this.adapter.setFilterInfo(filterInfo);
            this.adapter.getItems().get(this.mFilterIndex).getProperty().setAlpha(this.mFilterProperty.getAlpha());
            this.adapter.setSelectedPosition(this.mFilterIndex);
            this.adapter.notifyDataSetChanged();
            this.mRecyclerView.scrollToPosition(this.mFilterIndex);
            this.refreshFilterState();
            this.updateEditLayout();
        }
    }

    @Override
    public final void showProgress() {
        // Only shows the progress view; nothing in this fragment hides it.
        ViewUtils.setVisible(this.mProgressView, true);
    }
}

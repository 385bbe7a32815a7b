package com.jalralin.collagemaker.activity.fragment.imagefragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.SeekBar;

import com.jalralin.baseutils.log.Logger;
import com.jalralin.collagemaker.photoproc.filter.FilterData;
import com.jalralin.collagemaker.photoproc.filter.FilterItem;
import com.jalralin.collagemaker.photoproc.filter.FilterProperty;
import com.jalralin.collagemaker.utils.ViewUtils;
import com.smartapp.photoeditor.collagemaker.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Filter list panel: a row of filters and, over it, the strength bar of the selected one. A tap on
 * the selected filter opens the bar (select state 1); the bar's close button goes back to the
 * list (select state 0). The subclass applies the filter and talks to its presenter through the
 * hooks.
 */
public abstract class BaseFilterFragment extends ImageBaseFragment implements SeekBar.OnSeekBarChangeListener {
    int mFilterIndex;
    FilterProperty mFilterProperty = new FilterProperty();
    /**
     * 0 filters, 1 adjust (the panel opened from the adjust menu).
     */
    int mEditMode;
    /**
     * 0 while the list shows, 1 while the strength bar shows.
     */
    int mSelectState;
    boolean mFilterVisible;
    View mApplyButton;
    RecyclerView mRecyclerView;
    View mProgressView;

    /**
     * The presenter was told that the strength bar shows or hides.
     */
    protected abstract void updateFilterVisibility(boolean isLabelExpanded);

    /**
     * The strength bar closed: the list shows the strength left on the selected filter.
     */
    protected abstract void resetFilter();

    /**
     * The presenter takes the panel's edit mode again.
     */
    protected abstract void restoreAdjustMode();

    /**
     * Applies mFilterIndex with mFilterProperty to the photo.
     */
    protected abstract void updateFilter();

    /**
     * The strength bar opened.
     */
    protected abstract void showAdjust();

    /**
     * One item per filter name, in the order of FilterData.NAMES.
     */
    protected List<FilterItem> getFilterItems() {
        List<FilterItem> items = new ArrayList<>();
        for (int i = 0; i < FilterData.NAMES.length; i++) {
            items.add(new FilterItem(i));
        }
        return items;
    }

    /**
     * Finds the list, the progress, the apply button and the strength bar of the panel's layout.
     */
    protected void initViews() {
        View view = getView();
        mRecyclerView = (RecyclerView) view.findViewById(R.id.filter_recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        mProgressView = view.findViewById(R.id.filter_progress);
        mApplyButton = view.findViewById(R.id.btn_apply);
        mEditPanel = new EditPanel(view.findViewById(R.id.filter_strength_layout),
                (SeekBar) view.findViewById(R.id.filter_strength_seekbar));
        mEditPanel.setOnSeekBarChangeListener(this);
        view.findViewById(R.id.filter_strength_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeAdjust();
            }
        });
        restoreAdjustMode();
    }

    /**
     * The property was taken from the photo: the list and the bar follow it.
     */
    protected void refreshFilter() {
        mFilterIndex = Math.max(0, Math.min(mFilterProperty.getFilterId(), FilterData.NAMES.length - 1));
        updateFilterSeekBar(this);
    }

    /**
     * The select state and the strength bar follow the selected filter; the loading is over.
     */
    protected void refreshFilterState() {
        mSelectState = mEditPanel != null && mEditPanel.isPanelVisible() ? 1 : 0;
        updateFilterSeekBar(this);
        ViewUtils.setVisible(mProgressView, false);
    }

    protected void updateEditLayout() {
        ViewUtils.setVisible(mProgressView, false);
        refreshEditLayout();
    }

    /**
     * A tap on the filter already selected opens its strength bar; "original" has no strength.
     */
    void onSelectedFilterClicked() {
        if (mEditPanel == null || mFilterIndex == 0) {
            return;
        }
        mSelectState = 1;
        updateFilterSeekBar(this);
        mEditPanel.setPanelVisible(true);
        updateFilterVisibility(true);
        showAdjust();
        Logger.info("TesterLog-Filter", "open filter strength " + mFilterIndex);
    }

    void closeAdjust() {
        if (mEditPanel == null) {
            return;
        }
        mSelectState = 0;
        mEditPanel.setPanelVisible(false);
        updateFilterVisibility(false);
        resetFilter();
    }

    static void updateFilterSeekBar(BaseFilterFragment fragment) {
        if (fragment.mEditPanel != null) {
            fragment.mEditPanel.setItem(fragment.mFilterIndex, fragment.mFilterProperty.getAlpha());
        }
    }

    static void scrollToSelectedFilter(BaseFilterFragment fragment) {
        if (fragment.mRecyclerView != null) {
            fragment.mRecyclerView.smoothScrollToPosition(fragment.mFilterIndex);
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser) {
            mFilterProperty.setAlpha(progress / (float) seekBar.getMax());
            updateFilter();
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        Logger.info("TesterLog-Filter", "filter strength " + mFilterProperty.getAlpha());
    }
}

/*
 * Shows the filter thumbnail strip for a batch edit. onViewCreated reads the reveal centre, sets
 * up the views, finds the tip label in the host activity and asks the presenter for thumbnails.
 * The presenter answers through onThumbnailsLoaded, which builds the adapter on the first call and
 * refreshes it on later calls. filterIndex, filterProperty, filterState and recyclerView come from
 * BatchBaseFragment. updateFilter sends the presenter a copy of the current property.
 */
package com.jalralin.collagemaker.activity.fragment.batchfragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.OnClick;

import com.jalralin.baseutils.log.Logger;
import com.jalralin.baseutils.log.HandlerUtils;
import com.jalralin.collagemaker.activity.adapter.FilterThumbnailAdapter;
import com.jalralin.collagemaker.presenter.base.BasePresenter;
import com.jalralin.collagemaker.mvp.presenter.BatchFilterPresenter;
import com.jalralin.collagemaker.photoproc.filter.FilterItem;
import com.jalralin.collagemaker.photoproc.filter.FilterData;
import com.jalralin.collagemaker.photoproc.filter.FilterProperty;
import com.jalralin.collagemaker.utils.CircularRevealHelper;
import com.jalralin.collagemaker.utils.DimenUtils;
import com.jalralin.collagemaker.utils.FilterInfo;
import com.jalralin.collagemaker.utils.RecyclerUtils;
import com.jalralin.collagemaker.utils.ViewUtils;
import com.jalralin.collagemaker.ga.GaTracker;
import com.jalralin.collagemaker.mvp.view.FilterView;
import com.smartapp.photoeditor.collagemaker.R;

import java.util.List;

public class BatchFilterFragment extends BatchBaseFragment implements FilterView {

  private boolean applyRequested = false;

  private int centreX;
  private int centreY;

  TextView filterTipView;
  FilterThumbnailAdapter filterAdapter;

  /**
   * Sets the fragment's filterState back to 0 and returns that same 0.
   */
  static int resetFilterState(BatchFilterFragment fragment) {
    fragment.filterState = 0;
    return 0;
  }

  static void showFilterNameTip(BatchFilterFragment fragment) {
    // The index is capped at the last name. For example, index 50 with 40 names shows name 39.
    String name = FilterData.NAMES[Math.min(fragment.filterIndex, FilterData.NAMES.length - 1)];
    // The "No Filter" entry is shown as the localized "original" string.
    if (name.equalsIgnoreCase("No Filter")) {
      name = ViewUtils.getString(fragment.getContext(), R.string.original);
    }
    fragment.filterTipView.setText(name);
    fragment.filterTipView.setVisibility(View.VISIBLE);
    // Removing the pending hide before posting it again restarts the one-second timer. Quick
    // successive picks therefore keep the tip visible until one second after the last pick.
    HandlerUtils.removeCallbacks(fragment.hideTipRunnable);
    HandlerUtils.postDelayed(fragment.hideTipRunnable, 1000L);
    Logger.info("TesterLog-Filter", "选取滤镜类型：" + name);
  }

  @Override
  protected final String getName() {
    return "BatchFilterFragment";
  }

  @Override
  protected final int getLayoutId() {
    return R.layout.fragment_filter_batch_layout;
  }

  @Override
  protected final BasePresenter createPresenter() {
    return new BatchFilterPresenter();
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    view.setClickable(true);
    if (getArguments() != null) {
      centreX = getArguments().getInt("CENTRE_X");
      centreY = getArguments().getInt("CENTRE_Y");
    }

    initViews();

    // The tip label belongs to the host activity's layout, not to this fragment's view.
    filterTipView = (TextView) activity.findViewById(R.id.tv_filter_tip);
    int maxRadius = DimenUtils.getScreenWidth(context);
    CircularRevealHelper.startEnterAnimation(view, centreX, centreY, maxRadius);
    if (presenter != null) {
      ((BatchFilterPresenter) presenter).loadFilterThumbnails();
    }
  }

  @Override
  public void onResume() {
    super.onResume();
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    Logger.info(getName(), "onDestroyView");
    // Thumbnails are recycled and released only when the adapter was built and the presenter is
    // still present. This happens before releasePresenter drops it.
    if (filterAdapter != null) {
      if (presenter != null) {
        filterAdapter.recycleThumbnails();
        ((BatchFilterPresenter) presenter).releaseThumbnails();
      }
    }
    releasePresenter();

    GaTracker.end("Filter");
  }

  @OnClick({R.id.btn_apply})
  public void onClickBtnApply(View view) {
    applyChanges();
    Logger.info("TesterLog-Filter", "点击应用滤镜按钮");
  }

  /**
   * Only the first call starts the exit animation; later calls do nothing.
   */
  public final void applyChanges() {
    if (!applyRequested) {
      applyRequested = true;
      CircularRevealHelper.startExitAnimation(activity, this, centreX, centreY);
    }
  }

  @Override
  public final void onThumbnailsLoaded(FilterInfo recentlyUseInfo, String recentlyUseFilterName, int currentIndex, FilterProperty property, Bitmap defaultThumbnail) {
    // The index and property are stored even if the method returns early below. With no filter
    // items the adapter stays null, so the next call tries to build it again.
    filterIndex = currentIndex;
    filterProperty = property;
    if (filterAdapter == null) {
      Logger.info(getName(), "onCreateFilterThumbnailAdapter mAdapter = null");
      List<FilterItem> filterItems = getFilterItems();
      if (filterItems == null || filterItems.size() == 0) {
        return;
      }
      // The short constructor is used only when both the recently used info and the default
      // thumbnail are null.
      if (recentlyUseInfo == null && defaultThumbnail == null) {
        filterAdapter = new FilterThumbnailAdapter(context, filterItems);
      } else {
        filterAdapter = new FilterThumbnailAdapter(context, filterItems, defaultThumbnail,
            recentlyUseInfo, recentlyUseFilterName);
      }
      // Copies the current alpha onto the selected item before the list is shown, so its thumbnail
      // matches the active strength.
      filterAdapter.getItems().get(filterIndex).getProperty().setAlpha(filterProperty.getAlpha());
      recyclerView.setAdapter(filterAdapter);
      // The item click listener is attached only here, when the adapter is first created.
      RecyclerUtils.attach(recyclerView).setOnItemClickListener(new FilterItemClickListener(this));
      filterAdapter.setSelectedPosition(filterIndex);
      refreshFilterParams();
      recyclerView.scrollToPosition(filterIndex);
    } else {
      // Later loads reuse the adapter. They drop the old thumbnails, set the new default thumbnail
      // and tag, and redraw every row.
      filterAdapter.recycleThumbnails();
      filterAdapter.setDefaultThumbnail(defaultThumbnail);
      filterAdapter.setTagName(recentlyUseFilterName);
      filterAdapter.getItems().get(filterIndex).getProperty().setAlpha(filterProperty.getAlpha());
      filterAdapter.setSelectedPosition(filterIndex);
      filterAdapter.notifyDataSetChanged();
      recyclerView.scrollToPosition(filterIndex);
      refreshFilterParams();
      refreshFilterView();
    }
  }

  @Override
  protected final void refreshSelectedItem() {
    // Assumes the adapter exists. Copies the current alpha onto the selected row and redraws only
    // that row.
    filterAdapter.getItem(filterIndex).getProperty().setAlpha(filterProperty.getAlpha());
    filterAdapter.notifyItemChanged(filterIndex);
  }

  @Override
  protected final void onPresenterHook() {

  }

  @Override
  protected final void onFilterHook() {

  }

  @Override
  protected final void updateFilter() {
    refreshFilterParams();
    Logger.debug("BatchFilterFragment", "updateFilter");
    try {
      ((BatchFilterPresenter) presenter).applyFilter(filterIndex, (FilterProperty) filterProperty.clone());
    } catch (CloneNotSupportedException e) {
      e.printStackTrace();
    }
  }

  /**
   * One shared instance, so showFilterNameTip can cancel the same Runnable it posts.
   */
  Runnable hideTipRunnable = new HideTipRunnable(this);
}

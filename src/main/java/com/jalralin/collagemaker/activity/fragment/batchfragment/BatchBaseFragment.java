package com.jalralin.collagemaker.activity.fragment.batchfragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.jalralin.collagemaker.activity.adapter.HorizontalSpaceItemDecoration;
import com.jalralin.collagemaker.activity.fragment.panel.BaseMvpFragment;
import com.jalralin.collagemaker.mvp.iview.BatchEditView;
import com.jalralin.collagemaker.mvp.view.BatchSaveView;
import com.jalralin.collagemaker.photoproc.filter.FilterData;
import com.jalralin.collagemaker.photoproc.filter.FilterItem;
import com.jalralin.collagemaker.photoproc.filter.FilterProperty;
import com.jalralin.collagemaker.photoproc.glitems.GLBatchManager;
import com.jalralin.collagemaker.utils.DimenUtils;
import com.jalralin.collagemaker.utils.ViewUtils;
import com.smartapp.photoeditor.collagemaker.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the batch panels (filter, background, gradient). The presenter's view calls go on to
 * the batch screen, which redraws its picture cards. It also holds the state of the filter list:
 * the chosen filter and its property.
 */
public abstract class BatchBaseFragment extends BaseMvpFragment implements BatchSaveView {

  /**
   * 0 while the filter list shows; the batch filter panel has no other state.
   */
  int filterState;
  int filterIndex;
  FilterProperty filterProperty;
  RecyclerView recyclerView;

  protected abstract String getName();

  @Override
  protected abstract int getLayoutId();

  @Override
  protected String getFragmentName() {
    return getName();
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    onPresenterHook();
  }

  /**
   * Called from onDestroyView: the presenter lets go of this panel.
   */
  protected final void releasePresenter() {
    if (presenter != null) {
      presenter.destroy();
    }
  }

  /**
   * Marks every batch picture for drawing again and has the batch screen show them.
   */
  @Override
  public void requestRender(int flags) {
    GLBatchManager.getInstance().update();
    BatchEditView batchView = getBatchView();
    if (batchView != null) {
      batchView.onBackgroundChanged();
    }
  }

  private BatchEditView getBatchView() {
    return activity instanceof BatchEditView ? (BatchEditView) activity : null;
  }

  @Override
  public void onBackgroundChanged() {
    requestRender();
  }

  @Override
  public void onSaveFinished() {
    BatchEditView batchView = getBatchView();
    if (batchView != null) {
      batchView.onSaveFinished();
    }
  }

  @Override
  public void showSaveError(String description) {
    BatchEditView batchView = getBatchView();
    if (batchView != null) {
      batchView.showSaveError(description);
    }
  }

  @Override
  public void removeFragment(Class cls) {
    BatchEditView batchView = getBatchView();
    if (batchView != null) {
      batchView.removeFragment(cls);
    }
  }

  @Override
  public void showFragment(Class cls, Bundle options, boolean fadeIn, boolean fadeOut) {
    BatchEditView batchView = getBatchView();
    if (batchView != null) {
      batchView.showFragment(cls, options, fadeIn, fadeOut);
    }
  }

  @Override
  public void setProgressVisible(boolean visible) {
    BatchEditView batchView = getBatchView();
    if (batchView != null) {
      batchView.setProgressVisible(visible);
    }
  }

  /**
   * Finds the filter list of the panel's layout and lays it out in a row.
   */
  protected void initViews() {
    recyclerView = (RecyclerView) getView().findViewById(R.id.filter_recyclerView);
    recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
    recyclerView.addItemDecoration(new HorizontalSpaceItemDecoration(DimenUtils.dp2px(context, 8)));
  }

  /**
   * One item per filter, in the order of FilterData.NAMES, so a position is a filter id.
   */
  protected List<FilterItem> getFilterItems() {
    List<FilterItem> items = new ArrayList<>();
    for (int i = 0; i < FilterData.NAMES.length; i++) {
      items.add(new FilterItem(i));
    }
    return items;
  }

  /**
   * Keeps the chosen filter within the list, with a property for it.
   */
  protected void refreshFilterParams() {
    filterIndex = Math.max(0, Math.min(filterIndex, FilterData.NAMES.length - 1));
    if (filterProperty == null) {
      filterProperty = new FilterProperty(filterIndex);
    }
    onFilterHook();
  }

  /**
   * Shows the filter list and the chosen filter's thumbnail at its strength.
   */
  protected void refreshFilterView() {
    ViewUtils.setVisible(recyclerView, filterState == 0);
    refreshSelectedItem();
  }

  /**
   * Hook: the chosen filter's row shows its current strength.
   */
  protected void refreshSelectedItem() {
  }

  /**
   * Hook: the presenter was made for a new view.
   */
  protected void onPresenterHook() {
  }

  /**
   * Hook: the filter parameters were brought up to date.
   */
  protected void onFilterHook() {
  }

  /**
   * Applies the chosen filter; the filter panel overrides it.
   */
  protected void updateFilter() {
  }
}

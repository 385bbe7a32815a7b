/*
 * Shows a horizontal list of gradient backgrounds for a batch edit. The starting selection is
 * restored from preferences only when the first image item's background type is 8.
 * GradientSelectorHelper handles the list once the view is set up. Apply leaves through a one-time
 * exit animation, and cancel asks the presenter to undo before leaving the same way. When the view
 * is destroyed, ActionEvent(0) is sent to the host activity.
 */
package com.jalralin.collagemaker.activity.fragment.batchfragment;

import android.os.Bundle;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.jalralin.collagemaker.appdata.AppPreferences;
import com.jalralin.collagemaker.activity.adapter.HorizontalSpaceItemDecoration;
import com.jalralin.collagemaker.event.ActionEvent;
import com.jalralin.collagemaker.mvp.view.GradientView;
import com.jalralin.collagemaker.mvp.presenter.ImageGradientPresenter;
import com.jalralin.collagemaker.photoproc.glitems.GLImageItem;
import com.jalralin.collagemaker.photoproc.glitems.GLItemManager;
import com.jalralin.collagemaker.presenter.base.BasePresenter;
import com.jalralin.collagemaker.utils.ActionDispatcher;
import com.jalralin.collagemaker.utils.AppGlideContext;
import com.jalralin.collagemaker.utils.CircularRevealHelper;
import com.jalralin.collagemaker.utils.DimenUtils;
import com.jalralin.collagemaker.utils.ViewUtils;
import com.smartapp.photoeditor.collagemaker.R;

public class BatchGradientFragment extends BatchBaseFragment implements View.OnClickListener, GradientView {

  @BindView(R.id.btn_cancel)
  AppCompatImageView mBtnCancel;
  @BindView(R.id.btn_apply)
  AppCompatImageView mBtnApply;
  @BindView(R.id.title)
  TextView mTitle;
  @BindView(R.id.gradient_recyclerView)
  RecyclerView mRecyclerView;

  private RecyclerView.ItemDecoration spaceDecoration;
  /**
   * getName returns this value.
   */
  private final String fragmentName = "ImageGradientFragment";

  private boolean applyRequested = false;
  private int centreX;
  private int centreY;

  @Override
  protected final String getName() {
    return fragmentName;
  }

  @Override
  protected final int getLayoutId() {
    return R.layout.fragment_batch_gradient_layout;
  }

  @Override
  protected final BasePresenter createPresenter() {
    return new ImageGradientPresenter();
  }


  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    view.setClickable(true);
    ViewUtils.setClickListener(mBtnApply, this);
    ViewUtils.setClickListener(mBtnCancel, this);
    ViewUtils.applyFont(mTitle, AppGlideContext.getFont());
    ViewUtils.applyFont(context, mTitle);

    GLImageItem glSrcImageItem = GLItemManager.getInstance().getItem(0);
    // -1 means no selection. The saved GlPatternGradientPosition is used only for background type
    // 8, and also falls back to -1.
    int selectedPosition = -1;
    if (glSrcImageItem != null
        && glSrcImageItem.getBackgroundType() == 8) {
      selectedPosition = AppPreferences.getPreferences(context)
          .getInt("GlPatternGradientPosition", -1);
    }

    // The list uses 15dp item spacing without edge spacing.
    spaceDecoration = new HorizontalSpaceItemDecoration(DimenUtils.dp2px(context, 15F));
    mRecyclerView.addItemDecoration(spaceDecoration);
    mRecyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
    // The helper gets the list and the starting selection; no reference to it is kept.
    new GradientSelectorHelper(this, mRecyclerView, selectedPosition);

    // The reveal centre is needed only for the animations, so it is read after the list setup.
    if (getArguments() != null) {
      centreX = getArguments().getInt("CENTRE_X");
      centreY = getArguments().getInt("CENTRE_Y");
    }
    int maxRadius = DimenUtils.getScreenWidth(context);
    CircularRevealHelper.startEnterAnimation(view, centreX, centreY, maxRadius);
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.btn_apply:
        applyChanges();
        break;
      case R.id.btn_cancel:
        ((ImageGradientPresenter) presenter).cancel();
        applyChanges();
        break;
    }
  }

  private void applyChanges() {
    // Only the first call starts the exit animation, so a second tap on apply or cancel has no
    // effect.
    if (!applyRequested) {
      applyRequested = true;
      CircularRevealHelper.startExitAnimation(activity, this, centreX, centreY);
    }
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Sends ActionEvent(0) to the host activity after the base teardown, the same event the
    // background panel sends.
    ActionDispatcher.getInstance().dispatch(activity,
        new ActionEvent(0));
  }
}

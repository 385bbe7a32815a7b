/*
 * Freehand drawing panel over the picture, working on the DoodleItem from ItemUtils. onViewCreated
 * either restores the width and opacity steps from that item or writes the defaults into it, gives
 * it the shared pen colour, then raises the doodle flag, shows the doodle view and marks the item
 * view selected. onDestroyView undoes those three steps. Button taps reach onViewClick, which
 * edits the item, then refreshes the width and opacity labels through updateButtons. penColor is
 * static, so a colour chosen once carries over to the next time the panel opens.
 */
package com.jalralin.collagemaker.activity.fragment.imagefragment;

import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.jalralin.baseutils.log.Logger;
import com.jalralin.collagemaker.activity.adapter.ColorAdapter;
import com.jalralin.collagemaker.activity.fragment.utils.FragmentFactory;
import com.jalralin.collagemaker.mvp.image.ImageDoodlePresenter;
import com.jalralin.collagemaker.mvp.imageview.DoodleView;
import com.jalralin.collagemaker.photoproc.graphicsitems.DoodleItem;
import com.jalralin.collagemaker.photoproc.graphicsitems.ItemUtils;
import com.jalralin.collagemaker.presenter.base.BasePresenter;
import com.jalralin.collagemaker.utils.DimenUtils;
import com.smartapp.photoeditor.collagemaker.R;

/**
 * Freehand drawing over the picture. While the panel is open the doodle takes the touches; the
 * colour list sets the pen's colour, the buttons undo the last stroke, clear all strokes, and step
 * through the pen's widths and opacities. Apply closes the panel and keeps the strokes.
 */
public class ImageDoodleFragment extends ImageBaseFragment implements DoodleView {
    /**
     * Values are in dp and are converted to pixels whenever they are written to the item.
     * indexOfWidth compares in pixels for the same reason.
     */
    private static final float[] WIDTHS_DP = {4.0f, 8.0f, 16.0f};
    /**
     * Shown as percentages: 255 gives 100, 170 gives 67 and 85 gives 33 after rounding.
     */
    private static final int[] ALPHAS = {255, 170, 85};
    /**
     * The pen's colour, kept while the app runs; red of the palette at first.
     */
    private static int penColor = Color.parseColor("#F44336");

    RecyclerView mColorRecyclerView;
    ColorAdapter colorAdapter;
    /**
     * Index 1, the 8dp step, is the starting width.
     */
    private int widthIndex = 1;
    private int alphaIndex;

    @Override
    protected final BasePresenter createPresenter() {
        return new ImageDoodlePresenter();
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.fragment_doodle_layout;
    }

    @Override
    protected final String getFragmentName() {
        return "ImageDoodleFragment";
    }

    @Override
    protected final Rect calculateMaxDisplaySize(int width, int height) {
        // Leaves the panel's 130dp at the bottom.
        return new Rect(0, 0, width, height - DimenUtils.dpToPx(mContext, 130.0f));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.setClickable(true);
        mColorRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        colorAdapter = new ColorAdapter(mContext, true, false);
        mColorRecyclerView.setAdapter(colorAdapter);
        new DoodleColorClickListener(this, mColorRecyclerView);

        DoodleItem doodleItem = ItemUtils.getDoodleItem();
        if (doodleItem != null) {
            // The pen keeps what was chosen the last time, or starts red, medium and opaque.
            if (((ImageDoodlePresenter) presenter).hasDoodleWidth()) {
                widthIndex = indexOfWidth(doodleItem.getStrokeWidth());
            } else {
                doodleItem.setStrokeWidth(DimenUtils.dpToPx(mContext, WIDTHS_DP[widthIndex]));
            }
            if (((ImageDoodlePresenter) presenter).hasDoodleAlpha()) {
                alphaIndex = indexOfAlpha(doodleItem.getStrokeAlpha());
            } else {
                doodleItem.setStrokeAlpha(ALPHAS[alphaIndex]);
            }
            doodleItem.setColor(penColor);
            colorAdapter.setSelectedColor(penColor);
        }
        updateButtons();
        ImageDoodlePresenter.setDoodleFlag(true);
        showDoodleView();
        setItemViewSelected(true);
    }

    private int indexOfWidth(float width) {
        for (int i = 0; i < WIDTHS_DP.length; i++) {
            // The stored width is a float in pixels, so it is rounded before comparison. At
            // density 2, for example, 16.0 matches the 8dp step and gives index 1.
            if (Math.round(width) == DimenUtils.dpToPx(mContext, WIDTHS_DP[i])) {
                return i;
            }
        }
        // A width that matches none of the steps falls back to the middle step.
        return 1;
    }

    private static int indexOfAlpha(int alpha) {
        for (int i = 0; i < ALPHAS.length; i++) {
            if (ALPHAS[i] == alpha) {
                return i;
            }
        }
        // An alpha value not in ALPHAS falls back to index 0, which is opaque.
        return 0;
    }

    private void updateButtons() {
        View view = getView();
        // No view exists before onCreateView or after onDestroyView, so there are no labels to
        // set.
        if (view == null) {
            return;
        }
        ((TextView) view.findViewById(R.id.tv_doodle_width)).setText(
                getString(R.string.doodle_width, Math.round(WIDTHS_DP[widthIndex])));
        ((TextView) view.findViewById(R.id.tv_doodle_alpha)).setText(
                getString(R.string.doodle_alpha, Math.round(ALPHAS[alphaIndex] * 100 / 255.0f)));
    }

    public void setDoodleColor(int color) {
        penColor = color;
        DoodleItem doodleItem = ItemUtils.getDoodleItem();
        if (doodleItem != null) {
            doodleItem.setColor(color);
        }
    }

    public void onViewClick(View view) {
        DoodleItem doodleItem = ItemUtils.getDoodleItem();
        switch (view.getId()) {
            case R.id.btn_apply:
                FragmentFactory.removeFragment(mActivity, ImageDoodleFragment.class);
                return;
            case R.id.btn_doodle_undo:
                // The item is marked changed only when a stroke was actually removed. A render is
                // requested either way.
                if (doodleItem != null && doodleItem.removeLastPath()) {
                    ItemUtils.setItemChanged(true);
                }
                requestRender();
                break;
            case R.id.btn_doodle_clear:
                ((ImageDoodlePresenter) presenter).clearDoodleItem();
                break;
            case R.id.btn_doodle_width:
                // Each tap steps to the next width and wraps from 16dp back to 4dp. The opacity
                // button wraps the same way.
                widthIndex = (widthIndex + 1) % WIDTHS_DP.length;
                if (doodleItem != null) {
                    doodleItem.setStrokeWidth(DimenUtils.dpToPx(mContext, WIDTHS_DP[widthIndex]));
                }
                break;
            case R.id.btn_doodle_alpha:
                alphaIndex = (alphaIndex + 1) % ALPHAS.length;
                if (doodleItem != null) {
                    doodleItem.setStrokeAlpha(ALPHAS[alphaIndex]);
                }
                break;
            default:
                // Unknown ids return here, so the labels are not refreshed and nothing is logged.
                return;
        }
        updateButtons();
        Logger.log("TesterLog-Doodle", "doodle button " + view.getId());
    }

    @Override
    public void onDestroyView() {
        // The flag, the doodle view and the selection are turned off before the view is torn down.
        // refreshEditLayout runs after super.
        ImageDoodlePresenter.setDoodleFlag(false);
        hideDoodleView();
        setItemViewSelected(false);
        super.onDestroyView();
        refreshEditLayout();
    }
}

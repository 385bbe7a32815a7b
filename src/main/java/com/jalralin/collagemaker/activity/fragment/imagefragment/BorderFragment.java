/*
 * Edits two settings of the collage through two seek bars. The border bar goes to the presenter as
 * a border radius, and the space bar as a border width together with spaceBase. onViewCreated
 * fills both bars from ItemUtils before attaching the listeners. The border row is hidden when
 * TemplateDefaults says the current template's drawable hides borders. That check runs again
 * whenever the fragment is shown.
 */
package com.jalralin.collagemaker.activity.fragment.imagefragment;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;

import com.jalralin.collagemaker.appdata.AppPreferences;
import com.jalralin.collagemaker.appdata.TemplateDefaults;
import com.jalralin.collagemaker.presenter.base.BasePresenter;
import com.jalralin.collagemaker.mvp.image.ImageBorderPresenter;
import com.jalralin.collagemaker.mvp.imageview.BorderView;
import com.jalralin.collagemaker.photoproc.graphicsitems.ItemUtils;
import com.jalralin.collagemaker.utils.ViewUtils;

import com.smartapp.photoeditor.collagemaker.R;

public class BorderFragment extends ImageBaseFragment implements SeekBar.OnSeekBarChangeListener, BorderView {
    @BindView(R.id.border_seekbar)
    SeekBar mBorderSeekbar;

    @BindView(R.id.space_seekbar)
    SeekBar mSpaceSeekbar;

    @BindView(R.id.border_text_level)
    TextView mBorderLevel;

    @BindView(R.id.space_text_level)
    TextView mSpaceLevel;

    @BindView(R.id.border_layout)
    LinearLayout mBorderLayout;
    /**
     * Divisor between the stored ratio width and the space bar. The same value goes to
     * setBorderWidth.
     */
    protected float spaceBase = 10;

    @Override
    protected final BasePresenter createPresenter() {
        return new ImageBorderPresenter();
    }

    /**
     * Returns null and leaves the display size unchanged, since this panel does not resize the
     * collage.
     */
    @Override
    protected final Rect calculateMaxDisplaySize(int centerWidth, int centerHeight) {
        return null;
    }

    @Override
    protected final boolean shouldUpdateDisplaySize() {
        return false;
    }

    @Override
    protected final String getFragmentName() {
        return "BorderFragment";
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.fragment_border_layout;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ViewUtils.applyFont(mContext, mBorderLevel);
        ViewUtils.applyFont(mContext, mSpaceLevel);

        // For example, a ratio width of 0.5 gives 0.5 × 100 / 10 = 5. The value is cast to int, so
        // the fraction is dropped.
        int space = (int) (ItemUtils.getRatioWidth(mContext) * 100f / spaceBase);
        mSpaceSeekbar.setProgress(space);
        mSpaceLevel.setText(String.valueOf(space));
        updateBorderLayout();
        // The listeners are attached after the initial setProgress calls, so filling the bars does
        // not send values back to the presenter.
        mBorderSeekbar.setOnSeekBarChangeListener(this);
        mSpaceSeekbar.setOnSeekBarChangeListener(this);
    }

    /**
     * The row is hidden or shown according to the current template's drawable. The bar is filled
     * only when the row is visible: a border width of 0.2 becomes progress 20.
     */
    private void updateBorderLayout() {
        boolean hide = TemplateDefaults.shouldHideBorder(AppPreferences.getTemplateDrawableId(mContext, ItemUtils.getTemplateId()));
        ViewUtils.setVisible(mBorderLayout, !hide);
        if (!hide) {
            int border = (int) (100f * ItemUtils.getBorderWidth(mContext));
            mBorderSeekbar.setProgress(border);
            mBorderLevel.setText(String.valueOf(border));
        }
    }

    /**
     * Runs when the fragment is shown again, because the template may have changed while it was
     * hidden. The listener is already attached by then, so a changed progress reaches the
     * presenter.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            updateBorderLayout();
        }
    }

    /**
     * The border bar sends progress divided by 100, so 20 becomes 0.2f. The space bar sends the
     * raw progress together with spaceBase.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (seekBar == mBorderSeekbar) {
            mBorderLevel.setText(String.valueOf(progress));
            ((ImageBorderPresenter) presenter).setBorderRadius(progress / 100.0f);
        } else if (seekBar == mSpaceSeekbar) {
            mSpaceLevel.setText(String.valueOf(progress));
            ((ImageBorderPresenter) presenter).setBorderWidth(progress, spaceBase);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}

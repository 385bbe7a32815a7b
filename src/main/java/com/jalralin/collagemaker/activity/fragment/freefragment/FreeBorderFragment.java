package com.jalralin.collagemaker.activity.fragment.freefragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.jalralin.collagemaker.activity.ImageFreeActivity;
import com.jalralin.collagemaker.appdata.AppPreferences;
import com.jalralin.collagemaker.mvp.presenter.FragmentPresenter;
import com.jalralin.collagemaker.photoproc.graphicsitems.ItemUtils;
import com.jalralin.collagemaker.presenter.base.BasePresenter;
import com.jalralin.collagemaker.utils.ViewUtils;
import com.smartapp.photoeditor.collagemaker.R;

/**
 * Two sliders of the free layout: border sets the white frame around every photo, space spreads
 * the photos out from the middle of the canvas or draws them together. Both levels go from 0 to
 * 100; the host screen applies them.
 */
public class FreeBorderFragment extends BaseFreeFragment implements SeekBar.OnSeekBarChangeListener {
    TextView mBorderLevel;
    SeekBar mBorderSeekbar;
    TextView mSpaceLevel;
    SeekBar mSpaceSeekbar;
    LinearLayout mBorderLayout;
    AppCompatImageView mSpaceIcon;

    @Override
    protected final String getFragmentName() {
        return "FreeBorderFragment";
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.fragment_free_border_layout;
    }

    @Override
    protected final BasePresenter createPresenter() {
        // The levels live in the host screen and the preferences.
        return new FragmentPresenter() {
            @Override
            public String getPresenterName() {
                return "FreeBorderPresenter";
            }
        };
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ViewUtils.applyFont(mContext, mBorderLevel);
        ViewUtils.applyFont(mContext, mSpaceLevel);
        int border = AppPreferences.getFreeBorderProgress(mContext);
        mBorderSeekbar.setProgress(border);
        mBorderLevel.setText(String.valueOf(border));
        int space = ((ImageFreeActivity) activity).getSpaceProgress();
        mSpaceSeekbar.setProgress(space);
        mSpaceLevel.setText(String.valueOf(space));
        // Spacing needs two photos at least; with fewer its row is greyed out.
        boolean spaced = ItemUtils.getFreeItems().size() > 1;
        mSpaceSeekbar.setEnabled(spaced);
        mSpaceIcon.setEnabled(spaced);
        mSpaceIcon.setColorFilter(spaced ? Color.rgb(72, 72, 72) : Color.rgb(174, 174, 174));
        // Listeners are attached after the starting values are set, so those are not applied again.
        mBorderSeekbar.setOnSeekBarChangeListener(this);
        mSpaceSeekbar.setOnSeekBarChangeListener(this);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (seekBar == mBorderSeekbar) {
            mBorderLevel.setText(String.valueOf(progress));
            ((ImageFreeActivity) activity).setBorderProgress(progress);
        } else if (seekBar == mSpaceSeekbar) {
            mSpaceLevel.setText(String.valueOf(progress));
            ((ImageFreeActivity) activity).setSpaceProgress(progress);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}

/*
 * Fragment that lets the user pick one of fifteen frames for the picture and set the frame's
 * strength with a seek bar. onViewCreated builds a row of icon-and-label items in code and reads
 * the starting frame and strength from the container item or the edit panel. It then highlights
 * the current item and attaches the seek bar listener last. Clicking an item stores its position
 * in selectedFrame and asks the ImageFramePresenter to set that frame with frameStrength, or to
 * reset the frame when position 0 is chosen. itemLayouts holds the items in row order, so a
 * position is a frame index; it is filled in onViewCreated and cleared in onDestroyView.
 */
package com.jalralin.collagemaker.activity.fragment.imagefragment;

import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.OnClick;

import com.jalralin.baseutils.log.Logger;
import com.jalralin.collagemaker.activity.widget.RippleImageView;
import com.jalralin.collagemaker.ga.GaTracker;
import com.jalralin.collagemaker.presenter.base.BasePresenter;
import com.jalralin.collagemaker.mvp.image.ImageFramePresenter;
import com.jalralin.collagemaker.mvp.view.ImageFrameView;
import com.jalralin.collagemaker.photoproc.graphicsitems.ItemUtils;
import com.jalralin.collagemaker.utils.DimenUtils;
import com.jalralin.collagemaker.utils.ViewUtils;
import com.smartapp.photoeditor.collagemaker.R;

import java.util.ArrayList;
import java.util.List;

public class ImageFrameFragment extends ImageBaseFragment implements View.OnClickListener, ImageFrameView {
    /**
     * Icons and names are parallel arrays of equal length, indexed by frame number, with entry 0
     * meaning no frame.
     */
    private static final int[] frameIcons = new int[]{R.drawable.ic_icon_none, R.drawable.ic_layout_1_01, R.drawable.ic_layout_1_02, R.drawable.ic_layout_1_03, R.drawable.ic_layout_1_04, R.drawable.ic_layout_1_05, R.drawable.ic_layout_1_06, R.drawable.ic_layout_1_07, R.drawable.ic_layout_1_08, R.drawable.ic_layout_1_09, R.drawable.ic_layout_1_10, R.drawable.ic_layout_1_11, R.drawable.ic_layout_1_12, R.drawable.ic_layout_1_13, R.drawable.ic_layout_1_14};
    public static final int[] frameNames = new int[]{R.string.frame_none, R.string.frame_s1, R.string.frame_s2, R.string.frame_s3, R.string.frame_s4, R.string.frame_s5, R.string.frame_s6, R.string.frame_s7, R.string.frame_s8, R.string.frame_s9, R.string.frame_s10, R.string.frame_s11, R.string.frame_s12, R.string.frame_s13, R.string.frame_s14};
    /**
     * Starting value only; onViewCreated replaces it with the strength from the container item or
     * the edit panel.
     */
    float frameStrength = 0.75f;
    int selectedFrame = 0;
    private List<LinearLayout> itemLayouts = new ArrayList<>();
    private SeekBar seekBar;

    @Override
    protected final BasePresenter createPresenter() {
        return new ImageFramePresenter();
    }

    @Override
    protected final Rect calculateMaxDisplaySize(int width, int height) {
        // Keeps the full width and subtracts 124 dp, converted to pixels, from the height.
        return new Rect(0, 0, width, height - DimenUtils.dpToPx(mContext, 124.0F));
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.fragment_frame_layout;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        LinearLayout mFrameList = (LinearLayout) view.findViewById(R.id.frame_list_layout);
        List<View> list = new ArrayList<>();
        Typeface typeface = ViewUtils.getTypeface(getContext());
        int topMargin = DimenUtils.dpToPx(mContext, 2.5f);
        // Each item is built unselected, with a gray icon tint and a gray label, a fixed width
        // from resources and the full row height; this fragment handles its clicks.
        for (int i = 0; i < frameIcons.length; i++) {
            RippleImageView mImageView = new RippleImageView(mContext);
            mImageView.setScaleType(ImageView.ScaleType.CENTER);
            mImageView.setImageResource(frameIcons[i]);
            mImageView.setColorFilter(Color.rgb(152, 152, 152));

            TextView mTextView = new TextView(mContext);
            mTextView.setGravity(Gravity.CENTER);
            mTextView.setText(frameNames[i]);
            mTextView.setTypeface(typeface);
            mTextView.setTextColor(Color.parseColor("#828282"));
            mTextView.setTextSize(10.0f);

            LinearLayout mItemLayout = new LinearLayout(mContext);
            mItemLayout.setOrientation(LinearLayout.VERTICAL);
            mItemLayout.setBackgroundResource(R.drawable.touch_overlay_rectangle_dark);
            mItemLayout.setGravity(Gravity.CENTER);
            mItemLayout.setOnClickListener(this);

            mItemLayout.addView(mImageView);
            mItemLayout.addView(mTextView);

            mItemLayout.setLayoutParams(new LinearLayout.LayoutParams((int) mRootView.getResources().getDimension(R.dimen.frame_shape_type_item_width), LinearLayout.LayoutParams.MATCH_PARENT));
            mImageView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.topMargin = topMargin;
            mTextView.setLayoutParams(layoutParams);

            mFrameList.addView(mItemLayout);
            itemLayouts.add(mItemLayout);
            // The same item goes into itemLayouts for selection and into list for width
            // adjustment.
            list.add(mItemLayout);
        }
        adjustItemWidths(list);
        this.seekBar = (SeekBar) view.findViewById(R.id.frame_seekbar);
        // The bar starts at the frame and strength the picture has.
        selectedFrame = ItemUtils.getContainerItem().getFrameIndex();
        // The container item gives the defaults; an existing edit panel then overrides both
        // values.
        frameStrength = ItemUtils.getContainerItem().getFrameScale();
        // Progress runs from 0 to 20, and ViewUtils converts the strength into that range.
        this.seekBar.setMax(20);
        if (mEditPanel != null) {
            selectedFrame = mEditPanel.getFrameIndex();
            frameStrength = mEditPanel.getFrameStrength();
        }
        seekBar.setProgress(ViewUtils.strengthToProgress(frameStrength));
        // If selectedFrame is outside the list, the lookup throws, the exception is printed and no
        // item is highlighted.
        try {
            LinearLayout itemLayout = itemLayouts.get(selectedFrame);
            ((ImageView) itemLayout.getChildAt(0)).setColorFilter(Color.rgb(72, 72, 72));
            ((TextView) itemLayout.getChildAt(1)).setTextColor(getResources().getColor(R.color.textColor));
        } catch (Exception e) {
            e.printStackTrace();
        }

        updateSeekBarVisibility(selectedFrame);
        // The listener is attached last, so the setProgress calls above are not reported to it.
        seekBar.setOnSeekBarChangeListener(new FrameSeekBarListener(this));
    }

    @OnClick
    public void onBtnClick(View v) {
        // Apply and cancel are told apart by view id; any other id does nothing.
        switch (v.getId()) {
            case R.id.btn_apply:
                ((ImageFramePresenter) presenter).applyFrame();
                break;
            case R.id.btn_cancel:
                ((ImageFramePresenter) presenter).cancelFrame();
                break;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        GaTracker.startScreen("ImageFrameFragment");
    }

    @Override
    public void onDestroyView() {
        // Dropping the item views keeps the list from holding views of a destroyed layout;
        // onViewCreated refills it.
        itemLayouts.clear();
        super.onDestroyView();
    }

    // Stretches the items to fill the screen width when they do not fit at their default width
    private void adjustItemWidths(List<View> list) {
        int width = DimenUtils.getScreenWidth(mContext);
        int size = list.size();
        // Integer division counts the whole items that fit at the resource width, and half an item
        // is added. For a 1080 px screen and a 200 px width, 1080 / 200 is 5, so minSize is 5.5;
        // fifteen items exceed it, and each is set to (int)(1080 / 5.5) = 196 px. With fewer items
        // than minSize, the widths stay as built.
        float minSize = (float) (width / getResources().getDimensionPixelSize(R.dimen.frame_icon_item_layout_width)) + 0.5f;
        if (size >= minSize) {
            int newWidth = (int) (width / minSize);
            for (View src : list) {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) src.getLayoutParams();
                layoutParams.width = newWidth;
                src.setLayoutParams(layoutParams);
            }
        }
    }

    @Override
    protected final String getTagName() {
        return "ImageFrameFragment";
    }

    @Override
    public void onClick(View v) {
        // counter tracks the position in itemLayouts, which is the frame index. The clicked item
        // gets the dark tint and text color, and every other item gets the gray ones. A click on a
        // view that is not in the list leaves selectedFrame unchanged but still sends it to the
        // presenter.
        int counter = 0;
        for (LinearLayout itemLayout : itemLayouts) {
            if (itemLayout == v) {
                selectedFrame = counter;
                ((ImageView) itemLayout.getChildAt(0)).setColorFilter(Color.rgb(72, 72, 72));
                ((TextView) itemLayout.getChildAt(1)).setTextColor(getResources().getColor(R.color.textColor));
            } else {
                ((ImageView) itemLayout.getChildAt(0)).setColorFilter(Color.rgb(152, 152, 152));
                ((TextView) itemLayout.getChildAt(1)).setTextColor(Color.parseColor("#828282"));
            }
            counter++;
        }
        // Position 0 removes the frame; any other position applies that frame with the current
        // strength within mMaxDisplaySize.
        if (selectedFrame == 0) {
            ((ImageFramePresenter) presenter).resetFrame(mMaxDisplaySize);
        } else {
            ((ImageFramePresenter) presenter).setFrame(mMaxDisplaySize, selectedFrame, frameStrength);
        }
        updateSeekBarVisibility(selectedFrame);
        Logger.info("TesterLog-Frame", selectedFrame > 0 ? "选择Frame类型：" + selectedFrame : "关闭Frame");
    }

    private void updateSeekBarVisibility(int frametype) {
        // A free item hides the bar whatever the frame. INVISIBLE keeps the bar's space.
        if (ItemUtils.hasImageItem() && ItemUtils.isFreeItem()) {
            seekBar.setVisibility(View.INVISIBLE);
        } else if (frametype > 0) {
            seekBar.setVisibility(View.VISIBLE);
            seekBar.setMax(20);
            seekBar.setProgress(ViewUtils.strengthToProgress(frameStrength));
        } else {
            seekBar.setVisibility(View.INVISIBLE);
        }
    }
}

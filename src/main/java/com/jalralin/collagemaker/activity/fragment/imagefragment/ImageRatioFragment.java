/*
 * Lets the user choose the picture's aspect ratio. onViewCreated records the ratio and
 * original-frame state in force on opening. Each row tap, through selectRow, updates the selection
 * and previews the picture at that ratio through the presenter, without saving it. Apply closes
 * with the selected values and cancel with the opening ones. close then saves the ratio or reloads
 * the grid, marks the picture edited and removes the panel. A single photo gets an extra
 * "Original" row at position 0, which shifts every ratio row down by one.
 */
package com.jalralin.collagemaker.activity.fragment.imagefragment;

import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalralin.baseutils.log.Logger;
import com.jalralin.collagemaker.activity.fragment.utils.FragmentFactory;
import com.jalralin.collagemaker.mvp.view.MvpView;
import com.jalralin.collagemaker.photoproc.graphicsitems.ItemUtils;
import com.jalralin.collagemaker.presenter.base.BasePresenter;
import com.jalralin.collagemaker.presenter.base.MvpPresenter;
import com.jalralin.collagemaker.utils.DimenUtils;
import com.jalralin.collagemaker.utils.ViewUtils;
import com.smartapp.photoeditor.collagemaker.R;

/**
 * Aspect ratios of the picture. A tap shows the picture at that ratio; apply keeps it as the
 * layout's ratio, cancel goes back to the ratio the panel opened with. A single photo also offers
 * its own ratio ("Original").
 */
public class ImageRatioFragment extends ImageBaseFragment implements MvpView {
    /**
     * Parallel to RATIOS: the same index gives a ratio's label and its width-to-height value, for
     * example "4:5" and 0.8.
     */
    private static final String[] RATIO_NAMES = {"1:1", "4:5", "5:4", "3:4", "4:3", "2:3", "3:2", "9:16", "16:9"};
    private static final float[] RATIOS = {1f, 4f / 5f, 5f / 4f, 3f / 4f, 4f / 3f, 2f / 3f, 3f / 2f, 9f / 16f, 16f / 9f};

    RecyclerView mRatioRecyclerView;
    TextView mRatioTitle;
    /**
     * The state on opening, restored by cancel.
     */
    private float openRatio;
    private float selectedRatio;
    /**
     * A single photo shown in its own frame (position mode 7).
     */
    private boolean openOriginal;
    private boolean selectedOriginal;
    /**
     * Set on the first close, so any later apply or cancel tap is ignored.
     */
    private boolean closing;

    @Override
    protected final BasePresenter createPresenter() {
        return new MvpPresenter();
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.fragment_ratio_layout;
    }

    @Override
    protected final String getFragmentName() {
        return "ImageRatioFragment";
    }

    @Override
    protected final Rect calculateMaxDisplaySize(int width, int height) {
        // Leaves the panel's 124dp at the bottom.
        return new Rect(0, 0, width, height - DimenUtils.dpToPx(mContext, 124.0f));
    }

    /**
     * The panel sets the picture's size itself when it closes.
     */
    @Override
    protected final boolean shouldUpdateDisplaySize() {
        return false;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.setClickable(true);
        DimenUtils.fitTextSize(mRatioTitle, mContext);
        // Original-frame state counts only for a single photo.
        openOriginal = ItemUtils.isSingleImage() && ItemUtils.isOriginalMode();
        openRatio = ItemUtils.getLayoutRatio(mContext, ItemUtils.isSingleImage());
        selectedOriginal = openOriginal;
        selectedRatio = openRatio;
        mRatioRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        mRatioRecyclerView.setAdapter(new RatioAdapter());
    }

    private boolean hasOriginalRow() {
        // Re-evaluated on every call, so the row-to-ratio mapping follows the current photo count.
        return ItemUtils.isSingleImage();
    }

    private void selectRow(int position) {
        if (hasOriginalRow() && position == 0) {
            selectedOriginal = true;
            selectedRatio = ItemUtils.getImageItemRatio(ItemUtils.getSelectedImageItem());
        } else {
            selectedOriginal = false;
            // With the Original row, position 3 maps to RATIOS[2], which is 1.25 (5:4). Without
            // it, position 3 maps to RATIOS[3], which is 0.75.
            selectedRatio = RATIOS[hasOriginalRow() ? position - 1 : position];
        }
        mRatioRecyclerView.getAdapter().notifyDataSetChanged();
        // The picture is shown at the new ratio in the room above the panel.
        if (mMaxDisplaySize != null) {
            // The preview rect is fitted to the room above the panel at the chosen ratio, with
            // 30dp passed as the third argument.
            Rect previewRect = ViewUtils.getFitRect(mMaxDisplaySize, selectedRatio,
                    DimenUtils.dpToPx(mContext, 30.0f));
            presenter.onPhotoLoaded(getFragmentName(), previewRect, selectedRatio);
        }
        Logger.log("TesterLog-Ratio", "select ratio " + selectedRatio);
    }

    public void onClickBtnApply(View view) {
        close(selectedOriginal, selectedRatio);
    }

    public void onClickBtnCancel(View view) {
        close(openOriginal, openRatio);
    }

    /**
     * original and ratio are either the selected or the opening values, depending on which button
     * called close.
     */
    private void close(boolean original, float ratio) {
        if (closing) {
            return;
        }
        closing = true;
        MvpPresenter mvpPresenter = (MvpPresenter) presenter;
        if (original) {
            // The single photo takes its own frame again.
            mvpPresenter.loadPhotoGrid(ViewUtils.getEditAreaRect(mContext), 7);
        } else {
            ItemUtils.setLayoutRatio(mContext, ratio, ItemUtils.isSingleImage());
            // A single photo still in its own frame is laid out again with mode 1, rather than
            // only having its ratio changed.
            if (ItemUtils.isSingleImage() && ItemUtils.isOriginalMode()) {
                mvpPresenter.loadPhotoGrid(ViewUtils.getEditAreaRect(mContext), 1);
            } else {
                mvpPresenter.onPhotoRatioChanged(getFragmentName(), ratio);
            }
        }
        // The picture is marked edited for cancel as well as apply.
        ItemUtils.setEdited(true);
        FragmentFactory.removeFragment(mActivity, ImageRatioFragment.class);
    }

    private final class RatioAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ratio_layout, parent, false);
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
            TextView textView = (TextView) holder.itemView.findViewById(R.id.ratio_name);
            boolean selected;
            if (hasOriginalRow() && position == 0) {
                textView.setText(R.string.original);
                selected = selectedOriginal;
            } else {
                int index = hasOriginalRow() ? position - 1 : position;
                textView.setText(RATIO_NAMES[index]);
                // The ratios come from float division, so they are matched within 0.001. A ratio
                // row is never highlighted while Original is selected, even when Original's ratio
                // equals that row's.
                selected = !selectedOriginal && Math.abs(RATIOS[index] - selectedRatio) < 0.001f;
            }
            textView.setTextColor(selected ? Color.parseColor("#487BF9") : Color.parseColor("#484848"));
            holder.itemView.setSelected(selected);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectRow(holder.getAdapterPosition());
                }
            });
        }

        @Override
        public int getItemCount() {
            // 9 rows, or 10 when the Original row is shown.
            return RATIOS.length + (hasOriginalRow() ? 1 : 0);
        }
    }
}

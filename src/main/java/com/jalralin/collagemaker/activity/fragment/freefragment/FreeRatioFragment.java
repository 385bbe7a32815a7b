/*
 * Lists the shapes the free collage canvas can take, in a horizontal RecyclerView. When the view
 * is created, the ratio in use is read from FreeItemManager and kept for cancel, and its nearest
 * listed shape is marked in the adapter. A tap moves the adapter's selectedPosition, rebinds the
 * labels and hands ratioAt(position) to ImageFreeActivity. Cancel hands back the kept ratio, and
 * both buttons close the panel through closeFromActivity.
 */
package com.jalralin.collagemaker.activity.fragment.freefragment;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalralin.baseutils.log.Logger;
import com.jalralin.collagemaker.activity.ImageFreeActivity;
import com.jalralin.collagemaker.mvp.presenter.FragmentPresenter;
import com.jalralin.collagemaker.photoproc.freeitem.FreeItemManager;
import com.jalralin.collagemaker.presenter.base.BasePresenter;
import com.jalralin.collagemaker.utils.DimenUtils;
import com.jalralin.collagemaker.utils.ItemClickAdapter;
import com.smartapp.photoeditor.collagemaker.R;

/**
 * The shapes the free canvas can take. A tap reshapes the canvas at once; apply keeps the shape,
 * cancel puts back the one in use when the list opened. Both close the panel.
 */
public class FreeRatioFragment extends BaseFreeFragment {
    /**
     * Width and height of each shape; 0 by 0 fills the whole free area.
     */
    private static final int[][] RATIOS = {{0, 0}, {1, 1}, {4, 5}, {3, 4}, {2, 3}, {9, 16},
            {5, 4}, {4, 3}, {3, 2}, {16, 9}};

    RecyclerView mRatioRecyclerView;
    TextView mRatioTitle;
    RelativeLayout mTitleBar;

    private float savedRatio;
    private RatioAdapter adapter;

    @Override
    protected final String getFragmentName() {
        return "FreeRatioFragment";
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.fragment_free_ratio_layout;
    }

    @Override
    protected final BasePresenter createPresenter() {
        // The ratio is kept by FreeItemManager.
        return new FragmentPresenter() {
            @Override
            public String getPresenterName() {
                return "FreeRatioPresenter";
            }
        };
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Read before any tap can change the canvas, so cancel can put back the ratio that was in
        // use when the panel opened.
        savedRatio = FreeItemManager.getInstance().getRatio();
        // A saved ratio that is not in the list is rounded to the nearest shape: 0.7 lies 0.033
        // from 2:3 and 0.05 from 3:4, so position 4 is marked.
        adapter = new RatioAdapter(indexOf(savedRatio));
        mRatioRecyclerView.setLayoutManager(new LinearLayoutManager(mContext,
                LinearLayoutManager.HORIZONTAL, false));
        mRatioRecyclerView.setAdapter(adapter);
        new ItemClickAdapter(mRatioRecyclerView) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder holder, int position) {
                // The selection is set before the rebind, so the new label binds as highlighted.
                adapter.selectedPosition = position;
                // Every label is rebound, which also clears the highlight on the label chosen
                // before.
                adapter.notifyDataSetChanged();
                ((ImageFreeActivity) activity).setCanvasRatio(ratioAt(position));
                Logger.log("TesterLog-Ratio", "free ratio " + ratioAt(position));
            }
        };
    }

    static float ratioAt(int position) {
        // The ratio is width over height, so 9:16 gives 0.5625 and 16:9 gives about 1.78. A height
        // of 0 returns 0, the full canvas, without dividing by zero.
        return RATIOS[position][1] == 0 ? 0 : RATIOS[position][0] / (float) RATIOS[position][1];
    }

    /**
     * The position of the shape closest to ratio; a full canvas (0 or less) is position 0.
     */
    private static int indexOf(float ratio) {
        int index = 0;
        // A ratio of 0 or less skips the loop and stays at position 0. Because the test is strict,
        // a tie keeps the earlier position.
        for (int i = 1; i < RATIOS.length && ratio > 0; i++) {
            if (Math.abs(ratioAt(i) - ratio) < Math.abs(ratioAt(index) - ratio)) {
                index = i;
            }
        }
        return index;
    }

    public void onClickBtnApply(View view) {
        // Nothing more is needed here, because each tap already set the canvas ratio.
        closeFromActivity();
    }

    public void onClickBtnCancel(View view) {
        ((ImageFreeActivity) activity).setCanvasRatio(savedRatio);
        closeFromActivity();
    }

    /**
     * One label per shape, the chosen one highlighted.
     */
    private static final class RatioAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        int selectedPosition;

        RatioAdapter(int selectedPosition) {
            this.selectedPosition = selectedPosition;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            TextView label = new TextView(parent.getContext());
            int size = DimenUtils.dpToPx(parent.getContext(), 56f);
            label.setLayoutParams(new RecyclerView.LayoutParams(size, size));
            label.setGravity(Gravity.CENTER);
            return new RecyclerView.ViewHolder(label) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            TextView label = (TextView) holder.itemView;
            // The height-0 shape has no numbers to show, so it gets the full-canvas string.
            if (RATIOS[position][1] == 0) {
                label.setText(R.string.free_ratio_full);
            } else {
                label.setText(RATIOS[position][0] + ":" + RATIOS[position][1]);
            }
            // The selected state and the text colour both follow selectedPosition, so a rebind
            // keeps them in step.
            label.setSelected(position == selectedPosition);
            label.setTextColor(ContextCompat.getColor(label.getContext(),
                    position == selectedPosition ? R.color.free_selected : R.color.free_text));
        }

        @Override
        public int getItemCount() {
            // Positions match RATIOS indexes one to one, which lets ratioAt and the binder read
            // RATIOS by position.
            return RATIOS.length;
        }
    }
}

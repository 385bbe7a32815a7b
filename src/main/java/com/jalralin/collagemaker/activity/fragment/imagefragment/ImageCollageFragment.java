/*
 * Shows the collage panel: a horizontal list of generated layouts for the current number of
 * photos, plus tab buttons that swap in the border or background child panel. onViewCreated fills
 * the layouts list through createLayouts, hands it to LayoutAdapter and opens the tab asked for in
 * the arguments. A tap on a row goes to applyLayout, which stores the template id as the default
 * id plus the row index and passes a copy of that row's cells to the presenter. onBindViewHolder
 * subtracts the default id again to find the row to highlight, so the list order and that stored
 * offset must stay in step. updatePanel rebinds every row after the presenter changes something.
 */
package com.jalralin.collagemaker.activity.fragment.imagefragment;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalralin.baseutils.log.Logger;
import com.jalralin.collagemaker.activity.fragment.utils.FragmentFactory;
import com.jalralin.collagemaker.appdata.AppPreferences;
import com.jalralin.collagemaker.appdata.TemplateDefaults;
import com.jalralin.collagemaker.mvp.image.ImageCollagePresenter;
import com.jalralin.collagemaker.mvp.imageview.CollageView;
import com.jalralin.collagemaker.photoproc.graphicsitems.ItemUtils;
import com.jalralin.collagemaker.presenter.base.BasePresenter;
import com.jalralin.collagemaker.utils.DimenUtils;
import com.jalralin.collagemaker.utils.ViewUtils;
import com.smartapp.photoeditor.collagemaker.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The collage panel with three tabs: the layouts for the number of photos, the border and spacing
 * sliders (BorderFragment) and the background list (BackgroundFragment). The two child panels are
 * added once, tagged with their class names, and then shown or hidden. The argument
 * "Key.Collage.Tab" opens a tab (0 layout, 1 border, 2 background); "STORE_AUTOSHOW_NAME" goes on to
 * the background list.
 */
public class ImageCollageFragment extends ImageBaseFragment implements CollageView {
    public static final String KEY_TAB = "Key.Collage.Tab";

    TextView mBtnLayout;
    TextView mBtnBorder;
    TextView mBtnBackground;
    View mSelectedLayout;
    View mSelectedBorder;
    View mSelectedBackground;
    View mNewMarkBackground;
    private RecyclerView mLayoutRecyclerView;
    /**
     * Rebuilt in onViewCreated. It is read by position, so row n always draws and applies
     * layouts.get(n).
     */
    private LayoutAdapter layoutAdapter;
    private final List<PointF[][]> layouts = new ArrayList<>();

    @Override
    protected final BasePresenter createPresenter() {
        return new ImageCollagePresenter();
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.fragment_collage_layout;
    }

    @Override
    protected final String getFragmentName() {
        return "ImageCollageFragment";
    }

    @Override
    protected final Rect calculateMaxDisplaySize(int width, int height) {
        // Leaves the panel's 190dp at the bottom.
        return new Rect(0, 0, width, height - DimenUtils.dpToPx(mContext, 190.0f));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.setClickable(true);
        view.findViewById(R.id.btn_apply).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentFactory.removeFragment(mActivity, ImageCollageFragment.class);
            }
        });
        DimenUtils.fitTextSize(mBtnLayout, mContext);
        DimenUtils.fitTextSize(mBtnBorder, mContext);
        DimenUtils.fitTextSize(mBtnBackground, mContext);
        mLayoutRecyclerView = (RecyclerView) view.findViewById(R.id.collage_layout_recyclerView);
        mLayoutRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        // Cleared first so a recreated view does not append a second set of layouts to the list
        // kept by this fragment instance.
        layouts.clear();
        layouts.addAll(createLayouts(ItemUtils.getImageItemCount()));
        layoutAdapter = new LayoutAdapter();
        mLayoutRecyclerView.setAdapter(layoutAdapter);

        ViewUtils.setVisible(mNewMarkBackground, AppPreferences.isBgNewMarkEnabled(mContext));
        // Posted, so the runnable runs later on the main thread and not during onViewCreated.
        mBtnBackground.post(new CollageMarkAlignRunnable(this));

        // A missing argument bundle, or any value other than 1 or 2, opens the layout tab.
        int tab = getArguments() != null ? getArguments().getInt(KEY_TAB, 0) : 0;
        selectTab(tab == 1 ? mBtnBorder : tab == 2 ? mBtnBackground : mBtnLayout);
    }

    public void onClickView(View view) {
        selectTab(view);
    }

    /**
     * Exactly one of the three flags is true when tab is one of the buttons. The layout list is
     * visible only on the layout tab, and each child panel gets a fresh argument bundle each time.
     */
    private void selectTab(View tab) {
        boolean layout = tab == mBtnLayout;
        boolean border = tab == mBtnBorder;
        boolean background = tab == mBtnBackground;
        ViewUtils.setVisibility(mSelectedLayout, layout ? View.VISIBLE : View.INVISIBLE);
        ViewUtils.setVisibility(mSelectedBorder, border ? View.VISIBLE : View.INVISIBLE);
        ViewUtils.setVisibility(mSelectedBackground, background ? View.VISIBLE : View.INVISIBLE);
        mBtnLayout.setSelected(layout);
        mBtnBorder.setSelected(border);
        mBtnBackground.setSelected(background);
        ViewUtils.setVisible(mLayoutRecyclerView, layout);
        // Opening the background tab hides the new mark and clears its preference, so it stays off
        // the next time the panel opens.
        if (background && ViewUtils.isVisible(mNewMarkBackground)) {
            ViewUtils.setVisible(mNewMarkBackground, false);
            AppPreferences.clearBgNewMark(mContext);
        }

        Bundle args = new Bundle();
        args.putBoolean("FROM_LAYOUT", true);
        int[] location = new int[2];
        mBtnBackground.getLocationInWindow(location);
        // CENTRE_X is the horizontal middle of the background button in window coordinates, and
        // CENTRE_Y is a fixed 105.5dp.
        args.putInt("CENTRE_X", location[0] + mBtnBackground.getWidth() / 2);
        args.putInt("CENTRE_Y", DimenUtils.dpToPx(mContext, 105.5f));
        if (getArguments() != null && getArguments().getString("STORE_AUTOSHOW_NAME") != null) {
            args.putString("STORE_AUTOSHOW_NAME", getArguments().getString("STORE_AUTOSHOW_NAME"));
            // Removed from this fragment's own arguments after it is forwarded, so a later tab
            // switch does not pass it on a second time.
            getArguments().remove("STORE_AUTOSHOW_NAME");
        }
        // The layout tab passes null as the class to show. Both child classes are always listed as
        // the panels this call manages.
        FragmentFactory.showChild(this, R.id.collage_child_container,
                border ? BorderFragment.class : background ? BackgroundFragment.class : null, args,
                BorderFragment.class, BackgroundFragment.class);
    }

    /**
     * The range check also drops RecyclerView.NO_POSITION (-1), which getAdapterPosition returns
     * for a holder that is no longer bound. With a default template id of 10 and index 2, the
     * stored id is 12, and onBindViewHolder turns 12 back into row 2. A copy is passed so the
     * presenter cannot alter the arrays the list keeps drawing.
     */
    private void applyLayout(int index) {
        if (index < 0 || index >= layouts.size() || !ItemUtils.isGridContainerItemValid()) {
            return;
        }
        int count = ItemUtils.getImageItemCount();
        AppPreferences.setTemplateDrawableId(mContext, count, TemplateDefaults.getDefaultTemplateId(count) + index);
        ((ImageCollagePresenter) presenter).applyCollageLayout(index, copy(layouts.get(index)));
        Logger.log("TesterLog-Collage", "select layout " + index);
    }

    /**
     * type is not used. Every row is rebound so the highlight follows the stored template id.
     */
    @Override
    public void updatePanel(int type) {
        if (layoutAdapter != null) {
            layoutAdapter.notifyDataSetChanged();
        }
        refreshEditLayout();
    }

    /**
     * Deep copy: both the outer and inner arrays and each PointF are new objects.
     */
    private static PointF[][] copy(PointF[][] points) {
        PointF[][] result = new PointF[points.length][];
        for (int i = 0; i < points.length; i++) {
            result[i] = new PointF[points[i].length];
            for (int j = 0; j < points[i].length; j++) {
                result[i][j] = new PointF(points[i][j].x, points[i][j].y);
            }
        }
        return result;
    }

    /**
     * The layouts for count photos: the default grid first, then its columns version, one row,
     * one column, and for three photos or more one big cell on the left or at the top beside the
     * others. Layouts that come out the same are listed once.
     */
    static List<PointF[][]> createLayouts(int count) {
        // For one photo only the default grid and its transpose are tried, and they collapse to
        // one entry if they are equal. For two photos, rows and columns are added. For three or
        // more, the two half-picture layouts are added too. The resulting order defines the row
        // indices stored as template offsets.
        List<PointF[][]> result = new ArrayList<>();
        if (count < 1) {
            return result;
        }
        addLayout(result, TemplateDefaults.getTemplatePoints(count));
        addLayout(result, transpose(TemplateDefaults.getTemplatePoints(count)));
        if (count > 1) {
            addLayout(result, strips(count, true));
            addLayout(result, strips(count, false));
        }
        if (count > 2) {
            addLayout(result, bigCell(count, true));
            addLayout(result, bigCell(count, false));
        }
        return result;
    }

    /**
     * Linear scan, so the first of any equal layouts keeps its place and its index.
     */
    private static void addLayout(List<PointF[][]> list, PointF[][] layout) {
        for (PointF[][] other : list) {
            if (sameLayout(other, layout)) {
                return;
            }
        }
        list.add(layout);
    }

    /**
     * Cells are compared pairwise in order, so the same rectangles listed in a different order
     * count as a different layout.
     */
    private static boolean sameLayout(PointF[][] a, PointF[][] b) {
        if (a.length != b.length) {
            return false;
        }
        for (int i = 0; i < a.length; i++) {
            if (!Arrays.equals(a[i], b[i])) {
                return false;
            }
        }
        return true;
    }

    /**
     * Corners run top-left, top-right, bottom-right, bottom-left. transpose and LayoutDrawable
     * read only corners 0 and 2 as the opposite corners.
     */
    private static PointF[] cell(float left, float top, float right, float bottom) {
        return new PointF[]{new PointF(left, top), new PointF(right, top),
                new PointF(right, bottom), new PointF(left, bottom)};
    }

    /**
     * Swaps x and y of each cell's corners 0 and 2, mirroring the layout across the diagonal. For
     * example, the left half (0,0)-(50,100) becomes the top half (0,0)-(100,50). Every input cell
     * needs at least three points.
     */
    private static PointF[][] transpose(PointF[][] layout) {
        PointF[][] result = new PointF[layout.length][];
        for (int i = 0; i < layout.length; i++) {
            PointF[] c = layout[i];
            result[i] = cell(c[0].y, c[0].x, c[2].y, c[2].x);
        }
        return result;
    }

    /**
     * count cells side by side (columns) or one above the other.
     */
    private static PointF[][] strips(int count, boolean columns) {
        PointF[][] result = new PointF[count][];
        for (int i = 0; i < count; i++) {
            // Float division keeps the strips touching. For count 3 the edges are 0, 33.33, 66.67
            // and 100.
            float start = 100f * i / count;
            float end = 100f * (i + 1) / count;
            result[i] = columns ? cell(start, 0, end, 100) : cell(0, start, 100, end);
        }
        return result;
    }

    /**
     * One cell of half the picture, on the left or at the top, and the others beside it.
     */
    private static PointF[][] bigCell(int count, boolean left) {
        // Called only for count above 2, so rest is at least 2 and the loop never divides by zero.
        // For count 4 with left true, cell 0 is (0,0)-(50,100) and the other three share x 50 to
        // 100, with y split at 33.33 and 66.67.
        PointF[][] result = new PointF[count][];
        result[0] = left ? cell(0, 0, 50, 100) : cell(0, 0, 100, 50);
        int rest = count - 1;
        for (int i = 0; i < rest; i++) {
            float start = 100f * i / rest;
            float end = 100f * (i + 1) / rest;
            result[i + 1] = left ? cell(50, start, 100, end) : cell(start, 50, end, 100);
        }
        return result;
    }

    /**
     * Draws a layout's cells as a small picture.
     */
    private static final class LayoutDrawable extends Drawable {
        private final PointF[][] cells;
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final boolean selected;

        LayoutDrawable(PointF[][] cells, boolean selected) {
            this.cells = cells;
            this.selected = selected;
        }

        @Override
        public void draw(Canvas canvas) {
            Rect bounds = getBounds();
            // Half the gap is cut from each side of every cell, so neighbours end up one full gap
            // apart. A 96px-wide icon gets a 4px gap, and tiny icons never go below 1px.
            float gap = Math.max(1f, bounds.width() / 24f);
            paint.setColor(selected ? Color.parseColor("#487BF9") : Color.parseColor("#9E9E9E"));
            for (PointF[] cell : cells) {
                // Coordinates are percentages of the icon's bounds, hence the division by 100.
                canvas.drawRect(bounds.left + bounds.width() * cell[0].x / 100f + gap / 2,
                        bounds.top + bounds.height() * cell[0].y / 100f + gap / 2,
                        bounds.left + bounds.width() * cell[2].x / 100f - gap / 2,
                        bounds.top + bounds.height() * cell[2].y / 100f - gap / 2, paint);
            }
        }

        @Override
        public void setAlpha(int alpha) {
            paint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            paint.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            // Translucent because the gaps between cells are left unpainted.
            return PixelFormat.TRANSLUCENT;
        }
    }

    private final class LayoutAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_collage_layout, parent, false);
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
            int count = ItemUtils.getImageItemCount();
            // Turns the stored template id back into a row index. A value outside 0 to size-1
            // highlights no row.
            int selected = AppPreferences.getTemplateDrawableId(mContext, count) - TemplateDefaults.getDefaultTemplateId(count);
            ImageView imageView = (ImageView) holder.itemView.findViewById(R.id.collage_layout_icon);
            imageView.setImageDrawable(new LayoutDrawable(layouts.get(position), position == selected));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time, since the bound position can be stale
                    // after the list changes.
                    applyLayout(holder.getAdapterPosition());
                }
            });
        }

        @Override
        public int getItemCount() {
            return layouts.size();
        }
    }
}

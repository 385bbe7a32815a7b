package com.jalralin.collagemaker.activity.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalralin.collagemaker.utils.ViewUtils;
import com.smartapp.photoeditor.collagemaker.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The colour swatches of R.array.color_palette, in palette order, so a position is the
 * palette index of ViewUtils.findColorIndex. With withTransparent a transparent swatch comes
 * first and shifts the palette by one.
 */
public class ColorAdapter extends RecyclerView.Adapter<ColorAdapter.ColorItemHolder> {
    private final LayoutInflater inflater;
    private final boolean markSelection;
    private final boolean withTransparent;
    private final List<ColorItem> items = new ArrayList<>();
    private int selectedPosition = -1;

    /**
     * @param markSelection   whether the selected swatch is ringed
     * @param withTransparent whether a transparent swatch leads the list
     */
    public ColorAdapter(Context context, boolean markSelection, boolean withTransparent) {
        this.inflater = LayoutInflater.from(context);
        this.markSelection = markSelection;
        this.withTransparent = withTransparent;
        if (withTransparent) {
            items.add(new ColorItem("#00FFFFFF"));
        }
        for (String color : context.getResources().getStringArray(R.array.color_palette)) {
            items.add(new ColorItem(color));
        }
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * -1 selects nothing.
     */
    public void setSelectedPosition(int position) {
        int previous = selectedPosition;
        selectedPosition = position;
        if (previous >= 0 && previous < items.size()) {
            notifyItemChanged(previous);
        }
        if (position >= 0 && position < items.size()) {
            notifyItemChanged(position);
        }
    }

    /**
     * Selects the swatch of that colour; -1, or a colour not in the palette, selects nothing.
     */
    public void setSelectedColor(int color) {
        int index = color == -1 ? -1 : ViewUtils.findColorIndex(color);
        setSelectedPosition(index < 0 ? -1 : index + (withTransparent ? 1 : 0));
    }

    @Override
    public ColorItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ColorItemHolder(inflater.inflate(R.layout.item_color_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(ColorItemHolder holder, int position) {
        ColorItem item = items.get(position);
        holder.item = item;
        holder.colorView.setBackgroundColor(Color.parseColor(item.getColor()));
        holder.itemView.setSelected(markSelection && position == selectedPosition);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * One swatch: its colour as "#RRGGBB" (or "#AARRGGBB").
     */
    public static final class ColorItem {
        private final String color;

        ColorItem(String color) {
            this.color = color;
        }

        public String getColor() {
            return color;
        }
    }

    public static final class ColorItemHolder extends RecyclerView.ViewHolder {
        final View colorView;
        ColorItem item;

        ColorItemHolder(View itemView) {
            super(itemView);
            colorView = itemView.findViewById(R.id.color_view);
        }

        public ColorItem getItem() {
            return item;
        }
    }
}

package com.jalralin.collagemaker.activity.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalralin.collagemaker.photoproc.filter.FilterData;
import com.jalralin.collagemaker.photoproc.filter.FilterItem;
import com.jalralin.collagemaker.utils.BitmapUtils;
import com.jalralin.collagemaker.utils.FilterInfo;
import com.jalralin.collagemaker.utils.ViewUtils;
import com.smartapp.photoeditor.collagemaker.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The filter list: one row per FilterItem (its position is its filter id), showing the filter's
 * name and, when a picture is given, that picture with the filter applied at the item's
 * strength. Thumbnails are kept by the picture's key (tagName), the position and the strength,
 * in the shared FilterInfo cache when there is one.
 */
public class FilterThumbnailAdapter extends RecyclerView.Adapter<FilterThumbnailAdapter.FilterHolder> {
    private final Context context;
    private final LayoutInflater inflater;
    private final List<FilterItem> items;
    private final Map<String, Bitmap> thumbnails = new HashMap<>();
    private Bitmap bitmap;
    private FilterInfo filterInfo;
    private String tagName;
    private int selectedPosition = -1;

    public FilterThumbnailAdapter(Context context, List<FilterItem> items) {
        this(context, items, null, null, null);
    }

    public FilterThumbnailAdapter(Context context, List<FilterItem> items, Bitmap bitmap,
                                  FilterInfo filterInfo, String tagName) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.items = items;
        this.bitmap = bitmap;
        this.filterInfo = filterInfo;
        this.tagName = tagName;
    }

    public List<FilterItem> getItems() {
        return items;
    }

    public FilterItem getItem(int position) {
        return items.get(position);
    }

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
     * Whether the first item, the picture as it is, can be chosen again to adjust it: only when
     * it changes the picture.
     */
    public boolean isOriginalSelectable() {
        return !items.isEmpty() && items.get(0).getCount() != 0;
    }

    /**
     * Forgets the thumbnails made so far; rows bound later make them again. The bitmaps are not
     * recycled, because rows may still show them.
     */
    public void recycleThumbnails() {
        thumbnails.clear();
        if (filterInfo != null) {
            filterInfo.clear();
        }
    }

    /**
     * The picture the filters are shown on.
     */
    public void setDefaultThumbnail(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    /**
     * The key of the picture in the thumbnail cache.
     */
    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    public void setFilterInfo(FilterInfo filterInfo) {
        this.filterInfo = filterInfo;
    }

    @Override
    public FilterHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FilterHolder(inflater.inflate(R.layout.item_filter_thumbnail_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(FilterHolder holder, int position) {
        String name = FilterData.NAMES[Math.min(position, FilterData.NAMES.length - 1)];
        holder.name.setText(name.equalsIgnoreCase("No Filter")
                ? ViewUtils.getString(context, R.string.original) : name);
        holder.thumbnail.setImageBitmap(getThumbnail(position));
        holder.itemView.setSelected(position == selectedPosition);
    }

    private Bitmap getThumbnail(int position) {
        if (!BitmapUtils.isValid(bitmap)) {
            return null;
        }
        FilterItem item = items.get(position);
        String key = tagName + position + "_" + item.getProperty().getAlpha();
        Bitmap thumbnail = thumbnails.get(key);
        if (!BitmapUtils.isValid(thumbnail) && filterInfo != null) {
            thumbnail = filterInfo.get(key);
        }
        if (!BitmapUtils.isValid(thumbnail)) {
            thumbnail = item.applyFilter(bitmap);
            if (filterInfo != null) {
                filterInfo.put(key, thumbnail);
            }
        }
        thumbnails.put(key, thumbnail);
        return thumbnail;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static final class FilterHolder extends RecyclerView.ViewHolder {
        final ImageView thumbnail;
        final TextView name;

        FilterHolder(View itemView) {
            super(itemView);
            thumbnail = (ImageView) itemView.findViewById(R.id.filter_thumbnail);
            name = (TextView) itemView.findViewById(R.id.filter_name);
        }
    }
}

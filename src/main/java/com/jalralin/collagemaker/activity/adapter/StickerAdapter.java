package com.jalralin.collagemaker.activity.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.bumptech.glide.Glide;
import com.jalralin.collagemaker.model.stickermodel.BaseStickerModel;
import com.jalralin.collagemaker.utils.ViewUtils;
import com.smartapp.photoeditor.collagemaker.R;

import java.util.List;

/**
 * Grid of sticker models. Each cell is a square of the model's item size showing the sticker, with
 * a StickerViewHolder as its tag. The list is read as it is at each redraw, so a list refilled by
 * its owner shows after notifyDataSetChanged.
 */
public class StickerAdapter extends BaseAdapter {
    protected final Context context;
    protected final List<BaseStickerModel> stickers;
    protected OnStickerClickListener onStickerClickListener;

    public StickerAdapter(Context context, List<BaseStickerModel> stickers) {
        this.context = context;
        this.stickers = stickers;
    }

    public final void setOnStickerClickListener(OnStickerClickListener listener) {
        this.onStickerClickListener = listener;
    }

    @Override
    public int getCount() {
        return stickers == null ? 0 : stickers.size();
    }

    @Override
    public BaseStickerModel getItem(int position) {
        return stickers.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View cell = convertView;
        StickerViewHolder holder;
        if (cell == null) {
            cell = LayoutInflater.from(context).inflate(R.layout.item_sticker_layout, parent, false);
            holder = new StickerViewHolder(cell);
            cell.setTag(holder);
        } else {
            holder = (StickerViewHolder) cell.getTag();
        }
        BaseStickerModel model = getItem(position);
        int size = model.getItemSize();
        cell.getLayoutParams().height = size > 0 ? size : AbsListView.LayoutParams.WRAP_CONTENT;
        ViewUtils.setVisible(holder.progressView, false);
        ViewUtils.setVisible(holder.imageView, true);
        // A sticker on disk or in the app is shown from its Uri; one not downloaded yet from its
        // path, which is then its URL.
        Uri uri = model.getUri(context);
        Glide.with(context)
                .load(uri != null ? uri.toString() : model.getPath(context))
                .fitCenter()
                .dontAnimate()
                .into(holder.imageView);
        return cell;
    }

    /**
     * Told when a cell that needs more than a plain pick (e.g. a download) is tapped.
     */
    public interface OnStickerClickListener {
        void onStickerClick(View view, int position);
    }
}

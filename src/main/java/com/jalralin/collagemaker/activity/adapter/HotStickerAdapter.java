package com.jalralin.collagemaker.activity.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.jalralin.collagemaker.model.stickermodel.BaseStickerModel;
import com.jalralin.collagemaker.model.stickermodel.CloudStickerModel;
import com.jalralin.collagemaker.utils.UrlUtils;

import java.util.List;

/**
 * Grid of the seasonal stickers. A sticker still on the server is downloaded when its cell is
 * tapped (through the OnStickerClickListener); a downloaded one is picked by the grid as usual.
 */
public class HotStickerAdapter extends StickerAdapter {

    public HotStickerAdapter(Context context, List<BaseStickerModel> stickers) {
        super(context, stickers);
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        final View cell = super.getView(position, convertView, parent);
        if (isOnServer(position) && onStickerClickListener != null) {
            cell.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isOnServer(position)) {
                        if (onStickerClickListener != null) {
                            onStickerClickListener.onStickerClick(cell, position);
                        }
                    } else if (parent instanceof AdapterView) {
                        // Downloaded since the cell was drawn: picked like any other sticker.
                        ((AdapterView) parent).performItemClick(cell, position, getItemId(position));
                    }
                }
            });
        } else {
            // Without its own listener the cell's tap reaches the grid's item click.
            cell.setOnClickListener(null);
            cell.setClickable(false);
        }
        return cell;
    }

    private boolean isOnServer(int position) {
        BaseStickerModel model = getItem(position);
        return model instanceof CloudStickerModel && model.getUri(context) == null
                && UrlUtils.isValidUrl(model.getPath(context));
    }
}

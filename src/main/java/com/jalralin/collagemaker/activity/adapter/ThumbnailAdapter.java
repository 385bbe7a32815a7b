/*
 * Fills the picture strip of the blurred background panel. update stores the photos, the selected
 * row and the custom Uri, then redraws. onBindViewHolder maps each row to the gallery icon, the
 * custom thumbnail or a photo, and moves the photo rows down by one when there is a custom
 * picture. The custom thumbnail is decoded on its first bind and kept until the Uri changes.
 */
package com.jalralin.collagemaker.activity.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.jalralin.collagemaker.utils.BitmapUtils;
import com.jalralin.collagemaker.utils.DimenUtils;
import com.jalralin.collagemaker.utils.thumbnail.ThumbnailDecoder;
import com.smartapp.photoeditor.collagemaker.R;

import java.util.List;

/**
 * The pictures a blurred background can come from: row 0 picks one from the gallery, row 1 is
 * the custom picture when there is one, then one row per photo of the layout.
 */
public class ThumbnailAdapter extends RecyclerView.Adapter<ThumbnailAdapter.ThumbnailHolder> {
    private final Context context;
    private final LayoutInflater inflater;
    private List<Bitmap> bitmaps;
    private Uri customUri;
    private Bitmap customThumbnail;
    /**
     * This row is drawn as chosen, except row 0, which is never marked.
     */
    private int selectedPosition;

    public ThumbnailAdapter(Context context, List<Bitmap> bitmaps, Uri customUri, int selectedPosition) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        update(bitmaps, selectedPosition, customUri);
    }

    /**
     * Takes the photos, the selected row and the custom picture, and shows them.
     */
    public void update(List<Bitmap> bitmaps, int selectedPosition, Uri customUri) {
        this.bitmaps = bitmaps;
        this.selectedPosition = selectedPosition;
        // A new custom picture is decoded again; the old thumbnail is left to the rows showing it.
        if (customUri == null || !customUri.equals(this.customUri)) {
            customThumbnail = null;
        }
        this.customUri = customUri;
        notifyDataSetChanged();
    }

    @Override
    public ThumbnailHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ThumbnailHolder(inflater.inflate(R.layout.item_thumbnail_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(ThumbnailHolder holder, int position) {
        // This is the index of the first photo row. With a custom picture and two photos, the rows
        // are 0 icon, 1 custom, and 2 and 3 photos, which matches the count of 4 that getItemCount
        // gives.
        int first = customUri == null ? 1 : 2;
        if (position == 0) {
            holder.imageView.setImageResource(R.drawable.ic_bg_custom);
        } else if (position < first) {
            holder.imageView.setImageBitmap(getCustomThumbnail(holder.imageView));
        } else {
            Bitmap bitmap = bitmaps.get(position - first);
            // A bitmap that BitmapUtils rejects leaves the row empty instead of being set.
            holder.imageView.setImageBitmap(BitmapUtils.isValid(bitmap) ? bitmap : null);
        }
        // Row 0 opens the gallery and is not a picture, so it is never shown as selected, even
        // when selectedPosition is 0.
        holder.itemView.setSelected(position != 0 && position == selectedPosition);
    }

    private Bitmap getCustomThumbnail(ImageView imageView) {
        if (!BitmapUtils.isValid(customThumbnail)) {
            // The thumbnail is decoded as a square with the view's layout width, and it is cached
            // until update drops it.
            int size = imageView.getLayoutParams().width;
            customThumbnail = ThumbnailDecoder.decode(DimenUtils.getPathFromUri(context, customUri), size, size);
        }
        return customThumbnail;
    }

    @Override
    public int getItemCount() {
        // This counts one gallery row, one more when there is a custom picture, then the photos; a
        // null list counts as no photos.
        return 1 + (customUri == null ? 0 : 1) + (bitmaps == null ? 0 : bitmaps.size());
    }

    static final class ThumbnailHolder extends RecyclerView.ViewHolder {
        final ImageView imageView;

        ThumbnailHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.thumbnail_image);
        }
    }
}

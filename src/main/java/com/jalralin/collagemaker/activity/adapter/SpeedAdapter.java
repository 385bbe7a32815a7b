package com.jalralin.collagemaker.activity.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.jalralin.collagemaker.photoproc.glitems.GLItem;
import com.jalralin.collagemaker.photoproc.glitems.GLItemManager;
import com.jalralin.collagemaker.utils.BitmapUtils;
import com.jalralin.collagemaker.utils.DimenUtils;
import com.smartapp.photoeditor.collagemaker.R;

import java.util.List;

/**
 * The cards of the batch screen: one per batch picture, showing it as it will be saved
 * (background, border, filter, photo; GLImageItem.getBitmap). A picture changed since it was
 * last drawn is drawn again when its card is bound. While the list scrolls nothing is drawn: a
 * card shows what it last showed, and all are brought up to date once the list stops.
 */
public class SpeedAdapter extends RecyclerView.Adapter<SpeedAdapter.CardHolder> {
    private final LayoutInflater inflater;
    private final List<GLItem> items;
    private final int cardWidth;
    private final Bitmap[] shown;
    private boolean scrolling;
    private boolean pending;

    public SpeedAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
        this.items = GLItemManager.getInstance().getItems();
        this.shown = new Bitmap[items.size()];
        // A card takes most of the width, so its neighbours show at the sides.
        this.cardWidth = DimenUtils.getScreenWidth(context) * 4 / 5;
    }

    public void setScrolling(boolean scrolling) {
        this.scrolling = scrolling;
        if (!scrolling && pending) {
            pending = false;
            notifyDataSetChanged();
        }
    }

    @Override
    public CardHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_batch_card_layout, parent, false);
        view.getLayoutParams().width = cardWidth;
        return new CardHolder(view);
    }

    @Override
    public void onBindViewHolder(CardHolder holder, int position) {
        if (scrolling) {
            pending = true;
            holder.imageView.setImageBitmap(BitmapUtils.isValid(shown[position]) ? shown[position] : null);
            return;
        }
        shown[position] = items.get(position).getBitmap();
        holder.imageView.setImageBitmap(shown[position]);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static final class CardHolder extends RecyclerView.ViewHolder {
        final ImageView imageView;

        CardHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.card_image);
        }
    }
}

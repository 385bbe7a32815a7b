/*
 * Shows one category's emoji as images. Each bind looks up the drawable with the row's name and
 * sets a click handler that passes the category and that name on. The listener field is read when
 * the tap happens, so a listener set after binding still gets later taps.
 */
package com.jalralin.collagemaker.activity.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.jalralin.collagemaker.utils.DimenUtils;
import com.smartapp.photoeditor.collagemaker.R;

import java.util.List;

/**
 * The emoji of one category, drawn from the app's drawables of those names. A tap reports the
 * category and the emoji's drawable name.
 */
public class TwitterEmojiAdapter extends RecyclerView.Adapter<TwitterEmojiAdapter.EmojiHolder> {
    private final Context context;
    private final String category;
    private final List<String> names;
    /**
     * This may be null; taps are then ignored.
     */
    private OnEmojiClickListener listener;

    public TwitterEmojiAdapter(Context context, String category, List<String> names) {
        this.context = context;
        this.category = category;
        this.names = names;
    }

    public final void setOnEmojiClickListener(OnEmojiClickListener listener) {
        this.listener = listener;
    }

    @Override
    public EmojiHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new EmojiHolder(LayoutInflater.from(context).inflate(R.layout.item_twitter_emoji, parent, false));
    }

    @Override
    public void onBindViewHolder(EmojiHolder holder, int position) {
        // The name is final so that the click handler captures this row's name.
        final String name = names.get(position);
        holder.emojiView.setImageResource(DimenUtils.getDrawableId(context, name));
        // A new handler on each bind replaces the one the recycled holder had for its earlier
        // position.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onEmojiClick(category, name);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return names.size();
    }

    static final class EmojiHolder extends RecyclerView.ViewHolder {
        final ImageView emojiView;

        EmojiHolder(View view) {
            super(view);
            emojiView = (ImageView) view.findViewById(R.id.emoji_image);
        }
    }

    public interface OnEmojiClickListener {
        /**
         * id receives the adapter's category, and name receives the emoji's drawable name.
         */
        void onEmojiClick(String id, String name);
    }
}

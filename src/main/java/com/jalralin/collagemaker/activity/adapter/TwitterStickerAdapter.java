/*
 * Builds the category list once, in the constructor, from the default stickers, then binds each
 * category row with a title and a nested grid. Each bind makes a new TwitterEmojiAdapter for the
 * row and gives it the current listener. That is why setOnEmojiClickListener redraws every row: it
 * hands the listener on. release empties the rows and drops the listener.
 */
package com.jalralin.collagemaker.activity.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalralin.collagemaker.model.stickermodel.BaseStickerModel;
import com.jalralin.collagemaker.model.stickermodel.StickerHandler;
import com.jalralin.collagemaker.utils.DimenUtils;
import com.smartapp.photoeditor.collagemaker.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The emoji panel: one row per emoji category (people, emotion, celebration, ...), each a titled
 * grid of that category's emoji. The emoji are the bundled stickers, grouped by the part of their
 * drawable name before "_emoji_", in the order they are listed.
 */
public class TwitterStickerAdapter extends RecyclerView.Adapter<TwitterStickerAdapter.CategoryHolder> {
    /**
     * This is the number of emoji in each grid row.
     */
    private static final int COLUMNS = 6;

    private final Context context;
    private final List<String> categories = new ArrayList<>();
    /**
     * Maps each category to its drawable names; the row order comes from categories.
     */
    private final Map<String, List<String>> emojiNames = new LinkedHashMap<>();
    private TwitterEmojiAdapter.OnEmojiClickListener listener;

    public TwitterStickerAdapter(Context context) {
        this.context = context;
        for (BaseStickerModel model : StickerHandler.getDefaultStickers()) {
            // This is the resource name from the sticker's path; a sticker whose path gives no
            // name is skipped.
            String name = DimenUtils.getResName(model.getPath(context));
            if (name == null) {
                continue;
            }
            // end > 0 needs text before the marker, so "people_emoji_3" gives "people". A name
            // without the marker, or one starting with it, becomes its own category.
            int end = name.indexOf("_emoji_");
            String category = end > 0 ? name.substring(0, end) : name;
            List<String> names = emojiNames.get(category);
            // The first emoji of a category creates its list and adds the category, so rows follow
            // the order in which categories first appear.
            if (names == null) {
                names = new ArrayList<>();
                emojiNames.put(category, names);
                categories.add(category);
            }
            names.add(name);
        }
    }

    public final void setOnEmojiClickListener(TwitterEmojiAdapter.OnEmojiClickListener listener) {
        this.listener = listener;
        notifyDataSetChanged();
    }

    /**
     * Drops the listener and the rows, so the panel's views and fragment are no longer held.
     */
    public final void release() {
        listener = null;
        categories.clear();
        emojiNames.clear();
        notifyDataSetChanged();
    }

    @Override
    public CategoryHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CategoryHolder(LayoutInflater.from(context).inflate(R.layout.item_twitter_sticker_row, parent, false));
    }

    @Override
    public void onBindViewHolder(CategoryHolder holder, int position) {
        String category = categories.get(position);
        // Capitalizes the first letter in the English locale, so "people" becomes "People".
        holder.titleView.setText(category.substring(0, 1).toUpperCase(Locale.ENGLISH) + category.substring(1));
        // Each rebind builds a fresh inner adapter, which is how a new listener reaches rows
        // already on screen.
        TwitterEmojiAdapter adapter = new TwitterEmojiAdapter(context, category, emojiNames.get(category));
        adapter.setOnEmojiClickListener(listener);
        holder.emojiList.setAdapter(adapter);
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    static final class CategoryHolder extends RecyclerView.ViewHolder {
        final TextView titleView;
        final RecyclerView emojiList;

        CategoryHolder(View view) {
            super(view);
            titleView = (TextView) view.findViewById(R.id.emoji_category_title);
            emojiList = (RecyclerView) view.findViewById(R.id.emoji_grid_view);
            // This is set once per holder, because holders are reused across categories. With
            // nested scrolling off, the outer list does the scrolling.
            emojiList.setLayoutManager(new GridLayoutManager(view.getContext(), COLUMNS));
            emojiList.setNestedScrollingEnabled(false);
        }
    }
}

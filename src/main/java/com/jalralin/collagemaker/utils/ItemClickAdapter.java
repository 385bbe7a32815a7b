package com.jalralin.collagemaker.utils;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.smartapp.photoeditor.collagemaker.R;

/**
 * Item taps for a RecyclerView. Creating one attaches it: every item view shown by the list gets
 * a click listener that reports the item's holder and adapter position. A newer one created for
 * the same list replaces the older one. Subclasses override onItemClick, or onBindItemView, which
 * onItemClick calls by default.
 */
public abstract class ItemClickAdapter {
    protected final RecyclerView recyclerView;

    private final View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(v);
            if (holder != null && holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                onItemClick(holder, holder.getAdapterPosition());
            }
        }
    };

    private final RecyclerView.OnChildAttachStateChangeListener attachListener =
            new RecyclerView.OnChildAttachStateChangeListener() {
                @Override
                public void onChildViewAttachedToWindow(View view) {
                    view.setOnClickListener(itemClickListener);
                }

                @Override
                public void onChildViewDetachedFromWindow(View view) {
                    // A detached view keeps its listener: it may be attached again as it is.
                }
            };

    public ItemClickAdapter(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        Object previous = recyclerView.getTag(R.id.item_click_support);
        if (previous instanceof ItemClickAdapter) {
            recyclerView.removeOnChildAttachStateChangeListener(((ItemClickAdapter) previous).attachListener);
        }
        recyclerView.setTag(R.id.item_click_support, this);
        recyclerView.addOnChildAttachStateChangeListener(attachListener);
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            recyclerView.getChildAt(i).setOnClickListener(itemClickListener);
        }
    }

    /** An item was tapped. */
    public void onItemClick(RecyclerView.ViewHolder holder, int position) {
        onBindItemView(holder, position);
    }

    /** An item was tapped; for subclasses that act on the tapped item's view holder. */
    public void onBindItemView(RecyclerView.ViewHolder holder, int position) {
    }
}

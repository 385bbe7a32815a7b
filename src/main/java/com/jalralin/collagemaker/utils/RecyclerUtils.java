package com.jalralin.collagemaker.utils;

import android.support.v7.widget.RecyclerView;

import com.smartapp.photoeditor.collagemaker.R;

/**
 * Item taps for a RecyclerView through a listener, for lists whose screen implements
 * OnItemClickListener. Each list has one ClickSupport, kept on the list itself, so asking again
 * after a reload returns the same one.
 */
public final class RecyclerUtils {
    private RecyclerUtils() {
    }

    public interface OnItemClickListener {
        void onItemClick(RecyclerView recyclerView, RecyclerView.ViewHolder holder, int position);
    }

    public static ClickSupport attach(RecyclerView recyclerView) {
        Object support = recyclerView.getTag(R.id.item_click_support);
        if (support instanceof ClickSupport) {
            return (ClickSupport) support;
        }
        return new ClickSupport(recyclerView);
    }

    public static final class ClickSupport extends ItemClickAdapter {
        private OnItemClickListener listener;

        ClickSupport(RecyclerView recyclerView) {
            super(recyclerView);
        }

        public void setOnItemClickListener(OnItemClickListener listener) {
            this.listener = listener;
        }

        @Override
        public void onItemClick(RecyclerView.ViewHolder holder, int position) {
            if (listener != null) {
                listener.onItemClick(recyclerView, holder, position);
            }
        }
    }
}

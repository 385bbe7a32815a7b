/*
 * Binds background entries to rows and picks each row's icon by the entry's id. Built-in ids get
 * fixed drawables, "G1" gets the first gradient model, and other non-store ids get their first
 * pattern picture from PatternAdapter.getPatterns. For a store entry, findPack looks up the
 * visible store package by the entry's storeItem.name, and that result drives both the icon
 * fallback and the lock. setItems and setSelectedPosition only store their values and do not
 * notify the adapter, so rows change only when they are bound again.
 */
package com.jalralin.collagemaker.activity.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jalralin.collagemaker.appdata.AppPreferences;
import com.jalralin.collagemaker.model.background.BackgroundItem;
import com.jalralin.collagemaker.model.background.BgManager;
import com.jalralin.collagemaker.model.background.BgModel;
import com.jalralin.collagemaker.photoproc.loader.DrawableLoader;
import com.jalralin.collagemaker.store.StoreManager;
import com.jalralin.collagemaker.store.bean.BannerInfo;
import com.jalralin.collagemaker.udpate.AppUpdater;
import com.jalralin.collagemaker.utils.ViewUtils;
import com.smartapp.photoeditor.collagemaker.R;

import java.io.File;
import java.util.List;

/**
 * The background list of the editors: one row per BackgroundItem, tagged with it. The selected
 * row's content view is selected; a store pack that is not downloaded shows its lock, and the
 * "Store" row its new mark until the store was opened.
 */
public class BgAdapter extends RecyclerView.Adapter<BgAdapter.BgViewHolder> {
    private final Context context;
    private final LayoutInflater inflater;
    private List<BackgroundItem> items;
    /**
     * Starts at -1, so no row is selected until a position is set.
     */
    private int selectedPosition = -1;

    public BgAdapter(Context context, List<BackgroundItem> items) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.items = items;
    }

    /**
     * The store's background pack of that id, or null.
     */
    public static BannerInfo findPack(String packId) {
        // An entry whose storeItem has no name gets no pack, so it shows no lock, and its icon
        // falls back to the downloaded file or the store drawable.
        if (packId == null) {
            return null;
        }
        // Linear scan in the store's order; if two packs share an id, the first one is returned.
        for (BannerInfo pack : StoreManager.getInstance().getVisibleBgPackages()) {
            if (TextUtils.equals(pack.id, packId)) {
                return pack;
            }
        }
        return null;
    }

    public void setItems(List<BackgroundItem> items) {
        this.items = items;
    }

    /**
     * -1 selects nothing.
     */
    public void setSelectedPosition(int position) {
        // Unlike ColorAdapter, no notifyItemChanged happens here, so the old and new rows keep
        // their look until they are rebound.
        selectedPosition = position;
    }

    public void setSelectedIndex(int index) {
        setSelectedPosition(index);
    }

    @Override
    public BgViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BgViewHolder(inflater.inflate(R.layout.item_background_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(BgViewHolder holder, int position) {
        // The position must lie inside items; a null list reports zero rows, so binding is never
        // asked for.
        BackgroundItem item = items.get(position);
        holder.itemView.setTag(item);
        holder.contentView.setSelected(position == selectedPosition);
        // A null title falls back to the string resource, so entries without a title need a valid
        // titleResId.
        holder.title.setText(item.title != null ? item.title : context.getString(item.titleResId));
        // The pack is matched by storeItem.name, while the icon folder below is found by item.id.
        BannerInfo pack = item.storeItem == null ? null : findPack(item.storeItem.name);
        bindIcon(holder.icon, item, pack);
        // The lock needs both a pack listed as visible and that pack not yet downloaded; a store
        // entry whose pack is not visible shows no lock.
        ViewUtils.setVisible(holder.lockIcon, pack != null && !StoreManager.isDownloaded(pack));
        ViewUtils.setVisible(holder.newMark, "Store".equals(item.id)
                && AppPreferences.isBgNewMarkEnabled(context));
    }

    private void bindIcon(ImageView icon, BackgroundItem item, BannerInfo pack) {
        // A switch on a String throws NullPointerException for a null id, so every item needs an
        // id.
        switch (item.id) {
            case "Store":
                icon.setImageResource(R.drawable.ic_bg_store);
                return;
            case "Custom":
                icon.setImageResource(R.drawable.ic_bg_custom);
                return;
            case "Blur":
                icon.setImageResource(R.drawable.ic_bg_blur);
                return;
            case "White":
                icon.setImageResource(R.drawable.ic_bg_white);
                return;
            case "Color":
                icon.setImageResource(R.drawable.ic_bg_color);
                return;
            case "G1":
                // Index 0 is also the first row PatternAdapter shows for "G1", so the row previews
                // that list's first gradient.
                BgModel model = BgManager.getModel(0);
                icon.setImageDrawable(model == null ? null
                        : DrawableLoader.loadDrawable(model.getPath(), model.getType()));
                return;
            default:
                if (item.storeItem == null) {
                    // An entry with no patterns gets a null Uri, which leaves the icon empty
                    // instead of showing a recycled row's picture.
                    List<Uri> patterns = PatternAdapter.getPatterns(context, item.id);
                    icon.setImageURI(patterns.isEmpty() ? null : patterns.get(0));
                    return;
                }
                // A store pack shows its icon: the downloaded one, else the catalogue's.
                File iconFile = new File(AppUpdater.getBgDir(context, item.id), ".icon.png");
                // Preference order: the downloaded ".icon.png", then the catalogue's iconUrl, then
                // the generic store drawable.
                if (iconFile.exists()) {
                    Glide.with(context).load(iconFile).into(icon);
                } else if (pack != null && pack.iconUrl != null) {
                    Glide.with(context).load(pack.iconUrl).into(icon);
                } else {
                    icon.setImageResource(R.drawable.ic_bg_store);
                }
        }
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public static final class BgViewHolder extends RecyclerView.ViewHolder {
        public final View contentView;
        public final View lockIcon;
        public final View newMark;
        final ImageView icon;
        final TextView title;

        BgViewHolder(View itemView) {
            super(itemView);
            contentView = itemView.findViewById(R.id.bg_content);
            lockIcon = itemView.findViewById(R.id.bg_lock);
            newMark = itemView.findViewById(R.id.bg_new_mark);
            icon = (ImageView) itemView.findViewById(R.id.bg_icon);
            title = (TextView) itemView.findViewById(R.id.bg_title);
        }
    }
}

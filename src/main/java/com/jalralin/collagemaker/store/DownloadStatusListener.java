/*
 * Receives the store's download events and makes sure their effects run on the store handler's
 * looper. A call from another thread is reposted as message 17–20, and StoreMessageHandler relays
 * it to store.downloadCallback. On the handler thread, downloadProgress is updated per package id:
 * 0 at start, the percent while running, -1 on failure and removed on success. A success also adds
 * the package to the visible background, font or sticker list. Each event then goes to a snapshot
 * of the registered listeners.
 */
package com.jalralin.collagemaker.store;

import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.jalralin.collagemaker.activity.CollageMakerApplication;
import com.jalralin.collagemaker.appdata.AppPreferences;
import com.jalralin.collagemaker.store.bean.BannerInfo;
import com.jalralin.collagemaker.store.bean.EffectStoreItem;
import com.jalralin.collagemaker.store.bean.FontStoreItem;
import com.jalralin.collagemaker.store.bean.StoreItem;
import com.smartapp.photoeditor.collagemaker.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

final class DownloadStatusListener implements StoreManager.DownloadListener {
    final StoreManager store;

    DownloadStatusListener(final StoreManager store) {
        this.store = store;
    }
    
    @Override
    public final void onDownloadStart(final String id) {
        // Reposting keeps changes to downloadProgress and the package lists on the handler's
        // thread. The id travels as the message obj.
        if (Looper.myLooper() != this.store.handler.getLooper()) {
            this.store.handler.obtainMessage(17, id).sendToTarget();
            return;
        }
        // 0 marks a download that has started but reported no progress yet.
        this.store.downloadProgress.put(id, 0);
        // A copy is iterated, so a listener that registers or unregisters during its callback does
        // not change the list being walked. Null entries are skipped.
        final ArrayList<StoreManager.DownloadListener> list = new ArrayList<StoreManager.DownloadListener>(this.store.downloadListeners);
        final int size = list.size();
        for (int i = 0; i < size; ++i) {
            final StoreManager.DownloadListener storeDownloadListener = list.get(i);
            if (storeDownloadListener != null) {
                storeDownloadListener.onDownloadStart(id);
            }
        }
    }
    
    @Override
    public final void onProgress(final String id, final int progress) {
        if (Looper.myLooper() != this.store.handler.getLooper()) {
            // The progress value rides in arg1 and the id in obj, which is how case 18 in
            // StoreMessageHandler reads them back.
            this.store.handler.obtainMessage(18, progress, 0, id).sendToTarget();
            return;
        }
        this.store.downloadProgress.put(id, progress);
        final ArrayList<StoreManager.DownloadListener> list = new ArrayList<StoreManager.DownloadListener>(this.store.downloadListeners);
        final int size = list.size();
        for (int i = 0; i < size; ++i) {
            final StoreManager.DownloadListener storeDownloadListener = list.get(i);
            if (storeDownloadListener != null) {
                storeDownloadListener.onProgress(id, progress);
            }
        }
    }
    
    @Override
    public final void onDownloadSuccess(final String id) {
        if (Looper.myLooper() != this.store.handler.getLooper()) {
            this.store.handler.obtainMessage(19, id).sendToTarget();
            return;
        }
        // A finished download keeps no entry here, unlike a failed one, which stays at -1.
        this.store.downloadProgress.remove(id);
        final long currentTimeMillis = System.currentTimeMillis();
        // The id prefix picks the list, and the prefix check is case-sensitive. For example,
        // "bg_x" goes to backgrounds, "font_x" to fonts, and "pack_x" or "BG_x" to the sticker
        // branch. Matching within a list ignores case for backgrounds and fonts.
        if (id.startsWith("bg_")) {
            final Iterator bgIterator = this.store.visibleBgPackages.iterator();
            boolean found;
            // found ends true only when a visible background's packageId matches the id; running
            // out of items leaves it false.
            while (true) {
                found = false;
                if (!bgIterator.hasNext()) {
                    break;
                }
                if (((StoreItem) bgIterator.next()).packageId.equalsIgnoreCase(id)) {
                    found = true;
                    break;
                }
            }
            // The first match from bgPackages is added to the visible list, cast to BannerInfo.
            // The list is re-sorted even if bgPackages held no match.
            if (!found) {
                for (final StoreItem storeItem : this.store.bgPackages) {
                    if (storeItem.packageId.equalsIgnoreCase(id)) {
                        this.store.visibleBgPackages.add((BannerInfo)storeItem);
                        break;
                    }
                }
                Collections.sort(this.store.visibleBgPackages, new BgPrioritySortComparator(this));
            }
        }
        else if (id.startsWith("font_")) {
            final Iterator fontIterator = this.store.visibleFontPackages.iterator();
            boolean fontFound = false;
            // break search jumps past the reset below, so fontFound stays true only after a match.
            search: {
                while (fontIterator.hasNext()) {
                    if (((StoreItem) fontIterator.next()).packageId.equalsIgnoreCase(id)) {
                        fontFound = true;
                        break search;
                    }
                }
                fontFound = false;
            }
            // Same as for backgrounds, but the visible font list is sorted by order.
            if (!fontFound) {
                for (final StoreItem fontItem : this.store.fontPackages) {
                    if (fontItem.packageId.equalsIgnoreCase(id)) {
                        this.store.visibleFontPackages.add((FontStoreItem)fontItem);
                        break;
                    }
                }
                Collections.sort(this.store.visibleFontPackages, new FontPrioritySortComparator(this));
            }
        }
        else {
            // Any id without the bg_ or font_ prefix is treated as a sticker, and its download
            // time is stored under "dTime_" + id, e.g. "dTime_pack_x".
            AppPreferences.getPreferences(CollageMakerApplication.getContext()).edit().putLong("dTime_" + id, currentTimeMillis).apply();
            // Matching here is exact and case-sensitive. An existing sticker only gets its
            // downloadTime refreshed in place.
            final Iterator<EffectStoreItem> stickerIterator = this.store.stickers.iterator();
            boolean notInStickers;
            while (true) {
                if (stickerIterator.hasNext()) {
                    final EffectStoreItem effectStoreItem = stickerIterator.next();
                    if (TextUtils.equals(effectStoreItem.packageId, id)) {
                        effectStoreItem.downloadTime = currentTimeMillis;
                        notInStickers = false;
                        break;
                    }
                    continue;
                }
                else {
                    notInStickers = true;
                    break;
                }
            }
            // A new sticker is inserted at the front. Because the sort below is stable, it stays
            // ahead of stickers with the same order.
            if (notInStickers) {
                for (final StoreItem packageItem : this.store.packages) {
                    if (TextUtils.equals(packageItem.packageId, id)) {
                        this.store.stickers.add(0, (EffectStoreItem)packageItem);
                        ((EffectStoreItem)packageItem).downloadTime = currentTimeMillis;
                        break;
                    }
                }
            }
            // Runs whether the sticker already existed or was just inserted.
            Collections.sort(this.store.stickers, new RecentItemComparator(this));
        }
        // Listeners are notified only after the lists are updated, so they see the new package.
        final ArrayList<StoreManager.DownloadListener> list = new ArrayList<StoreManager.DownloadListener>(this.store.downloadListeners);
        final int size = list.size();
        for (int i = 0; i < size; ++i) {
            final StoreManager.DownloadListener storeDownloadListener = list.get(i);
            if (storeDownloadListener != null) {
                storeDownloadListener.onDownloadSuccess(id);
            }
        }
    }
    
    @Override
    public final void onDownloadFail(final String id) {
        if (Looper.myLooper() != this.store.handler.getLooper()) {
            this.store.handler.obtainMessage(20, id).sendToTarget();
            return;
        }
        // -1 marks a failure, set apart from the 0–100 progress values.
        this.store.downloadProgress.put(id, -1);
        final ArrayList<StoreManager.DownloadListener> list = new ArrayList<StoreManager.DownloadListener>(this.store.downloadListeners);
        final int size = list.size();
        for (int i = 0; i < size; ++i) {
            final StoreManager.DownloadListener storeDownloadListener = list.get(i);
            if (storeDownloadListener != null) {
                storeDownloadListener.onDownloadFail(id);
            }
        }
        // Because of the repost above, the toast is always created on the handler's looper thread.
        Toast.makeText(CollageMakerApplication.getContext(), R.string.download_failed, Toast.LENGTH_SHORT).show();
    }
}

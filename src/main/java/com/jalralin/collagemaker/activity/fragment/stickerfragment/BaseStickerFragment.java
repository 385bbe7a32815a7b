/*
 * Base for the sticker panels: it keeps a static registry of panel keys, labels, icons and flags,
 * creates the panel fragment for a key, and turns a tap on a grid cell into a sticker on the
 * canvas. A tap asks the subclass for the model at that position. Cloud models whose path is a URL
 * and whose source type is neither 4 nor 5 are fetched through imageDownloader; any other model
 * with a path is added at once. StickerLoadListener follows one download, writes its stage into
 * the model's source type and updates the matching grid cell through getStickerViewHolder, using
 * ProgressUpdateRunnable and ResetViewRunnable for progress and failure. The canvas views are
 * looked up in onCreateView; before that, refreshLayout has nothing to redraw.
 */
package com.jalralin.collagemaker.activity.fragment.stickerfragment;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.jalralin.baseutils.log.HandlerUtils;
import com.jalralin.baseutils.log.Logger;
import com.jalralin.collagemaker.activity.CollageMakerApplication;
import com.jalralin.collagemaker.activity.ImageEditActivity;
import com.jalralin.collagemaker.activity.ImageFreeActivity;
import com.jalralin.collagemaker.activity.adapter.StickerViewHolder;
import com.jalralin.collagemaker.activity.fragment.panel.BackgroundPanel;
import com.jalralin.collagemaker.activity.gallery.loader.ImageDownloader;
import com.jalralin.collagemaker.activity.gallery.loader.ImageLoader;
import com.jalralin.collagemaker.activity.widget.CircularProgressView;
import com.jalralin.collagemaker.activity.widget.EditLayoutView;
import com.jalralin.collagemaker.activity.widget.HeaderGridView;
import com.jalralin.collagemaker.model.stickermodel.BaseStickerModel;
import com.jalralin.collagemaker.model.stickermodel.CloudStickerModel;
import com.jalralin.collagemaker.model.stickermodel.StickerHandler;
import com.jalralin.collagemaker.photoproc.freeitem.FreeItemView;
import com.jalralin.collagemaker.photoproc.graphicsitems.ItemConfig;
import com.jalralin.collagemaker.photoproc.graphicsitems.ItemManager;
import com.jalralin.collagemaker.photoproc.graphicsitems.ItemUtils;
import com.jalralin.collagemaker.photoproc.graphicsitems.ItemView;
import com.jalralin.collagemaker.photoproc.graphicsitems.StickerItem;
import com.jalralin.collagemaker.store.StoreManager;
import com.jalralin.collagemaker.udpate.AppUpdater;
import com.jalralin.collagemaker.utils.BitmapUtils;
import com.jalralin.collagemaker.utils.DimenUtils;
import com.jalralin.collagemaker.utils.UrlUtils;
import com.jalralin.collagemaker.utils.ViewUtils;
import com.smartapp.photoeditor.collagemaker.R;

import java.util.ArrayList;

public abstract class BaseStickerFragment extends BackgroundPanel implements AdapterView.OnItemClickListener {
    /**
     * The four sticker lists are parallel: index i in each describes the same panel. The static
     * block seeds index 0 with the emoji panel, so the fallback reads in the getters below always
     * find an entry.
     */
    protected static final ArrayList<Integer> stickerIconResIds = new ArrayList<>(10);
    protected static final ArrayList<String> stickerNames = new ArrayList<>(10);
    protected static final ArrayList<String> stickerKeys = new ArrayList<>();
    protected static final ArrayList<Boolean> stickerFlags = new ArrayList<>();
    /**
     * These panel fields are aliases, not copies. Adding through panelTags changes stickerKeys, so
     * the two names must never be pointed at different lists.
     */
    protected static final ArrayList<Integer> panelIconResIds;
    protected static final ArrayList<String> panelTags;
    protected static final ArrayList<String> panelLabels;
    protected static final ArrayList<Boolean> panelFlags;

    static {
        // The panels are the lists the getters read
        panelIconResIds = stickerIconResIds;
        panelTags = stickerKeys;
        panelLabels = stickerNames;
        panelFlags = stickerFlags;
        panelIconResIds.add(R.drawable.stickerpack_emoji);
        panelTags.add("TwitterStickerPanel");
        panelLabels.add("EMOJI");
        panelFlags.add(false);
    }
    /**
     * This is the application context, read when the fragment is constructed, so
     * stickerModel.getPath and getUri work before the fragment is attached.
     */
    protected Context mContext = CollageMakerApplication.getContext();
    protected ItemView mItemView;
    protected FreeItemView mFreeItemView;
    protected EditLayoutView mEditLayoutView;
    protected HeaderGridView gridView;
    protected ImageDownloader imageDownloader;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only one pair of canvas references is filled, depending on the host activity. In any
        // other host, mFreeItemView, mEditLayoutView and mItemView all stay null.
        if (mActivity instanceof ImageFreeActivity) {
            this.mFreeItemView = ((ImageFreeActivity) this.mActivity).getFreeItemView();
        } else if (mActivity instanceof ImageEditActivity) {
            this.mEditLayoutView = (EditLayoutView) this.mActivity.findViewById(R.id.edit_layout);
            this.mItemView = (ItemView) this.mActivity.findViewById(R.id.item_view);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Builds a fresh fragment for a panel key. An unknown key returns null. For the cloud panel,
     * uiPosition picks the store sticker pack the fragment shows.
     */
    public static Fragment createPanel(int uiPosition, String tag) {
        BaseStickerFragment fragment = null;
        if (TextUtils.equals(tag, "HotStickerPanel")) {
            fragment = new HotStickerFragment();
        } else if (TextUtils.equals(tag, "TwitterStickerPanel")) {
            fragment = new TwitterStickerFragment();
        } else if (TextUtils.equals(tag, "CloudStickerPanel")) {
            fragment = new CloudStickerFragment();
            ((CloudStickerFragment) fragment).setStoreSticker(StoreManager.getInstance().getStickerByUiPosition(uiPosition));
        }
        return fragment;
    }

    public static boolean hasSeasonalUpdate(Context context) {
        return !TextUtils.isEmpty(AppUpdater.getConfig(context, "seasonal"));
    }

    /**
     * If the position is out of range, this falls back to entry 0. For example, with one
     * registered panel, getStickerKey(3) returns "TwitterStickerPanel".
     */
    public static String getStickerKey(int position) {
        if (position >= 0 && position < stickerKeys.size()) {
            return stickerKeys.get(position);
        }
        return stickerKeys.get(0);
    }

    public static String getPanelName(int position) {
        if (position >= 0 && position < stickerNames.size()) {
            return stickerNames.get(position);
        }
        return stickerNames.get(0);
    }

    public static int getIconResId(int position) {
        if (position >= 0 && position < stickerIconResIds.size()) {
            return stickerIconResIds.get(position);
        }
        return stickerIconResIds.get(0);
    }

    /**
     * Unlike getStickerKey, an out-of-range position gives null here, so callers can tell that the
     * index is invalid.
     */
    public static String getStickerKeyOrNull(int position) {
        return (position < 0 || position >= stickerKeys.size()) ? null : stickerKeys.get(position);
    }

    /**
     * An out-of-range position counts as unflagged.
     */
    public static boolean isStickerFlagged(int position) {
        if (position >= 0 && position < stickerFlags.size()) {
            return stickerFlags.get(position);
        }
        return false;
    }

    /**
     * This is the count of positions that have both an icon and a label. A caller bounded by it
     * avoids the entry-0 fallback in getIconResId and getPanelName.
     */
    public static int getMinListSize() {
        return Math.min(stickerIconResIds.size(), stickerNames.size());
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        // The subclass may return null, for example for a header cell; then nothing happens.
        BaseStickerModel stickerModel = getStickerModel(position);

        // cloud stickers in source type 4 or 5 need no download
        boolean needDownloadSticker = stickerModel != null && stickerModel instanceof CloudStickerModel &&
                ((CloudStickerModel) stickerModel).getSourceType() != 4 &&
                ((CloudStickerModel) stickerModel).getSourceType() != 5 &&
                !TextUtils.isEmpty(stickerModel.getPath(mContext)) &&
                UrlUtils.isValidUrl(stickerModel.getPath(mContext));

        // Only a cloud model with a URL path goes through the downloader. A model with an empty
        // path is ignored in both branches.
        if (needDownloadSticker) {
            downloadSticker(v, position, stickerModel);
        } else if (stickerModel != null && !TextUtils.isEmpty(stickerModel.getPath(mContext))) {
            addStickerItem(getStickerType(), stickerModel.getUri(mContext),
                    stickerModel.getScale());
        }
    }

    /**
     * Requires imageDownloader, which this class never sets. It also requires the tapped cell to
     * have the sticker and progressbar views; if either is missing, it only logs and returns. The
     * caller must pass a CloudStickerModel, because of the cast below.
     */
    protected final void downloadSticker(View v, int position, BaseStickerModel stickerModel) {
        if (this.imageDownloader == null) {
            Logger.debug(getPanelTag(), "downloadStickerModel error: imageDownloader == null");
            return;
        }
        ImageView imageView = (ImageView) v.findViewById(R.id.sticker);
        CircularProgressView progressView = (CircularProgressView) v.findViewById(R.id.progressbar);
        if (imageView == null || progressView == null) {
            Logger.debug(getPanelTag(), "downloadStickerModel error: imageView == null || " +
                    "progressBar == null");
            return;
        }

        // Shows the spinner at once on the tapped view, before the downloader reports its start.
        ViewUtils.setVisible(progressView, true);

        progressView.setSpinning(true);

        CloudStickerModel model = (CloudStickerModel) stickerModel;
        StickerLoadListener loadListener =
                new StickerLoadListener(position, model);

        Logger.debug("TesterLog-Sticker", "点击下载云端贴纸: " + position);
        // Requests the image at half the model's item size in each dimension; for example, an item
        // size of 200 loads at 100 by 100.
        this.imageDownloader.load(stickerModel.getPath(mContext), imageView,
                model.getItemSize() / 2, model.getItemSize() / 2, loadListener);
    }

    protected abstract BaseStickerModel getStickerModel(int position);

    protected abstract String getStickerType();

    /**
     * Converts an adapter position to a child index of the grid, since only visible cells are
     * children. For example, position 12 with first visible position 8 gives child 4. A cell that
     * has scrolled out of view gives null, so callers must handle a null holder.
     */
    protected final StickerViewHolder getStickerViewHolder(int position) {
        StickerViewHolder holder = null;
        if (gridView != null) {
            position -= gridView.getFirstVisiblePosition();
            if (position >= 0 && gridView.getChildAt(position) != null) {
                Object tag = gridView.getChildAt(position).getTag();
                holder = (StickerViewHolder) tag;
            }
        }
        return holder;
    }

    /**
     * The default rect sets the item size before loadUri. The item is added, selected and made
     * editable only if the URI loads. The new item is returned even when loading fails, but it is
     * then not on the canvas.
     */
    protected StickerItem addStickerItem(String parentPath, Uri uri, float scaleFactor) {
        Logger.debug("TesterLog-Sticker", "点击选取贴纸:" + parentPath);

        StickerItem stickerItem = new StickerItem();

        Rect defaultRect = ItemConfig.getDefaultRect();

        stickerItem.setWidth(defaultRect.width());
        stickerItem.setHeight(defaultRect.height());

        if (uri != null && stickerItem.loadUri(uri, scaleFactor)) {
            stickerItem.updateBounds();

            ItemManager.getInstance().addItem(stickerItem);

            ItemManager.getInstance().refreshItems();
            ItemManager.getInstance().selectItem(stickerItem);
            // The emoji panel's stickers are not added to the recent list; every other panel's
            // are.
            if (!TextUtils.equals(getPanelTag(), "TwitterStickerPanel")) {
                StickerHandler.addRecent(uri);
            }
            ItemUtils.setEditable(true);
            refreshLayout();
        }

        // This is called whether or not the load succeeded. A null URI becomes an empty name,
        // which onStickerPicked does not record.
        onStickerPicked(uri != null ? uri.toString() : "");

        return stickerItem;
    }

    protected final void onStickerPicked(final String stickerName) {
        if (!TextUtils.isEmpty(stickerName)) {
            DimenUtils.recordSticker(stickerName);
        }

        if (!TextUtils.equals(getPanelTag(), "HotStickerPanel")) {
            TextUtils.equals(getPanelTag(), "CloudStickerPanel");
        }
    }

    /**
     * Redraws whichever canvas onCreateView found.
     */
    public final void refreshLayout() {
        if (mActivity instanceof ImageFreeActivity) {
            if (mFreeItemView != null) {
                mFreeItemView.invalidate();
            }
        }
        if (mEditLayoutView != null) {
            mEditLayoutView.setMode(15);
        }
    }

    /**
     * One listener per download, bound to the grid position and the model. Each callback stores
     * its stage in the model's source type: 1 for start, 2 for progress, 3 for failure, 4 for
     * loaded or set, and 6 for a cancel with no usable image. onItemClick reads that value to
     * decide whether to download again.
     */
    protected final class StickerLoadListener implements ImageLoader.LoadListener {
        final BaseStickerFragment fragment = BaseStickerFragment.this;
        int mPosition = 0;
        private CloudStickerModel mModel;
        private long startTime;

        public StickerLoadListener(int position, CloudStickerModel model) {
            this.mModel = model;
            this.mPosition = position;
            Logger.debug("StickerLoadListener", "mPosition=" + this.mPosition + ", mModel1= " + this.mModel);
        }

        @Override
        public final void onDownloadStart(Object object, ImageView imageView) {
            this.startTime = System.currentTimeMillis();
            this.mModel.setSourceType(1);
            // The holder is looked up again on each callback rather than kept, because the cell
            // may have scrolled away or been reused since the tap.
            StickerViewHolder holder = BaseStickerFragment.this.getStickerViewHolder(this.mPosition);
            if (holder != null && holder.progressView != null) {
                ViewUtils.setVisible(holder.imageView, false);
                ViewUtils.setVisible(holder.progressView, true);
                holder.progressView.setSpinning(true);
                holder.progressView.setColor(Color.rgb(29, 29, 29));
            }
            Logger.debug("StickerLoadListener", "CALLBACK: Download start: " + object);
        }

        @Override
        public final void onDownloadProgress(long max, long progress) {
            this.mModel.setSourceType(2);
            // The holder lookup and view changes for progress run in ProgressUpdateRunnable,
            // passed to HandlerUtils.post, rather than in this callback.
            HandlerUtils.post(new ProgressUpdateRunnable(this, progress, max));
        }

        @Override
        public final void onDownloadEmpty(Object object, android.graphics.drawable.BitmapDrawable drawable) {

        }

        @Override
        public final void onDownloadFailed(Object object, int failStatus, Object value) {
            this.mModel.setSourceType(3);
            Logger.debug("StickerLoadListener", "Load " + object.toString() + " failed!");
            // The failed icon appears after a one-second delay, so the failure state stays visible
            // briefly.
            scheduleReset();
            Logger.debug("StickerLoadListener", "CALLBACK: Download error: " + value);
        }

        @Override
        public final void onDownloadLoaded(Object object, android.graphics.drawable.BitmapDrawable drawable) {
            this.mModel.setSourceType(4);
            StickerViewHolder holder = BaseStickerFragment.this.getStickerViewHolder(this.mPosition);
            if (holder != null && holder.imageView != null) {
                holder.imageView.setImageDrawable(drawable);
                ViewUtils.setVisible(holder.imageView, true);
                ViewUtils.setVisible(holder.progressView, false);
            }
            Logger.debug("StickerLoadListener", "CALLBACK: Download loaded");
            Logger.debug("StickerLoadListener", "mPosition=" + this.mPosition + ", status=" + this.mModel.getSourceType());
        }

        @Override
        public final void onDownloadSet(Object object, ImageView imageView, android.graphics.drawable.BitmapDrawable drawable) {
            this.mModel.setSourceType(4);
            StickerViewHolder holder = BaseStickerFragment.this.getStickerViewHolder(this.mPosition);
            if (holder != null && holder.imageView != null) {
                holder.imageView.setImageDrawable(drawable);
                ViewUtils.setVisible(holder.imageView, true);
                ViewUtils.setVisible(holder.progressView, false);
            }
            Logger.debug("StickerLoadListener", "CALLBACK: Download set");
        }

        @Override
        public final void onDownloadCancelled(Object object, android.graphics.drawable.BitmapDrawable drawable) {
            // A cancel that still produced a valid bitmap is treated like a finished load. Only a
            // cancel with no usable image is marked 6 and reset.
            if (BitmapUtils.isValid(drawable)) {
                onDownloadLoaded(object, drawable);
            } else {
                this.mModel.setSourceType(6);
                scheduleReset();
            }
            Logger.debug("StickerLoadListener", "CALLBACK: Download cancel  sticker image: " + object);
        }

        private void scheduleReset() {
            HandlerUtils.postDelayed(new ResetViewRunnable(this), 1000L);
        }
    }
}

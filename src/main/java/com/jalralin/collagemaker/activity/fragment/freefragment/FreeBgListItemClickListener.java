/*
 * Handles taps on FreeBgListFragment's background list, acting on the BackgroundItem stored in the
 * tapped item view's tag. A locked item opens its store detail. Otherwise the fragment's panels
 * are dismissed and the item id decides the action. The store, custom-image and white items are
 * handled here, as is a first tap on blur. A second tap on blur, the solid color item, G1 and
 * every other id open FreeBackgroundFragment with a Bundle describing the item and a mode. The
 * mode values 1, 8 and 16 match those that FreeBackgroundItemClickListener switches on.
 */
package com.jalralin.collagemaker.activity.fragment.freefragment;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;

import com.jalralin.baseutils.log.Logger;
import com.jalralin.collagemaker.activity.adapter.BgAdapter;
import com.jalralin.collagemaker.activity.fragment.utils.FragmentFactory;
import com.jalralin.collagemaker.appdata.AppPreferences;
import com.jalralin.collagemaker.model.background.BackgroundItem;
import com.jalralin.collagemaker.photoproc.freeitem.FreeItemEditor;
import com.jalralin.collagemaker.photoproc.freeitem.FreeItemManager;
import com.jalralin.collagemaker.photoproc.graphicsitems.ItemUtils;
import com.jalralin.collagemaker.mvp.presenter.FreeBackgroundPresenter;
import com.jalralin.collagemaker.utils.DimenUtils;
import com.jalralin.collagemaker.utils.ItemClickAdapter;
import com.jalralin.collagemaker.utils.ViewUtils;
import com.smartapp.photoeditor.collagemaker.R;

final class FreeBgListItemClickListener extends ItemClickAdapter {
    final FreeBgListFragment fragment;

    FreeBgListItemClickListener(FreeBgListFragment fragment, RecyclerView recyclerView) {
        super(recyclerView);
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(RecyclerView.ViewHolder holder, int position) {
        // The default mode 1 covers the "Color" item. A second tap on blur sets 2, "G1" sets 8 and
        // any unlisted id sets 16.
        int bgMode = 1;
        // Items without a BackgroundItem tag are ignored entirely.
        if (holder.itemView.getTag() instanceof BackgroundItem) {
            BgAdapter.BgViewHolder batchesViewHolder = (BgAdapter.BgViewHolder) holder;
            // Fills fragment.location with the content view's window coordinates. Only location[0]
            // is read, for CENTRE_X below.
            batchesViewHolder.contentView.getLocationInWindow(fragment.location);
            BackgroundItem bgItem = (BackgroundItem) holder.itemView.getTag();
            // A visible lock icon opens the item's store entry instead, before any panel is
            // dismissed.
            if (ViewUtils.isVisible(batchesViewHolder.lockIcon)) {
                fragment.openBgDetail(bgItem.storeItem.name);
                return;
            }
            fragment.dismissPanels();
            switch (bgItem.id) {
                case "Store":
                    // The new mark is hidden in the view and cleared in preferences together.
                    if (ViewUtils.isVisible(batchesViewHolder.newMark)) {
                        ViewUtils.setVisible(batchesViewHolder.newMark, false);
                        AppPreferences.clearBgNewMark(fragment.context);
                    }
                    fragment.showStoreFragment();
                    return;
                case "Custom":
                    fragment.pickCustomImage();
                    return;
                case "Blur":
                    // a tap on the already selected blur item opens the blur level panel
                    if (batchesViewHolder.contentView.isSelected()) {
                        // Before the blur level panel opens, AppPreferences records whether the
                        // custom image has changed.
                        bgMode = 2;
                        AppPreferences.setIsFreeCustomMode(fragment.context, fragment.customImageChanged);
                    } else {
                        // First tap on blur: select it and switch the shared editor to mode 2,
                        // then return without opening FreeBackgroundFragment.
                        fragment.updateSelection(position);
                        FreeItemEditor editor = FreeItemManager.getInstance().getEditor();
                        if (editor != null) {
                            if (fragment.customImageChanged) {
                                // After a custom image change, the blur state is reset and the
                                // stored free blur level is sent to the presenter, before the
                                // editor's own level is sent below.
                                fragment.resetBlurState();
                                ((FreeBackgroundPresenter) fragment.presenter).setBlurLevel(AppPreferences.getFreeBlurLevel(fragment.context));
                            }
                            editor.setMode(2);
                            if (ItemUtils.getCurrentItem() != null) {
                                // The editor's Uri is applied only when ItemUtils reports a
                                // current item.
                                fragment.applyCustomImage(editor.getUri());
                            }
                            ((FreeBackgroundPresenter) fragment.presenter).setBlurLevel(editor.getBlurLevel() == -1 ? 1 : editor.getBlurLevel());
                            // Released only after its Uri and blur level have been read.
                            editor.release();
                        }
                        Logger.log("TesterLog-Blur BG", "点击切换到调节模糊等级");
                        return;
                    }
                    break;
                case "White": {
                    Logger.log("TesterLog-Background", "选取白色");
                    ((FreeBackgroundPresenter) fragment.presenter).setWhite();
                    fragment.updateSelection(position);
                    return;
                }
                case "Color":
                    break;
                case "G1":
                    bgMode = 8;
                    break;
                default:
                    bgMode = 16;
                    break;
            }
            Bundle bundle = new Bundle();
            bundle.putString("BG_ID", bgItem.id);
            bundle.putString("BG_LETTER", bgItem.letter);
            // A null title falls back to the string resource titleResId.
            bundle.putString("BG_TITLE", bgItem.title == null ? fragment.getString(bgItem.titleResId) : bgItem.title);
            bundle.putInt("BG_MODE", bgMode);
            // CENTRE_X adds 32.5dp to the item's left edge. If dpToPx gives 65 for 32.5dp, then
            // location[0] = 100 yields 165. CENTRE_Y is a fixed 105.5dp and does not come from the
            // item.
            bundle.putInt("CENTRE_X", fragment.location[0] + DimenUtils.dpToPx(fragment.context, 32.5f));
            bundle.putInt("CENTRE_Y", DimenUtils.dpToPx(fragment.context, 105.5f));
            // Shown in the free_full_bg_fragment container.
            FragmentFactory.show(fragment.activity, FreeBackgroundFragment.class, bundle, R.id.free_full_bg_fragment, false);
        }
    }
}

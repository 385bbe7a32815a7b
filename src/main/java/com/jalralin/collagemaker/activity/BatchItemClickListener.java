/*
 * Handles taps in BatchEditActivity's background list, and only rows tagged with a BackgroundItem
 * react. If the row's lock icon is visible, the tap shows the buy banner for the item's pack and
 * nothing else runs. Otherwise the banner is hidden and the item id picks the action: Store opens
 * the store, White applies a background directly, an unselected Blur row is selected with the
 * default background, and every other case opens BatchBackgroundFragment with a mode number and a
 * reveal centre. Each tagged tap overwrites the activity's shared location array.
 */
package com.jalralin.collagemaker.activity;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;

import com.jalralin.collagemaker.activity.adapter.BgAdapter;
import com.jalralin.collagemaker.activity.fragment.batchfragment.BatchBackgroundFragment;
import com.jalralin.collagemaker.activity.fragment.utils.FragmentFactory;
import com.jalralin.collagemaker.appdata.AppPreferences;
import com.jalralin.collagemaker.model.background.BackgroundItem;
import com.jalralin.collagemaker.mvp.presenter.BatchEditPresenter;
import com.jalralin.collagemaker.utils.DimenUtils;
import com.jalralin.collagemaker.utils.ItemClickAdapter;
import com.jalralin.collagemaker.utils.ViewUtils;
import com.jalralin.baseutils.log.Logger;

final class BatchItemClickListener extends ItemClickAdapter {
    final BatchEditActivity activity;

    BatchItemClickListener(BatchEditActivity activity, RecyclerView recyclerView) {
        super(recyclerView);
        this.activity = activity;
    }

    @Override
    public final void onItemClick(RecyclerView.ViewHolder viewHolder, int position) {
        // Untagged rows are ignored, and the cast below assumes that every tagged row's holder is
        // a BgViewHolder.
        if (viewHolder.itemView.getTag() instanceof BackgroundItem) {
            BgAdapter.BgViewHolder holder = (BgAdapter.BgViewHolder) viewHolder;
            // Writes the row's window x and y into activity.location; only x is read later, for
            // CENTRE_X.
            holder.contentView.getLocationInWindow(activity.location);
            BackgroundItem item = (BackgroundItem) viewHolder.itemView.getTag();
            if (ViewUtils.isVisible(holder.lockIcon)) {
                activity.showBuyBanner(BgAdapter.findPack(item.storeItem.name));
            } else {
                activity.hideBuyBanner();
                // Becomes BG_MODE in the fragment bundle; branches that return never reach the
                // bundle.
                int value;
                switch (item.id) {
                    case "Store":
                        // Clears the new mark from the view and from preferences before the store
                        // opens.
                        if (ViewUtils.isVisible(holder.newMark)) {
                            ViewUtils.setVisible(holder.newMark, false);
                            AppPreferences.clearBgNewMark(activity);
                        }
                        activity.showStoreFragment();
                        return;
                    case "Color":
                        value = 1;
                        break;
                    case "Blur":
                        // A tap on an unselected Blur row only selects it and applies the default
                        // background. A tap on the row that is already selected opens the panel in
                        // mode 2.
                        if (holder.contentView.isSelected()) {
                            value = 2;
                        } else {
                            activity.refreshBgSelection(position);
                            AppPreferences.setGlBackgroundId(activity, item.id);
                            ((BatchEditPresenter)activity.presenter).applyDefaultBackground();
                            Logger.logEvent("TesterLog-Blur BG", "点击切换到调节模糊等级");
                            return;
                        }
                        break;
                    case "G1":
                        value = 8;
                        break;
                    // The batch takes its own picture as a blurred background: the blur panel has
                    // the slot for it.
                    case "Custom":
                        value = 2;
                        break;
                    // White skips the panel and calls applyBackgroundColor with 4 and -1, then
                    // saves the id and selects the row.
                    case "White":
                        ((BatchEditPresenter)activity.presenter).applyBackgroundColor(4, -1);
                        AppPreferences.setGlBackgroundId(activity, item.id);
                        activity.refreshBgSelection(position);
                        return;
                    // Any id not listed above opens the panel in mode 16.
                    default:
                        value = 16;
                        break;
                }
                Bundle bundle = new Bundle();
                bundle.putString("BG_ID", item.id);
                bundle.putString("BG_LETTER", item.letter);
                // A null title falls back to the string resource titleResId.
                bundle.putString("BG_TITLE", item.title == null ? activity.getString(item.titleResId) : item.title);
                bundle.putInt("BG_MODE", value);
                // Example: if dp2px multiplies by a density of 2, a row at window x 200 gives
                // CENTRE_X 200 + 65 = 265, while CENTRE_Y stays a fixed 93dp, which is 186px.
                bundle.putInt("CENTRE_X", activity.location[0] + DimenUtils.dp2px(activity, 32.5f));
                bundle.putInt("CENTRE_Y", DimenUtils.dp2px(activity, 93.0f));
                FragmentFactory.show(activity, BatchBackgroundFragment.class, bundle,
                        false, false);
            }
        }
    }
}

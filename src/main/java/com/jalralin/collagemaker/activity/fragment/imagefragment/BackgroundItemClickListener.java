/*
 * Handles taps on background thumbnails for BackgroundFragment, reading the tapped BackgroundItem
 * from the item view's tag. A locked item opens the store; otherwise the item id picks the action.
 * Blur on its first tap, Custom, Store and White act on the fragment, its presenter or preferences
 * and return, while Color, an already selected Blur and any other id fall through to open
 * ImageBackgroundFragment with a Bundle describing the item and a reveal centre. The fragment's
 * location array is filled on each tap and read when that Bundle is built.
 */
package com.jalralin.collagemaker.activity.fragment.imagefragment;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;

import com.jalralin.baseutils.log.Logger;
import com.jalralin.collagemaker.activity.adapter.BgAdapter.BgViewHolder;
import com.jalralin.collagemaker.activity.fragment.utils.FragmentFactory;
import com.jalralin.collagemaker.appdata.AppPreferences;
import com.jalralin.collagemaker.model.background.BackgroundItem;
import com.jalralin.collagemaker.mvp.image.ImageBackgroundPresenter;
import com.jalralin.collagemaker.photoproc.graphicsitems.ItemUtils;
import com.jalralin.collagemaker.utils.DimenUtils;
import com.jalralin.collagemaker.utils.ItemClickAdapter;
import com.jalralin.collagemaker.utils.ViewUtils;

final class BackgroundItemClickListener extends ItemClickAdapter {
    final BackgroundFragment fragment;

    BackgroundItemClickListener(BackgroundFragment fragment, RecyclerView recyclerView) {
        super(recyclerView);
        this.fragment = fragment;
    }

    @Override
    public final void onBindItemView(RecyclerView.ViewHolder holder, int position) {
        // Views whose tag is not a BackgroundItem are ignored, so taps on them do nothing.
        if (holder.itemView.getTag() instanceof BackgroundItem) {
            BgViewHolder bgHolder = (BgViewHolder) holder;
            // Must run before any branch, because the x written here is read further down for
            // CENTRE_X.
            bgHolder.contentView.getLocationInWindow(this.fragment.location);
            BackgroundItem item = (BackgroundItem) holder.itemView.getTag();
            // A visible lock icon overrides the item id: only the store is shown for the item's
            // storeItem name, and the tips stay as they are.
            if (ViewUtils.isVisible(bgHolder.lockIcon)) {
                this.fragment.showStoreBackground(item.storeItem.name);
                return;
            }
            this.fragment.hideTips();
            // Mode stays 1 for "Color", is 8 for "G1", 2 for an already selected "Blur", and 16
            // for any unlisted type. item.id must not be null, because a String switch throws on
            // null.
            int mode = 1;
            switch (item.id) {
                case "G1":
                    mode = 8;
                    break;
                case "Blur":
                    // A second tap on a selected Blur saves customBgChanged as the custom-mode
                    // preference and opens the detail screen with mode 2; a first tap only applies
                    // blur and returns.
                    if (bgHolder.contentView.isSelected()) {
                        AppPreferences.setIsImageCustomMode(this.fragment.context, this.fragment.customBgChanged);
                        mode = 2;
                        break;
                    }
                    this.fragment.updateSelection(position);
                    this.fragment.mGridContainerItem.setBackgroundMode(2);
                    AppPreferences.setBackgroundId(this.fragment.context, "Blur", ItemUtils.isSingleImageMode());
                    if (this.fragment.customBgChanged) {
                        BackgroundFragment.restoreCustomBlur(this.fragment);
                        ((ImageBackgroundPresenter) this.fragment.presenter).setBlurLevel(AppPreferences.getImageBgBlurLevel(this.fragment.context));
                    }
                    // When a background item exists the blur bitmap is refreshed; the presenter
                    // then gets the container's blur level with -1 mapped to 1, so an unset level
                    // of -1 becomes 1 while a level of 3 stays 3.
                    if (ItemUtils.getBackgroundItem() != null) {
                        BackgroundFragment.updateBlurBackground(this.fragment, this.fragment.mGridContainerItem.getBlurBitmap());
                    }
                    ((ImageBackgroundPresenter) this.fragment.presenter).setBlurLevel(this.fragment.mGridContainerItem.getBlurLevel() == -1 ? 1 : this.fragment.mGridContainerItem.getBlurLevel());
                    Logger.log("TesterLog-Blur BG", "点击切换到调节模糊等级");
                    return;
                case "Custom":
                    BackgroundFragment.pickImageFromGallery(this.fragment);
                    return;
                case "Store":
                    // Hiding the mark and clearing its preference together means later Store taps
                    // skip this block while the mark stays hidden.
                    if (ViewUtils.isVisible(bgHolder.newMark)) {
                        ViewUtils.setVisible(bgHolder.newMark, false);
                        AppPreferences.clearBgNewMark(this.fragment.context);
                    }
                    BackgroundFragment.showStoreFragment(this.fragment);
                    return;
                case "White":
                    Logger.log("TesterLog-Background", "选取白色");
                    // If the edit activity is not ready, the tap is ignored and the selection is
                    // not changed.
                    if (this.fragment.isEditActivityReady()) {
                        ((ImageBackgroundPresenter) this.fragment.presenter).selectWhiteBackground();
                        this.fragment.updateSelection(position);
                        return;
                    }
                    return;
                case "Color":
                    break;
                default:
                    mode = 16;
                    break;
            }
            Bundle bundle = new Bundle();
            bundle.putBoolean("FROM_LAYOUT", this.fragment.fromLayout);
            bundle.putString("BG_ID", item.id);
            bundle.putString("BG_LETTER", item.letter);
            bundle.putString("BG_TITLE", item.title == null ? this.fragment.getString(item.titleResId) : item.title);
            bundle.putInt("BG_MODE", mode);
            // CENTRE_X is the item's window x plus a fixed 32.5 dp; if dp2px gives 65 px, an x of
            // 100 yields 165. CENTRE_Y does not depend on the item.
            bundle.putInt("CENTRE_X", this.fragment.location[0] + DimenUtils.dp2px(this.fragment.context, 32.5f));
            bundle.putInt("CENTRE_Y", DimenUtils.dp2px(this.fragment.context, 105.5f));
            FragmentFactory.show(this.fragment.activity, ImageBackgroundFragment.class, bundle, false, false);
            // The preference is turned off before the animation is shown, so from the layout
            // screen it appears at most once, and the screen width at that moment is stored.
            if (this.fragment.fromLayout && AppPreferences.isShowAnimCircleEnabled(this.fragment.context)) {
                AppPreferences.setShowAnimCircleEnabled(this.fragment.context, false);
                AppPreferences.setCircleAnimScreenWidth(this.fragment.context, DimenUtils.getScreenWidth(this.fragment.context));
                this.fragment.showCircleAnimView(false);
            }
        }
    }
}

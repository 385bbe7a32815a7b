/*
 * Lets the user choose the collage background in three ways: from a horizontal list, from a
 * picture picked in the gallery, or from a pack downloaded through the store. On view creation it
 * loads the list from BgManager and selects the entry whose id is stored in AppPreferences. It
 * also starts an edit through the presenter and registers as a store download listener, which
 * onDestroyView removes again. Download callbacks update a shared progress text and reload the
 * list. Gallery picks come back through onActivityResult with request code 5 and are read on a
 * BackgroundImageLoadThread.
 */
package com.jalralin.collagemaker.activity.fragment.imagefragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.jalralin.baseutils.log.Logger;
import com.jalralin.collagemaker.activity.adapter.BgAdapter;
import com.jalralin.collagemaker.activity.adapter.HorizontalSpaceItemDecoration;
import com.jalralin.collagemaker.activity.fragment.utils.FragmentFactory;
import com.jalralin.collagemaker.appdata.AppPreferences;
import com.jalralin.collagemaker.ga.GaUtils;
import com.jalralin.collagemaker.model.background.BackgroundItem;
import com.jalralin.collagemaker.model.background.BgManager;
import com.jalralin.collagemaker.presenter.base.BasePresenter;
import com.jalralin.collagemaker.mvp.image.ImageBackgroundPresenter;
import com.jalralin.collagemaker.mvp.imageview.ImageBackgroundView;
import com.jalralin.collagemaker.photoproc.graphicsitems.ItemUtils;
import com.jalralin.collagemaker.store.StoreManager;
import com.jalralin.collagemaker.store.StoreBgListFragment;
import com.jalralin.collagemaker.utils.DimenUtils;
import com.jalralin.collagemaker.utils.SdCardUtils;
import com.jalralin.collagemaker.utils.ViewUtils;

import com.smartapp.photoeditor.collagemaker.R;

import java.util.ArrayList;
import java.util.List;

public class BackgroundFragment extends ImageBaseFragment implements
        View.OnClickListener,  ImageBackgroundView, StoreManager.DownloadListener {
    /**
     * True once a gallery picture has been applied, false again after restoreCustomBlur.
     * onDestroyView saves it as the image custom mode preference.
     */
    boolean customBgChanged;
    private BgAdapter adapter;
    /**
     * Name of a store pack whose background is opened as soon as the view exists. It is read once
     * from the arguments and then removed from them.
     */
    private String storeAutoshowName;

    @BindView(R.id.bg_recycleView)
    RecyclerView mRecyclerView;

    @BindView(R.id.background_title_layout)
    RelativeLayout mTitleLayout;

    @BindView(R.id.background_title)
    TextView mTvTitle;

    private int centreX, centreY;
    /**
     * Set from the FROM_LAYOUT argument. When true, the display size is left alone and the title
     * bar is not styled or shown.
     */
    boolean fromLayout = false;
    /**
     * Result of startBackgroundEdit, handed back to finishBackgroundEdit when the user cancels.
     */
    private boolean editStarted = false;
    /**
     * Makes sure the fragment is removed only once, even if apply or cancel is tapped again before
     * it goes away.
     */
    private boolean isApplying = false;
    private List<BackgroundItem> bgItems = new ArrayList<BackgroundItem>();
    /**
     * Its first element gives the x offset for the CENTRE_X value that showStoreBackground passes
     * on.
     */
    int[] location = new int[2];
    /**
     * Shows the loading of a picked picture, or the percent of the pack download named by
     * downloadingTag.
     */
    TextView progressText;
    /**
     * Tag of the download whose percent progressText shows. null means no download is being
     * watched.
     */
    String downloadingTag;

    /**
     * Uses commitAllowingStateLoss, so opening the store does not throw if the activity state was
     * already saved. Back returns to this fragment through the back stack.
     */
    static void showStoreFragment(BackgroundFragment fragment) {
        fragment.getActivity().getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.fade_in, R.anim.fade_out, R.anim.fade_in, R.anim.fade_out)
                .replace(R.id.full_screen_fragment_for_store, new StoreBgListFragment(), StoreBgListFragment.class.getName())
                .addToBackStack(null).commitAllowingStateLoss();
    }

    @Override
    protected final BasePresenter createPresenter() {
        return new ImageBackgroundPresenter();
    }

    /**
     * In list mode, the height is reduced by 180.5 dp for the panel. For example, if that comes to
     * 361 px, a 1200 px area leaves a Rect of height 839. From a layout it returns null.
     */
    @Override
    protected final Rect calculateMaxDisplaySize(int centerWidth, int centerHeight) {
        return fromLayout ? null : new Rect(0, 0, centerWidth, centerHeight - DimenUtils.dpToPx(mContext, 180.5f));
    }

    @Override
    protected final boolean shouldUpdateDisplaySize() {
        return !fromLayout;
    }

    @Override
    protected final String getFragmentName() {
        return "BackgroundFragment";
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.fragment_background_layout;
    }

    /**
     * The arguments are read before super.onViewCreated, so fromLayout already holds its value if
     * the base setup calls the size overrides.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        if (getArguments() != null) {
            fromLayout = getArguments().getBoolean("FROM_LAYOUT", false);
            centreX = getArguments().getInt("CENTRE_X");
            centreY = getArguments().getInt("CENTRE_Y");
            storeAutoshowName = getArguments().getString("STORE_AUTOSHOW_NAME");
        }
        super.onViewCreated(view, savedInstanceState);

        BgManager.load();
        bgItems = BgManager.getBackgrounds();
        // Started before the list is built. Cancel later passes this result back to the presenter.
        editStarted = ((ImageBackgroundPresenter) presenter).startBackgroundEdit(null);

        if (!fromLayout) {
            ViewUtils.applyFont(mContext, mTvTitle);
            ViewUtils.setVisible(mTitleLayout, true);
        }

        progressText = (TextView) view.findViewById(R.id.bg_progress_text);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        mRecyclerView.addItemDecoration(new HorizontalSpaceItemDecoration(DimenUtils.dpToPx(mContext, 10.0f)));

        adapter = new BgAdapter(mContext, bgItems);
        // The index is -1 when no entry has the stored id.
        int selection = indexOfStoredBackground();
        adapter.setSelectedPosition(selection);
        mRecyclerView.setAdapter(adapter);

        // Constructed for its effect on the recycler view. The instance is not kept here.
        new BackgroundItemClickListener(this, mRecyclerView);
        // Paired with removeDownloadListener in onDestroyView, so callbacks stop once the view is
        // gone.
        StoreManager.getInstance().addDownloadListener(this);

        if (storeAutoshowName != null) {
            showStoreBackground(storeAutoshowName);
            // Removed after use, so recreating the view does not open the same store background
            // again.
            getArguments().remove("STORE_AUTOSHOW_NAME");
        }
    }

    /**
     * A linear search for the first item whose id equals the id stored for the current
     * single-image or multi-image mode. It returns -1 when nothing matches, which is also the
     * result for an empty list.
     */
    private int indexOfStoredBackground() {
        int selection = -1;
        String storedId = AppPreferences.getBackgroundId(mContext, ItemUtils.isSingleImageMode());
        for (int k = 0; k < bgItems.size(); k++) {
            BackgroundItem bgItem = bgItems.get(k);
            if (TextUtils.equals(storedId, bgItem.id)) {
                selection = k;
                break;
            }
        }
        return selection;
    }

    /**
     * Opens ImageBackgroundFragment for the first item whose store pack name matches. If no item
     * matches, nothing happens.
     */
    public final void showStoreBackground(String storeAutoshowName) {
        BackgroundItem storedBgItem = null;
        for (BackgroundItem bgItem : bgItems) {
            if (bgItem.storeItem != null) {
                if (TextUtils.equals(bgItem.storeItem.name, storeAutoshowName)) {
                    storedBgItem = bgItem;
                    break;
                }
            }
        }
        if (storedBgItem != null) {
            Bundle bundle = new Bundle();
            bundle.putString("BG_ID", storedBgItem.id);
            bundle.putString("BG_LETTER", storedBgItem.letter);
            bundle.putString("BG_TITLE",
                    storedBgItem.title != null ? storedBgItem.title : getString(storedBgItem.titleResId));
            bundle.putInt("BG_MODE", 16);
            bundle.putInt("CENTRE_X", location[0] + DimenUtils.dpToPx(mContext, 32.5f));
            bundle.putInt("CENTRE_Y", DimenUtils.dpToPx(mContext, 105.5f));
            FragmentFactory.show(mActivity, ImageBackgroundFragment.class, bundle, false, false);
        }
    }

    /**
     * Cancel has no break, so it ends the edit and then falls into the apply case. Both buttons
     * therefore remove this fragment, guarded by isApplying.
     */
    @OnClick
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_cancel:
                ((ImageBackgroundPresenter) presenter).finishBackgroundEdit(editStarted);
            case R.id.btn_apply:
                if (!isApplying) {
                    isApplying = true;
                    FragmentFactory.removeFragment(mActivity, BackgroundFragment.class);
                }
            default:
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears downloadingTag, so progress for a download still running is not written after the
        // view is destroyed.
        hideDownloadProgress();
        AppPreferences.setIsImageCustomMode(mContext, customBgChanged);
        StoreManager.getInstance().removeDownloadListener(this);
    }

    @Override
    public final void onUriSelected(Uri uri) {
    }

    /**
     * Only request code 5 with a result intent is handled here. That is the code
     * pickImageFromGallery starts with. Anything else goes to the base class.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent resultIntent) {
        Logger.logInfo("TesterLog-Background", "选图做自定义背景");
        if (requestCode == 5 && resultIntent != null) {
            final Uri selectedUri = resultIntent.getData();
            if (selectedUri != null) {
                Uri uri = selectedUri;
                try {
                    // If granting read access throws, the uri is swapped for the one
                    // DimenUtils.resolveUri returns.
                    getContext().grantUriPermission("com.smartapp.photoeditor.collagemaker", selectedUri,
                            Intent.FLAG_GRANT_READ_URI_PERMISSION);
                } catch (Exception e) {
                    e.printStackTrace();
                    uri = DimenUtils.resolveUri(uri);
                }
                mGridContainerItem.setBgUri(uri);
                customBgChanged = true;
                // The uri is stored on the grid item and customBgChanged is set before the picture
                // is read. A later restoreCustomBlur clears both.
                applyGalleryImage(uri);
            } else {
                Toast.makeText(getContext(), getResources().getString(R.string.open_image_failed_hint), Toast.LENGTH_SHORT).show();
            }
        } else {
            super.onActivityResult(requestCode, resultCode, resultIntent);
        }
    }

    /**
     * Shows the loading text first, then reads the picture on a BackgroundImageLoadThread, so the
     * UI thread does not wait on the read.
     */
    private void applyGalleryImage(Uri uri) {
        Logger.logInfo("TesterLog-Background", "图库选图做自定义背景设置自定义背景");
        setLoadingState();
        new BackgroundImageLoadThread(this, uri).start();
    }

    /**
     * Notifies the whole data set, so the old and the new selected rows are both redrawn.
     */
    void updateSelection(int index) {
        adapter.setSelectedPosition(index);
        adapter.notifyDataSetChanged();
    }

    /**
     * Runs the search again against the current list, for example after the stored id has changed.
     */
    public final void refreshSelection() {
        updateSelection(indexOfStoredBackground());
    }

    /**
     * Shown while a picked picture is read; BackgroundUpdateRunnable ends it.
     */
    private void setLoadingState() {
        ViewUtils.setText(progressText, getString(R.string.loading_progress_title));
        ViewUtils.setVisible(progressText, true);
    }

    /**
     * Clearing the tag also stops onProgress from updating the text for that download.
     */
    final void hideDownloadProgress() {
        downloadingTag = null;
        ViewUtils.setVisible(progressText, false);
    }

    /**
     * Hides the hint that points at the background list.
     */
    final void hideTips() {
        if (mActivity != null && mActivity.findViewById(R.id.circle_view) != null) {
            showCircleAnimView(false);
        }
    }

    /**
     * Leaves the picked picture: the photos are blurred behind the grid again.
     */
    static void restoreCustomBlur(BackgroundFragment fragment) {
        fragment.customBgChanged = false;
        fragment.mGridContainerItem.setCustomBackgroundUri(null);
        fragment.mGridContainerItem.refreshBackground();
    }

    /**
     * Shows the blurred background; it is made again when its picture was let go.
     */
    static void updateBlurBackground(BackgroundFragment fragment, Bitmap blurBitmap) {
        if (blurBitmap == null || blurBitmap.isRecycled()) {
            fragment.mGridContainerItem.refreshBackground();
        }
        fragment.requestRender();
    }

    @Override
    public final void onDownloadStart(String tag) {

    }

    /**
     * Only the watched download updates the text. For example, progress 45 shows "45%". Other tags
     * are ignored.
     */
    @Override
    public final void onProgress(String tag, int progress) {
        if (TextUtils.equals(tag, downloadingTag)) {
            ViewUtils.setText(progressText, progress + "%");
        }
    }

    /**
     * Only tags starting with "bg_" are handled. Other store downloads leave the list unchanged.
     */
    @Override
    public final void onDownloadSuccess(String tag) {
        if (tag.startsWith("bg_")) {
            if (TextUtils.equals(tag, downloadingTag)) {
                hideDownloadProgress();
            }
            BgManager.load();
            bgItems = BgManager.getBackgrounds();
            // The list is replaced and the stored background is found again in it.
            adapter.setItems(bgItems);
            adapter.setSelectedPosition(indexOfStoredBackground());
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public final void onDownloadFail(String tag) {

    }

    /**
     * Checks the SD card and the storage path first. Either failure ends the pick, and only the
     * unmounted case shows a toast. It then tries ACTION_PICK and falls back to
     * ACTION_GET_CONTENT, both with request code 5. If neither resolves, nothing opens.
     */
    static void pickImageFromGallery(BackgroundFragment fragment) {
        if (!SdCardUtils.isMounted()) {
            DimenUtils.showToast(fragment.mActivity, fragment.getString(R.string.sd_card_not_mounted_hint));
            Logger.logInfo("TesterLog-Blur BG", "点击选取自定义背景时SD未挂载");
        } else if (!DimenUtils.isStoragePathValid(fragment.mActivity)) {
            Logger.logInfo("TesterLog-Blur BG", "点击选取自定义背景时校验路径失败");
        } else {
            GaUtils.sendEvent("ImageBackgroundEnteryGallery");
            Intent intent = new Intent(Intent.ACTION_PICK);
            intent.setType("image/*");
            if (intent.resolveActivity(fragment.mActivity.getPackageManager()) != null) {
                fragment.startActivityForResult(intent, 5);
            } else {
                // no picker available, fall back to a content chooser
                Intent contentIntent = new Intent(Intent.ACTION_GET_CONTENT);
                contentIntent.setType("image/*");
                if (contentIntent.resolveActivity(fragment.mActivity.getPackageManager()) != null) {
                    fragment.startActivityForResult(contentIntent, 5);
                }
            }
        }
    }
}

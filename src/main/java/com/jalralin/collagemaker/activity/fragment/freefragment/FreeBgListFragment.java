/*
 * Shows the list of background packs loaded by BgManager in a horizontal strip and highlights the
 * one whose id matches the saved preference. Choosing an entry opens FreeBackgroundFragment in
 * pattern mode 16 through openBgDetail. The fragment registers as a StoreManager download listener
 * in onViewCreated and unregisters in onDestroyView. While registered, it updates a progress label
 * for the tracked pack and reloads the list when any "bg_" pack finishes downloading.
 */
package com.jalralin.collagemaker.activity.fragment.freefragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.jalralin.baseutils.log.Logger;
import com.jalralin.collagemaker.activity.ImageFreeActivity;
import com.jalralin.collagemaker.activity.adapter.BgAdapter;
import com.jalralin.collagemaker.activity.adapter.HorizontalSpaceItemDecoration;
import com.jalralin.collagemaker.activity.fragment.utils.FragmentFactory;
import com.jalralin.collagemaker.appdata.AppPreferences;
import com.jalralin.collagemaker.ga.GaTracker;
import com.jalralin.collagemaker.model.background.BackgroundItem;
import com.jalralin.collagemaker.model.background.BgManager;
import com.jalralin.collagemaker.presenter.base.BasePresenter;
import com.jalralin.collagemaker.mvp.filter.FreeBackgroundView;
import com.jalralin.collagemaker.mvp.presenter.FreeBackgroundPresenter;
import com.jalralin.collagemaker.photoproc.freeitem.FreeItemEditor;
import com.jalralin.collagemaker.photoproc.freeitem.FreeItemManager;
import com.jalralin.collagemaker.store.StoreBgListFragment;
import com.jalralin.collagemaker.store.StoreManager;
import com.jalralin.collagemaker.utils.DimenUtils;
import com.jalralin.collagemaker.utils.SdCardUtils;
import com.jalralin.collagemaker.utils.ViewUtils;
import com.smartapp.photoeditor.collagemaker.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Presenter is created with a null background id, because this list has no chosen pattern of its
 * own.
 */
public class FreeBgListFragment extends BaseFreeFragment implements FreeBackgroundView, StoreManager.DownloadListener {

    @BindView(R.id.bg_recycleView)
    RecyclerView mRecyclerView;

    private BgAdapter bgAdapter;

    private int centreX;
    private int centreY;

    /**
     * Guards apply and cancel so FreeBgRatioBorderFragment is removed only once.
     */
    private boolean navigating;
    private List<BackgroundItem> bgList;

    /**
     * Set by a gallery pick and cleared by resetBlurState; onDestroyView saves it as the free
     * custom-mode preference.
     */
    boolean customImageChanged;

    /**
     * Only location[0] is read, as the x of the reveal centre that openBgDetail passes on.
     */
    int[] location = new int[2];

    @Override
    protected final String getFragmentName() {
        return "BackgroundFragment";
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.fragment_free_background_layout;
    }

    @Override
    protected final BasePresenter createPresenter() {
        return new FreeBackgroundPresenter((ImageFreeActivity) getActivity(), null);
    }

    public FreeBgListFragment() {
        this.navigating = false;
        this.bgList = new ArrayList<>();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            this.centreX = bundle.getInt("CENTRE_X");
            this.centreY = bundle.getInt("CENTRE_Y");
        }
        super.onViewCreated(view, savedInstanceState);
        // load must run before getBackgrounds so the list reflects packs currently on disk.
        BgManager.load();
        this.bgList = BgManager.getBackgrounds();
        this.mRecyclerView.setLayoutManager(new LinearLayoutManager(this.mContext, LinearLayoutManager.HORIZONTAL, false));
        this.mRecyclerView.addItemDecoration(new HorizontalSpaceItemDecoration(DimenUtils.dpToPx(this.mContext, 10.0f)));
        this.bgAdapter = new BgAdapter(this.mContext, this.bgList);
        // Selection is -1 when no entry matches the saved id, so nothing is highlighted.
        this.bgAdapter.setSelectedPosition(findSelectedPosition());
        this.mRecyclerView.setAdapter(this.bgAdapter);
        new FreeBgListItemClickListener(this, this.mRecyclerView);
        // Registration is paired with removeDownloadListener in onDestroyView.
        StoreManager.getInstance().addDownloadListener(this);
    }

    /**
     * Replaces the store container and adds the change to the back stack. commitAllowingStateLoss
     * lets this commit go through even after the activity has saved its state.
     */
    void showStoreFragment() {
        getActivity().getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.fade_in, R.anim.fade_out, R.anim.fade_in, R.anim.fade_out)
                .replace(R.id.full_screen_fragment_for_store, new StoreBgListFragment(), StoreBgListFragment.class.getName()).addToBackStack(null)
                .commitAllowingStateLoss();
    }

    /**
     * Returns the index of the first entry whose id equals the saved free background id, or -1.
     * TextUtils.equals also handles a null saved id.
     */
    private int findSelectedPosition() {
        String currentId = AppPreferences.getFreeBgId(this.mContext);
        for (int i = 0; i < this.bgList.size(); i++) {
            if (TextUtils.equals(currentId, this.bgList.get(i).id)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Entries without storeItem are skipped. An unknown key does nothing.
     */
    public final void openBgDetail(String bgKey) {
        Bundle bundle = new Bundle();
        BackgroundItem bgItem = null;
        for (BackgroundItem background : this.bgList) {
            if (background.storeItem != null && TextUtils.equals(background.storeItem.name, bgKey)) {
                bgItem = background;
                break;
            }
        }
        // A null title falls back to the string resource. The reveal centre is location[0] plus
        // 32.5dp horizontally and a fixed 105.5dp vertically.
        if (bgItem != null) {
            bundle.putString("BG_ID", bgItem.id);
            bundle.putString("BG_LETTER", bgItem.letter);
            if (bgItem.title == null) {
                bundle.putString("BG_TITLE", getString(bgItem.titleResId));
            } else {
                bundle.putString("BG_TITLE", bgItem.title);
            }
            bundle.putInt("BG_MODE", 16);
            bundle.putInt("CENTRE_X", this.location[0] + DimenUtils.dpToPx(this.mContext, 32.5f));
            bundle.putInt("CENTRE_Y", DimenUtils.dpToPx(this.mContext, 105.5f));
            FragmentFactory.show(this.activity, FreeBackgroundFragment.class, bundle, R.id.free_full_bg_fragment, false);
        }
    }

    @OnClick({R.id.btn_cancel, R.id.btn_apply})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_cancel:
                ((FreeBackgroundPresenter) presenter).cancelEditing();
                // falls through: cancelling closes the list as well
            case R.id.btn_apply:
                // After the first tap sets navigating, further taps return without removing
                // anything.
                if (!this.navigating) {
                    this.navigating = true;
                    FragmentFactory.removeFragment(this.activity, FreeBgRatioBorderFragment.class);
                    return;
                }
                return;
            default:
                return;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The listener is removed and download tracking cleared before the custom-mode flag is
        // saved.
        StoreManager.getInstance().removeDownloadListener(this);
        clearDownloadState();
        AppPreferences.setIsFreeCustomMode(this.mContext, this.customImageChanged);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.d("TesterLog-Background", "选图做自定义背景");
        // Same gallery handling as FreeBackgroundFragment, except that customImageChanged is set
        // before the image loads.
        switch (requestCode) {
            case 5:
                if (data != null) {
                    Uri uri = data.getData();
                    if (uri != null) {
                        try {
                            getContext().grantUriPermission("com.smartapp.photoeditor.collagemaker", uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        } catch (Exception e) {
                            e.printStackTrace();
                            uri = DimenUtils.resolveUri(uri);
                        }
                        this.customImageChanged = true;
                        applyCustomImage(uri);
                        return;
                    }
                    Toast.makeText(getContext(), getResources().getString(R.string.open_image_failed_hint), Toast.LENGTH_SHORT).show();
                    return;
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Shows progress, then decodes the image on a FreeBgListPhotoLoadThread.
     */
    void applyCustomImage(Uri uri) {
        Logger.d("TesterLog-Background", "图库选图做自定义背景设置自定义背景");
        ((ImageFreeActivity) this.activity).showProgress();
        new FreeBgListPhotoLoadThread(this, uri).start();
    }

    /**
     * notifyDataSetChanged rebinds every row, so both the old and the new highlight are redrawn.
     */
    void updateSelection(int position) {
        this.bgAdapter.setSelectedPosition(position);
        this.bgAdapter.notifyDataSetChanged();
    }

    @Override
    public final void closeFromActivity() {
    }

    public static void resetState() {
    }

    /**
     * Looks up the saved id again, for use after a background has been applied elsewhere.
     */
    public final void refreshSelection() {
        updateSelection(findSelectedPosition());
    }

    /**
     * The pack whose download progress shows in progressText; null when none is tracked.
     */
    String downloadingId;
    TextView progressText;

    /**
     * Once both fields are null, onProgress no longer updates any label.
     */
    void clearDownloadState() {
        this.downloadingId = null;
        this.progressText = null;
    }

    /**
     * Closes the detail panel of an earlier choice before another background is applied.
     */
    void dismissPanels() {
        FragmentFactory.removeFragment(this.activity, FreeBackgroundFragment.class);
    }

    /**
     * Blur goes back to the photo in place of the picked picture.
     */
    void resetBlurState() {
        // Passing the editor's own current item back to setCurrentItem runs the setter again on
        // the same photo.
        this.customImageChanged = false;
        FreeItemEditor editor = FreeItemManager.getInstance().getEditor();
        editor.setCurrentItem(editor.getCurrentItem());
    }

    @Override
    public final void onDownloadStart(String info) {
    }

    @Override
    public final void onProgress(String info, int progress) {
        // Only the tracked pack updates the label; progress 42 shows as "42%".
        if (TextUtils.equals(info, this.downloadingId)) {
            ViewUtils.setText(this.progressText, progress + "%");
        }
    }

    @Override
    public final void onDownloadSuccess(String info) {
        // Only ids starting with "bg_" are handled. A match for the tracked id clears tracking,
        // and the whole list is then reloaded and rebound.
        if (info.startsWith("bg_")) {
            if (TextUtils.equals(info, this.downloadingId)) {
                clearDownloadState();
            }
            BgManager.load();
            this.bgList = BgManager.getBackgrounds();
            this.bgAdapter.setItems(this.bgList);
            this.bgAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public final void onDownloadFail(String info) {
    }

    /**
     * Runs the same storage checks and PICK-then-GET_CONTENT fallback as FreeBackgroundFragment,
     * but without the blur screen timing.
     */
    void pickCustomImage() {
        if (!SdCardUtils.isMounted()) {
            DimenUtils.showToast(this.activity, getString(R.string.sd_card_not_mounted_hint));
            Logger.d("TesterLog-Blur BG", "点击选取自定义背景时SD未挂载");
        } else if (!DimenUtils.isStoragePathValid(this.activity)) {
            Logger.d("TesterLog-Blur BG", "点击选取自定义背景时校验路径失败");
        } else {
            GaTracker.startScreen("ImageBackgroundEnteryGallery");
            Intent intent = new Intent(Intent.ACTION_PICK);
            intent.setType("image/*");
            if (intent.resolveActivity(this.activity.getPackageManager()) != null) {
                startActivityForResult(intent, 5);
            } else {
                Intent contentIntent = new Intent(Intent.ACTION_GET_CONTENT);
                contentIntent.setType("image/*");
                if (contentIntent.resolveActivity(this.activity.getPackageManager()) != null) {
                    startActivityForResult(contentIntent, 5);
                }
            }
        }
    }
}

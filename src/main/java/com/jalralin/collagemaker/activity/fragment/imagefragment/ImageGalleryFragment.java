/*
 * Picks pictures from the device inside the editor, for the mode given in the arguments.
 * onViewCreated caps how many pictures the gallery view lets the user select and registers this
 * fragment for selection and folder changes. onSelectionChanged enables apply only while something
 * is selected. onClickBtnApply copies the container's current photo paths, replaces or appends the
 * chosen ones, closes the panel, passes the list to applyImageList, and posts
 * GalleryRefreshRunnable on the edit layout.
 */
package com.jalralin.collagemaker.activity.fragment.imagefragment;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.widget.TextView;

import com.jalralin.baseutils.log.Logger;
import com.jalralin.collagemaker.activity.fragment.utils.FragmentFactory;
import com.jalralin.collagemaker.activity.gallery.ui.GalleryMultiSelectGroupView;
import com.jalralin.collagemaker.appdata.PhotoFolder;
import com.jalralin.collagemaker.mvp.view.MvpView;
import com.jalralin.collagemaker.photoproc.graphicsitems.ImageItem;
import com.jalralin.collagemaker.photoproc.graphicsitems.ItemUtils;
import com.jalralin.collagemaker.presenter.base.BasePresenter;
import com.jalralin.collagemaker.presenter.base.MvpPresenter;
import com.jalralin.collagemaker.utils.DimenUtils;
import com.smartapp.photoeditor.collagemaker.R;

import java.util.ArrayList;

/**
 * The device's pictures inside the editor. In mode 6 ("Key.Gallery.Mode") the chosen pictures are
 * added to the collage, up to the most it holds; in mode 1 the one chosen picture replaces the
 * selected photo. Apply hands the new list of photos to the editor, which builds the picture again.
 */
public class ImageGalleryFragment extends ImageBaseFragment implements MvpView,
        GalleryMultiSelectGroupView.OnGalleryListener {
    public static final String KEY_MODE = "Key.Gallery.Mode";
    public static final int MODE_REPLACE = 1;
    public static final int MODE_ADD = 6;
    /**
     * The most photos a collage holds: the editor turns its add tool off at this count.
     */
    public static final int MAX_PHOTOS = 18;

    AppCompatImageView mBtnCancel;
    AppCompatImageView mBtnApply;
    AppCompatImageView mSignMoreLessView;
    TextView mBtnSelectedFolder;
    GalleryMultiSelectGroupView mGalleryGroupView;
    /**
     * Stays MODE_ADD when the fragment has no arguments.
     */
    private int mode = MODE_ADD;

    @Override
    protected final BasePresenter createPresenter() {
        return new MvpPresenter();
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.fragment_image_gallery_layout;
    }

    @Override
    protected final String getFragmentName() {
        return "ImageGalleryFragment";
    }

    @Override
    protected final Rect calculateMaxDisplaySize(int width, int height) {
        // Leaves the gallery's 280dp at the bottom.
        return new Rect(0, 0, width, height - DimenUtils.dpToPx(mContext, 280.0f));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.setClickable(true);
        if (getArguments() != null) {
            mode = getArguments().getInt(KEY_MODE, MODE_ADD);
        }
        // In add mode the cap is the room left. With 5 photos it is 13, and at 18 photos max(1, 0)
        // still allows 1.
        mGalleryGroupView.setMaxCount(mode == MODE_REPLACE ? 1
                : Math.max(1, MAX_PHOTOS - ItemUtils.getImageItemCount()));
        mGalleryGroupView.setOnGalleryListener(this);
        DimenUtils.fitTextSize(mBtnSelectedFolder, mContext);
        // Called once at start so the apply button begins disabled and faded when nothing is
        // selected.
        onSelectionChanged(mGalleryGroupView.getSelectedPaths());
    }

    @Override
    public void onSelectionChanged(ArrayList<String> selectedPaths) {
        mBtnApply.setEnabled(!selectedPaths.isEmpty());
        mBtnApply.setAlpha(selectedPaths.isEmpty() ? 0.4f : 1.0f);
    }

    @Override
    public void onFolderSelected(PhotoFolder folder) {
        mBtnSelectedFolder.setText(folder.name);
    }

    public void onClickBtnFolder(View view) {
        boolean show = !mGalleryGroupView.isFolderListShown();
        mGalleryGroupView.showFolderList(show);
        mSignMoreLessView.setSelected(show);
    }

    public void onClickBtnCancel(View view) {
        // While the folder list is open, cancel first closes that list. Only a second cancel
        // leaves the panel.
        if (mGalleryGroupView.isFolderListShown()) {
            onClickBtnFolder(view);
            return;
        }
        FragmentFactory.removeFragment(mActivity, ImageGalleryFragment.class);
    }

    public void onClickBtnApply(View view) {
        ArrayList<String> chosen = mGalleryGroupView.getSelectedPaths();
        if (chosen.isEmpty()) {
            return;
        }
        // A new list, so the container's own list is not edited. Without a container it starts
        // empty.
        ArrayList<String> paths = new ArrayList<>(ItemUtils.getContainerItem() != null
                ? ItemUtils.getContainerItem().getImagePaths() : new ArrayList<String>());
        if (mode == MODE_REPLACE) {
            ImageItem selected = ItemUtils.getSelectedImageItem();
            // The selected item's index among the image items is used as its index in paths, which
            // requires both lists to share the same order.
            int index = selected != null ? ItemUtils.getImageItems().indexOf(selected) : -1;
            if (index >= 0 && index < paths.size()) {
                paths.set(index, chosen.get(0));
            } else {
                // With no selected photo, or an index outside the paths, the picture is appended
                // instead of replacing anything.
                paths.add(chosen.get(0));
            }
        } else {
            for (String path : chosen) {
                // Pictures beyond MAX_PHOTOS are dropped without notice. With 17 photos and 3
                // chosen, only the first chosen one is added.
                if (paths.size() < MAX_PHOTOS) {
                    paths.add(path);
                }
            }
        }
        Logger.log("TesterLog-Gallery", "apply photos: " + paths.size());
        // The panel is removed before the new list is applied. The refresh is posted so it runs
        // after the current main-thread work.
        FragmentFactory.removeFragment(mActivity, ImageGalleryFragment.class);
        applyImageList(paths);
        if (mEditLayoutView != null) {
            mEditLayoutView.post(new GalleryRefreshRunnable(this));
        }
    }
}

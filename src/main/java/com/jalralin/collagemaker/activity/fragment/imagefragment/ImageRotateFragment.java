/*
 * Handles the rotate panel for the selected photo. Button taps arrive in onBtnClick, which reads
 * the selected ImageItem from ItemUtils and changes its matrix by scale, translation or reset. It
 * then marks the item and the collage as edited and asks for the edit layout to be refreshed.
 * Turning by the ruler goes through the listener set on mRotateScaleBar, and onRotateStart flags
 * that edit. A reset clears rotation, refits a lone photo's frame through the presenter and posts
 * a ruler reset, which onDestroyView cancels if it has not yet run.
 */
package com.jalralin.collagemaker.activity.fragment.imagefragment;

import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.widget.TextView;

import com.jalralin.baseutils.log.Logger;
import com.jalralin.collagemaker.activity.fragment.utils.FragmentFactory;
import com.jalralin.collagemaker.activity.widget.RotateScaleBar;
import com.jalralin.collagemaker.mvp.view.MvpView;
import com.jalralin.collagemaker.photoproc.graphicsitems.ImageItem;
import com.jalralin.collagemaker.photoproc.graphicsitems.ItemUtils;
import com.jalralin.collagemaker.presenter.base.MvpPresenter;
import com.jalralin.collagemaker.utils.DimenUtils;
import com.jalralin.collagemaker.utils.ViewUtils;
import com.smartapp.photoeditor.collagemaker.R;

/**
 * Turns, zooms and moves the selected photo in its cell: the ruler turns it by degrees, the
 * buttons turn it a quarter, zoom it in or out, nudge it and put it back in the middle.
 */
public class ImageRotateFragment extends ImageBaseFragment<MvpView, MvpPresenter<MvpView>>
        implements MvpView<MvpPresenter<MvpView>> {
    /**
     * Zoom in multiplies the scale by this factor and zoom out by its inverse, so one tap of each
     * gives the photo back its size: 1.0 × 1.1 × (1 / 1.1) = 1.0.
     */
    private static final float ZOOM_STEP = 1.1f;

    RotateScaleBar mRotateScaleBar;
    AppCompatImageView mBtnZoomIn;
    AppCompatImageView mBtnZoomOut;
    TextView mTvRotate90;
    /**
     * Set when turning with the ruler starts and cleared by a reset.
     */
    boolean mRotateStarted;
    private final Runnable resetScaleBarRunnable = new RotateScaleBarResetRunnable(this);

    @Override
    protected final MvpPresenter<MvpView> createPresenter() {
        return new MvpPresenter<>();
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.fragment_rotate_layout;
    }

    @Override
    protected final String getFragmentName() {
        return "ImageRotateFragment";
    }

    @Override
    protected final Rect calculateMaxDisplaySize(int width, int height) {
        // Leaves the panel's 170dp at the bottom.
        return new Rect(0, 0, width, height - DimenUtils.dpToPx(mContext, 170.0f));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A clickable root consumes touches, so taps on the panel's empty space do not reach the
        // views beneath it.
        view.setClickable(true);
        DimenUtils.fitTextSize(mTvRotate90, mContext);
        mRotateScaleBar.setOnScaleChangedListener(new RotateScaleBarListener(this));
    }

    void onRotateStart() {
        mRotateStarted = true;
        ItemUtils.setEdited(true);
        Logger.log("TesterLog-Rotate", "start rotating with the ruler");
    }

    public void onBtnClick(View view) {
        ImageItem item = ItemUtils.getSelectedImageItem();
        // With no selected photo, or one without bounds, nothing is changed or marked as edited.
        if (item == null || item.getBounds() == null) {
            return;
        }
        RectF cell = item.getBounds();
        // Each arrow tap moves the photo by 4dp converted to pixels, with up and left as the
        // negative directions.
        float step = DimenUtils.dpToPx(mContext, 4.0f);
        switch (view.getId()) {
            case R.id.btn_zoomin:
                // Scaling is about the cell's centre, so the photo grows around the middle of its
                // frame rather than from a corner.
                item.postScale(ZOOM_STEP, cell.centerX(), cell.centerY());
                break;
            case R.id.btn_zoomout:
                item.postScale(1.0f / ZOOM_STEP, cell.centerX(), cell.centerY());
                break;
            case R.id.btn_rotate90:
                presenter.rotateTo(90.0f);
                break;
            case R.id.btn_up:
                item.postTranslate(0, -step);
                break;
            case R.id.btn_down:
                item.postTranslate(0, step);
                break;
            case R.id.btn_left:
                item.postTranslate(-step, 0);
                break;
            case R.id.btn_right:
                item.postTranslate(step, 0);
                break;
            case R.id.btn_reset:
                // Rotation is cleared and the matrix rebuilt before fitSinglePhoto, so the ratio
                // it reads is that of the unturned photo.
                item.setRotation(0.0f);
                item.updateMatrix();
                fitSinglePhoto(item);
                mRotateStarted = false;
                // The ruler reset is posted to run later on the bar's queue, not done at once.
                mRotateScaleBar.post(resetScaleBarRunnable);
                break;
            default:
                // Unknown ids leave before the item is marked changed, so they cause no refresh.
                return;
        }
        item.markChanged(true);
        ItemUtils.setEdited(true);
        refreshEditLayout();
    }

    /**
     * A single photo in its own frame: the frame follows the photo's turned ratio.
     */
    private void fitSinglePhoto(ImageItem item) {
        // mMaxDisplaySize is null until the display size is known, and until then the frame is not
        // refitted.
        if (ItemUtils.isSingleImage() && ItemUtils.isOriginalMode() && mMaxDisplaySize != null) {
            float ratio = ItemUtils.getImageItemRatio(item);
            presenter.onPhotoLoaded(getFragmentName(),
                    ViewUtils.getFitRect(mMaxDisplaySize, ratio, DimenUtils.dpToPx(mContext, 30.0f)), ratio);
        }
    }

    public void onClickBtnApply(View view) {
        FragmentFactory.removeFragment(mActivity, ImageRotateFragment.class);
    }

    @Override
    public void onDestroyView() {
        if (mRotateScaleBar != null) {
            // Removing the posted reset keeps it from running after the view is gone.
            mRotateScaleBar.removeCallbacks(resetScaleBarRunnable);
        }
        super.onDestroyView();
    }
}

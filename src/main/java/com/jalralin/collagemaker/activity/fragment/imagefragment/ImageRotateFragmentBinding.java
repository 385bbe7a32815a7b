/*
 * Butter Knife binder for ImageRotateFragment. The scale bar, both zoom buttons and the rotate-90
 * label are assigned to fragment fields, and nine buttons get click listeners. Zoom-in, up, down,
 * left, right and reset share RotateButtonListener, while zoom-out, rotate-90 and apply get their
 * own listener classes. Zoom-out and rotate-90 still end in onBtnClick, so that method receives
 * the tapped view for eight of the nine buttons. unbind reverses all of this exactly once.
 */
package com.jalralin.collagemaker.activity.fragment.imagefragment;

import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.jalralin.collagemaker.activity.widget.RotateScaleBar;
import com.smartapp.photoeditor.collagemaker.R;

public final class ImageRotateFragmentBinding<T extends ImageRotateFragment> implements Unbinder {
    protected T mTarget;
    /**
     * Each stored button lets unbind detach its listener, including buttons that have no fragment
     * field.
     */
    private View mZoomInView;
    private View mZoomOutView;
    private View mRotate90View;
    private View mUpView;
    private View mDownView;
    private View mLeftView;
    private View mRightView;
    private View mResetView;
    private View mApplyView;

    public ImageRotateFragmentBinding(T target, Finder finder, Object source) {
        this.mTarget = target;

        target.mRotateScaleBar = finder.findRequiredViewAsType(source, R.id.rotate_scalebar, "field 'mRotateScaleBar'", RotateScaleBar.class);
        View view;
        // The zoom button is found once and then cast, so the same view becomes the typed fragment
        // field and the listener's host.
        view = finder.findRequiredView(source, R.id.btn_zoomin, "field 'mBtnZoomIn' and method 'onBtnClick'");
        target.mBtnZoomIn = finder.castView(view, R.id.btn_zoomin, "field 'mBtnZoomIn'", AppCompatImageView.class);
        mZoomInView = view;
        view.setOnClickListener(new RotateButtonListener(this, target));
        view = finder.findRequiredView(source, R.id.btn_zoomout, "field 'mBtnZoomOut' and method 'onBtnClick'");
        target.mBtnZoomOut = finder.castView(view, R.id.btn_zoomout, "field 'mBtnZoomOut'", AppCompatImageView.class);
        mZoomOutView = view;
        view.setOnClickListener(new RotateZoomOutListener(this, target));
        // The rotate-90 label is only a field. The tappable rotate-90 control is the separate
        // btn_rotate90 found next, which has no fragment field.
        target.mTvRotate90 = finder.findRequiredViewAsType(source, R.id.tv_rotate90, "field 'mTvRotate90'", TextView.class);
        view = finder.findRequiredView(source, R.id.btn_rotate90, "method 'onBtnClick'");
        mRotate90View = view;
        view.setOnClickListener(new RotateRotate90Listener(this, target));
        view = finder.findRequiredView(source, R.id.btn_up, "method 'onBtnClick'");
        mUpView = view;
        view.setOnClickListener(new RotateButtonListener(this, target));
        view = finder.findRequiredView(source, R.id.btn_down, "method 'onBtnClick'");
        mDownView = view;
        view.setOnClickListener(new RotateButtonListener(this, target));
        view = finder.findRequiredView(source, R.id.btn_left, "method 'onBtnClick'");
        mLeftView = view;
        view.setOnClickListener(new RotateButtonListener(this, target));
        view = finder.findRequiredView(source, R.id.btn_right, "method 'onBtnClick'");
        mRightView = view;
        view.setOnClickListener(new RotateButtonListener(this, target));
        view = finder.findRequiredView(source, R.id.btn_reset, "method 'onBtnClick'");
        mResetView = view;
        view.setOnClickListener(new RotateButtonListener(this, target));
        // Apply is the only button routed outside onBtnClick, through RotateApplyListener to
        // onClickBtnApply.
        view = finder.findRequiredView(source, R.id.btn_apply, "method 'onClickBtnApply'");
        mApplyView = view;
        view.setOnClickListener(new RotateApplyListener(this, target));
    }

    @Override
    public final void unbind() {
        T target = this.mTarget;
        // A second unbind fails here, before any field is touched.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");


        // The fragment's fields are cleared first, then every stored button loses its listener and
        // reference.
        target.mRotateScaleBar = null;
        target.mBtnZoomIn = null;
        target.mBtnZoomOut = null;
        target.mTvRotate90 = null;

        mZoomInView.setOnClickListener(null);
        mZoomInView = null;
        mZoomOutView.setOnClickListener(null);
        mZoomOutView = null;
        mRotate90View.setOnClickListener(null);
        mRotate90View = null;
        mUpView.setOnClickListener(null);
        mUpView = null;
        mDownView.setOnClickListener(null);
        mDownView = null;
        mLeftView.setOnClickListener(null);
        mLeftView = null;
        mRightView.setOnClickListener(null);
        mRightView = null;
        mResetView.setOnClickListener(null);
        mResetView = null;
        mApplyView.setOnClickListener(null);
        mApplyView = null;

        // Clearing mTarget last makes any later unbind throw.
        this.mTarget = null;
    }
}

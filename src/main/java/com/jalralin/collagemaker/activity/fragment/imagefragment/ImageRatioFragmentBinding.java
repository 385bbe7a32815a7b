/*
 * Butter Knife binder for ImageRatioFragment. The constructor finds the ratio list and title in
 * the given source and assigns them to the fragment, then wires the apply and cancel buttons to
 * listeners that call back into it. unbind clears those fields and listeners; it may run only
 * once, because a second call throws IllegalStateException.
 */
package com.jalralin.collagemaker.activity.fragment.imagefragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.smartapp.photoeditor.collagemaker.R;

public final class ImageRatioFragmentBinding<T extends ImageRatioFragment> implements Unbinder {
    protected T mTarget;
    /**
     * The buttons are kept here so unbind can detach their listeners.
     */
    private View mApplyView;
    private View mCancelView;

    public ImageRatioFragmentBinding(T target, Finder finder, Object source) {
        this.mTarget = target;

        // The findRequired* lookups fail with the quoted field or method name when an id is
        // missing, so the source must contain all four ids.
        target.mRatioRecyclerView = finder.findRequiredViewAsType(source, R.id.ratio_recyclerView, "field 'mRatioRecyclerView'", RecyclerView.class);
        target.mRatioTitle = finder.findRequiredViewAsType(source, R.id.ratio_title, "field 'mRatioTitle'", TextView.class);
        View view;
        view = finder.findRequiredView(source, R.id.btn_apply, "method 'onClickBtnApply'");
        mApplyView = view;
        view.setOnClickListener(new ImageRatioApplyListener(this, target));
        view = finder.findRequiredView(source, R.id.btn_cancel, "method 'onClickBtnCancel'");
        mCancelView = view;
        view.setOnClickListener(new ImageRatioCancelListener(this, target));
    }

    @Override
    public final void unbind() {
        T target = this.mTarget;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");


        target.mRatioRecyclerView = null;
        target.mRatioTitle = null;

        mApplyView.setOnClickListener(null);
        mApplyView = null;
        mCancelView.setOnClickListener(null);
        mCancelView = null;

        // Clearing mTarget last is what makes a repeated unbind throw.
        this.mTarget = null;
    }
}

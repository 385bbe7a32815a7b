/*
 * Butter Knife binding for ImageGalleryFragment. The constructor finds the cancel, apply and
 * folder buttons and three more views, stores five of them in the fragment's fields, and attaches
 * debounced listeners that call the fragment's click methods. unbind undoes this by clearing the
 * fragment fields, detaching the listeners and nulling target last; a second unbind throws.
 */
package com.jalralin.collagemaker.activity.fragment.imagefragment;

import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.jalralin.collagemaker.activity.gallery.ui.GalleryMultiSelectGroupView;
import com.smartapp.photoeditor.collagemaker.R;

public final class ImageGalleryFragmentUnbinder<T extends ImageGalleryFragment> implements Unbinder {
    protected T target;
    private View applyButton;
    private View cancelButton;
    private View chooseFolderButton;

    public ImageGalleryFragmentUnbinder(T target, Finder finder, Object source) {
        this.target = target;
        // The same view is kept both as the fragment's mBtnCancel and in cancelButton, so unbind
        // can still detach its listener after the field is cleared.
        View view = finder.findRequiredView(source, R.id.btn_cancel, "field 'mBtnCancel' and method 'onClickBtnCancel'");
        // castView throws if the view is not an AppCompatImageView, naming the field in the
        // message.
        target.mBtnCancel = finder.castView(view, R.id.btn_cancel, "field 'mBtnCancel'", AppCompatImageView.class);
        this.cancelButton = view;
        view.setOnClickListener(new GalleryCancelClickListener(this, target));
        view = finder.findRequiredView(source, R.id.btn_apply, "field 'mBtnApply' and method 'onClickBtnApply'");
        target.mBtnApply = finder.castView(view, R.id.btn_apply, "field 'mBtnApply'", AppCompatImageView.class);
        this.applyButton = view;
        view.setOnClickListener(new GalleryApplyClickListener(this, target));
        target.mBtnSelectedFolder = finder.findRequiredViewAsType(source, R.id.photo_folder, "field 'mBtnSelectedFolder'", TextView.class);
        target.mSignMoreLessView = finder.findRequiredViewAsType(source, R.id.sign_more_less_view, "field 'mSignMoreLessView'", AppCompatImageView.class);
        target.mGalleryGroupView = finder.findRequiredViewAsType(source, R.id.gallery_view, "field 'mGalleryGroupView'", GalleryMultiSelectGroupView.class);
        // The folder button is only given a listener; the fragment gets no field for it.
        this.chooseFolderButton = finder.findRequiredView(source, R.id.btn_choose_folder, "method 'onClickBtnFolder'");
        this.chooseFolderButton.setOnClickListener(new GalleryFolderClickListener(this, target));
    }

    @Override
    public final void unbind() {
        T target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing these keeps the fragment from holding views after unbind.
        target.mBtnCancel = null;
        target.mBtnApply = null;
        target.mBtnSelectedFolder = null;
        target.mSignMoreLessView = null;
        target.mGalleryGroupView = null;
        this.cancelButton.setOnClickListener(null);
        this.cancelButton = null;
        this.applyButton.setOnClickListener(null);
        this.applyButton = null;
        this.chooseFolderButton.setOnClickListener(null);
        this.chooseFolderButton = null;
        // Nulled last because target is the flag the check above uses to detect a repeat unbind.
        this.target = null;
    }
}

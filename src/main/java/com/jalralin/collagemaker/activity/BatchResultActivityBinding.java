/*
 * Binds BatchResultActivity's views and routes four of them (back, home, Instagram and the preview
 * image) to the activity's single onClick through debouncing listeners. The constructor resolves
 * each required view by id and casts it where a typed field needs it. The four clickable views are
 * also kept in private fields so that unbind can detach their listeners. unbind nulls every bound
 * field, removes those listeners and clears the target; it must follow construction and succeeds
 * only once.
 */
package com.jalralin.collagemaker.activity;

import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.jalralin.collagemaker.activity.widget.CircularProgressView;
import com.smartapp.photoeditor.collagemaker.R;

public final class BatchResultActivityBinding<T extends BatchResultActivity> implements Unbinder {
    /**
     * This and the other three View fields keep the clickable views only so that unbind can remove
     * their listeners.
     */
    private View btnBackView;
    protected T target;
    private View btnHomeView;
    private View btnInstagramView;
    private View imagePreviewView;

    /**
     * target is final because the anonymous listeners capture it directly instead of reading
     * this.target.
     */
    public BatchResultActivityBinding(final T target, Finder finder, Object source) {
        this.target = target;

        // findRequiredView returns an untyped View. castView then checks that it is an
        // AppCompatImageView, and the untyped view is kept for listener removal.
        View btnBack = finder.findRequiredView(source, R.id.btn_back,
                "field 'mBtnBack' and method 'onClick'");
        target.mBtnBack = finder.castView(btnBack, R.id.btn_back,
                "field 'mBtnBack'", AppCompatImageView.class);
        btnBackView = btnBack;
        // DebouncingOnClickListener ignores further clicks on debounced views until the main
        // thread has run again after the first, so a rapid double tap reaches onClick once.
        btnBack.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View view) {
                target.onClick(view);
            }
        });
        View btnHome = finder.findRequiredView(source, R.id.btn_home,
                "field 'mBtnHome' and method 'onClick'");
        target.mBtnHome = finder.castView(btnHome, R.id.btn_home,
                "field 'mBtnHome'", AppCompatImageView.class);
        btnHomeView = btnHome;
        btnHome.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View view) {
                target.onClick(view);
            }
        });
        // Views with no click binding are found and cast in one call.
        target.mSaveText = finder.findRequiredViewAsType(source, R.id.save,
                "field 'mSaveText'", TextView.class);
        target.mImageThumbnail = finder.findRequiredViewAsType(source, R.id.results_page_thumbnail,
                "field 'mImageThumbnail'", ImageView.class);
        target.mImagePreviewLayout = finder.findRequiredViewAsType(source, R.id.results_page_preview_layout,
                "field 'mImagePreviewLayout'", FrameLayout.class);
        target.mShareTo = finder.findRequiredViewAsType(source, R.id.share_to,
                "field 'mShareTo'", TextView.class);
        target.mTvInstagram = finder.findRequiredViewAsType(source, R.id.tv_instagram,
                "field 'mTvInstagram'", TextView.class);
        View btnInstagram = finder.findRequiredView(source, R.id.btn_instagram,
                "field 'mBtnInstagram' and method 'onClick'");
        target.mBtnInstagram = finder.castView(btnInstagram, R.id.btn_instagram,
                "field 'mBtnInstagram'", ImageView.class);
        btnInstagramView = btnInstagram;
        btnInstagram.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View view) {
                target.onClick(view);
            }
        });
        target.mPreviewLayout = finder.findRequiredViewAsType(source, R.id.preview_layout,
                "field 'mPreviewLayout'", LinearLayout.class);
        // All four clickable views share one onClick, so the activity tells them apart by the view
        // it receives.
        View imagePreview = finder.findRequiredView(source, R.id.results_page_preview,
                "field 'mImagePreview' and method 'onClick'");
        target.mImagePreview = finder.castView(imagePreview, R.id.results_page_preview,
                "field 'mImagePreview'", AppCompatImageView.class);
        imagePreviewView = imagePreview;
        imagePreview.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View view) {
                target.onClick(view);
            }
        });
        target.mSaveHintLayout = finder.findRequiredViewAsType(source, R.id.save_hint_layout,
                "field 'mSaveHintLayout'", LinearLayout.class);
        target.mSaveProgressBar = finder.findRequiredViewAsType(source, R.id.save_progressbar,
                "field 'mSaveProgressBar'", CircularProgressView.class);
        target.mSaveCompleteTV = finder.findRequiredViewAsType(source, R.id.results_page_save_complete,
                "field 'mSaveCompleteTV'", TextView.class);
    }

    @Override
    public final void unbind() {
        T target = this.target;
        // A second unbind finds target already null and throws before touching the view fields.
        if (target == null) {

            throw new IllegalStateException("Bindings already cleared.");
        }
        target.mBtnBack = null;
        target.mBtnHome = null;
        target.mSaveText = null;
        target.mImageThumbnail = null;
        target.mImagePreviewLayout = null;
        target.mShareTo = null;
        target.mTvInstagram = null;
        target.mBtnInstagram = null;
        target.mPreviewLayout = null;
        target.mImagePreview = null;
        target.mSaveHintLayout = null;
        target.mSaveProgressBar = null;
        target.mSaveCompleteTV = null;
        // Removing the listeners also drops the anonymous listeners, and the activity they
        // captured, from the views.
        btnBackView.setOnClickListener(null);
        btnBackView = null;
        btnHomeView.setOnClickListener(null);
        btnHomeView = null;
        btnInstagramView.setOnClickListener(null);
        btnInstagramView = null;
        imagePreviewView.setOnClickListener(null);
        imagePreviewView = null;

        // Cleared last, so the check at the top rejects any later unbind.
        this.target = null;
    }
}

/*
 * Binds BackgroundFragment's recycler view, title layout and title text from the inflated source.
 * It also attaches debounced listeners to the cancel and apply buttons, and both forward to the
 * fragment's onClick. The constructor does all the binding at once. unbind reverses it by nulling
 * the fragment's view fields and detaching both listeners, and it may run only once.
 */
package com.jalralin.collagemaker.activity.fragment.imagefragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.smartapp.photoeditor.collagemaker.R;

public final class BackgroundFragmentUnbinder<T extends BackgroundFragment> implements Unbinder {
    protected T target;
    private View applyView;
    private View cancelView;

    public BackgroundFragmentUnbinder(T target, Finder finder, Object source) {
        this.target = target;
        target.mRecyclerView = finder.findRequiredViewAsType(source, R.id.bg_recycleView, "field 'mRecyclerView'", RecyclerView.class);
        target.mTitleLayout = finder.findRequiredViewAsType(source, R.id.background_title_layout, "field 'mTitleLayout'", RelativeLayout.class);
        target.mTvTitle = finder.findRequiredViewAsType(source, R.id.background_title, "field 'mTvTitle'", TextView.class);
        // The two button views are kept in fields of this object, not on the fragment, so unbind
        // can detach their listeners later.
        this.cancelView = finder.findRequiredView(source, R.id.btn_cancel, "method 'onClick'");
        this.cancelView.setOnClickListener(new BackgroundCancelClickListener(this, target));
        this.applyView = finder.findRequiredView(source, R.id.btn_apply, "method 'onClick'");
        this.applyView.setOnClickListener(new BackgroundApplyClickListener(this, target));
    }

    @Override
    public final void unbind() {
        T target = this.target;
        // A null target means unbind already ran, so a second call throws instead of clearing
        // twice.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target.mRecyclerView = null;
        target.mTitleLayout = null;
        target.mTvTitle = null;
        this.cancelView.setOnClickListener(null);
        this.cancelView = null;
        this.applyView.setOnClickListener(null);
        this.applyView = null;
        this.target = null;
    }
}

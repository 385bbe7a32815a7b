/*
 * Base for fragments shown over the free-layout screen, which route their actions through the host
 * activity held in mActivity. Showing and removing other fragments both go to FragmentFactory with
 * that activity. Closing is handed to ImageFreeActivity.handleFragmentClose, but only when the
 * host is an ImageFreeActivity. Any other host does nothing. The progress callback is final and
 * empty, so subclasses cannot show progress.
 */
package com.jalralin.collagemaker.activity.fragment.freefragment;

import android.os.Bundle;

import com.jalralin.collagemaker.activity.ImageFreeActivity;
import com.jalralin.collagemaker.activity.fragment.panel.BaseMvpFragment;
import com.jalralin.collagemaker.activity.fragment.utils.FragmentFactory;
import com.jalralin.collagemaker.mvp.presenter.FragmentPresenter;
import com.jalralin.collagemaker.mvp.view.FragmentView;

public abstract class BaseFreeFragment<V extends FragmentView, P extends FragmentPresenter<V>> extends BaseMvpFragment<V, P> implements FragmentView<P> {

    /**
     * Does nothing unless the host activity is an ImageFreeActivity, so this fragment can also
     * live in other activities without a cast failure.
     */
    @Override
    public void closeFromActivity() {
        if (mActivity instanceof ImageFreeActivity) {
            ((ImageFreeActivity)mActivity).handleFragmentClose();
        }
    }


    /**
     * Final and empty, so progress requests from the presenter are ignored for all free fragments.
     */
    @Override
    public final void setProgressVisible(boolean visible) {
    }

    @Override
    public final void showFragment(Class cls, Bundle bundle, boolean enterAnim,
                                        boolean exitAnim) {
        FragmentFactory.show(mActivity, cls, bundle, enterAnim, exitAnim);
    }

    @Override
    public final void removeFragment(Class cls) {
        FragmentFactory.removeFragment(mActivity, cls);
    }
}

/*
 * Ties a presenter to a background-panel fragment across the Android fragment lifecycle. onCreate
 * registers the fragment with the ActionDispatcher singleton, and onDestroy unregisters it.
 * onViewCreated builds the presenter through createPresenter and attaches this fragment as its
 * view, so presenter stays null until then. onActivityCreated hands the presenter the activity
 * intent, the arguments and the saved state, and later callbacks pass state saving and restoring
 * on to it. The remaining overrides only call super.
 */
package com.jalralin.collagemaker.activity.fragment.panel;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalralin.baseutils.log.Logger;
import com.jalralin.collagemaker.presenter.base.BasePresenter;
import com.jalralin.collagemaker.mvp.view.BaseView;
import com.jalralin.collagemaker.utils.ActionDispatcher;

import org.greenrobot.eventbus.Subscribe;

public abstract class BaseMvpFragment<V extends BaseView, P extends BasePresenter<V>> extends BackgroundPanel implements BaseView<P> {

    public P presenter;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActionDispatcher.getInstance().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The presenter is created here, once the view exists. onActivityCreated,
        // onViewStateRestored and onSaveInstanceState use presenter without a null check, so they
        // depend on this having run first.
        presenter = createPresenter();
        // The unchecked cast assumes the concrete subclass also implements V.
        presenter.attachView((V) this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // When the panel has no activity, null is passed in place of the intent.
        presenter.init(activity != null ? activity.getIntent() : null, getArguments(), savedInstanceState);
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        Logger.log(getLogTag(), "onViewStateRestored");
        // On a first start there is no saved bundle, so the presenter keeps whatever init set.
        if (savedInstanceState != null) {
            presenter.restoreState(savedInstanceState);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Logger.log(getLogTag(), "onSaveInstanceState");
        presenter.saveState(outState);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ActionDispatcher.getInstance().unregister(this);
        // presenter is still null if the fragment is destroyed before onViewCreated ran, which is
        // why this check is needed.
        if (presenter != null) {
            presenter.destroy();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    protected abstract P createPresenter();

    /**
     * Takes any posted object and ignores it; subclasses can override it to react to events.
     */
    @Subscribe
    public void onEvent(Object obj) {
    }
}

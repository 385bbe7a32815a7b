/*
 * Base for the app's dialogs: each subclass supplies a layout id, which onCreateView inflates into
 * a dialog that onCreate has set to show no title. show tags the dialog with the subclass's simple
 * class name, and close dismisses it.
 */
package com.jalralin.collagemaker.activity.fragment.panel;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Base of the small dialogs: it shows getLayoutId without a title and closes on request.
 */
public abstract class BaseFragment extends DialogFragment {
    /**
     * Set in onAttach, so it is null until the dialog is attached.
     */
    public Context mContext;

    protected abstract int getLayoutId();

    public String getFragmentName() {
        return getClass().getSimpleName();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the dialog adds the view itself.
        return inflater.inflate(getLayoutId(), container, false);
    }

    /**
     * Shows the dialog, tagged with its name.
     */
    public void show(FragmentManager manager) {
        show(manager, getFragmentName());
    }

    public void close() {
        // Allowing state loss lets close run after the activity saved its state, where a plain
        // dismiss would throw.
        dismissAllowingStateLoss();
    }
}

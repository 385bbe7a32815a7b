package com.jalralin.collagemaker.activity.fragment.commonfragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.jalralin.collagemaker.activity.fragment.utils.FragmentFactory;
import com.smartapp.photoeditor.collagemaker.R;

/**
 * Explains why the app needs storage access. The allow button closes the page and tells the
 * listener, which then asks for the permission (or opens the system settings after a denial for
 * good); the close button only closes the page.
 */
public class AllowStorageAccessFragment extends Fragment implements View.OnClickListener {
    View mBtnOK;
    ImageView mBtnClose;
    private Unbinder unbinder;
    private StorageAccessListener listener;

    /**
     * Told when the user allows access. The screens name the call differently; each implements
     * the one it uses, and all three are called.
     */
    public interface StorageAccessListener {
        default void onAllow() {
        }

        default void onResult() {
        }

        default void onAccessGranted() {
        }
    }

    public void setListener(StorageAccessListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_allow_storage_access_layout, container, false);
        unbinder = ButterKnife.bind(this, view);
        // The page covers the screen; touches must not reach the screen below.
        view.setClickable(true);
        mBtnOK.setOnClickListener(this);
        mBtnClose.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        StorageAccessListener accessListener = listener;
        close();
        if (v == mBtnOK && accessListener != null) {
            accessListener.onAllow();
            accessListener.onResult();
            accessListener.onAccessGranted();
        }
    }

    private void close() {
        listener = null;
        FragmentActivity activity = getActivity();
        if (activity != null) {
            FragmentFactory.removeFragment(activity, AllowStorageAccessFragment.class);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }
}

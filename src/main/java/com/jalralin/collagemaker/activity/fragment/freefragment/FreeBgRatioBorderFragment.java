package com.jalralin.collagemaker.activity.fragment.freefragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.jalralin.collagemaker.activity.fragment.utils.FragmentFactory;
import com.jalralin.collagemaker.mvp.presenter.FragmentPresenter;
import com.jalralin.collagemaker.presenter.base.BasePresenter;
import com.smartapp.photoeditor.collagemaker.R;

/**
 * The background, border and ratio panel of the free-layout screen: three tabs, each showing its
 * own child fragment (FreeBgListFragment, FreeBorderFragment, FreeRatioFragment). Children are
 * tagged with their class name, so the store pages find the background list inside it.
 */
public class FreeBgRatioBorderFragment extends BaseFreeFragment {
    /**
     * The tab to open with: TAB_BACKGROUND (the default), TAB_BORDER or TAB_RATIO.
     */
    public static final String KEY_TAB = "Key.Free.Tab";
    public static final int TAB_BACKGROUND = 0;
    public static final int TAB_BORDER = 1;
    public static final int TAB_RATIO = 2;
    private static final Class[] TABS = {FreeBgListFragment.class, FreeBorderFragment.class,
            FreeRatioFragment.class};

    TextView mBtnBackground;
    TextView mBtnBorder;
    TextView mBtnRatio;
    View mSelectedRatio;
    View mSelectedBorder;
    View mSelectedBackground;

    @Override
    protected final String getFragmentName() {
        return "FreeBgRatioBorderFragment";
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.fragment_free_bg_ratio_border_layout;
    }

    @Override
    protected final BasePresenter createPresenter() {
        // The tabs keep no state of their own; each child has its presenter.
        return new FragmentPresenter() {
            @Override
            public String getPresenterName() {
                return "FreeBgRatioBorderPresenter";
            }
        };
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        selectTab(getArguments() != null ? getArguments().getInt(KEY_TAB, TAB_BACKGROUND) : TAB_BACKGROUND);
    }

    /**
     * A store pack named by STORE_AUTOSHOW_NAME opens once in the background list, whose view
     * exists by now.
     */
    @Override
    public void onStart() {
        super.onStart();
        String name = getArguments() != null ? getArguments().getString("STORE_AUTOSHOW_NAME") : null;
        if (name != null) {
            getArguments().remove("STORE_AUTOSHOW_NAME");
            Fragment list = FragmentFactory.findChildFragment(getChildFragmentManager(),
                    FreeBgListFragment.class);
            if (list != null) {
                ((FreeBgListFragment) list).openBgDetail(name);
            }
        }
    }

    public void onClickView(View view) {
        switch (view.getId()) {
            case R.id.free_background:
                selectTab(TAB_BACKGROUND);
                break;
            case R.id.free_border:
                selectTab(TAB_BORDER);
                break;
            case R.id.free_ratio:
                selectTab(TAB_RATIO);
                break;
            default:
                break;
        }
    }

    /**
     * Shows the child of the tab, made on its first showing, hides the others and marks the tab.
     */
    public final void selectTab(int tab) {
        FragmentFactory.showChild(this, R.id.free_tab_container, TABS[tab], null, TABS);
        mBtnBackground.setSelected(tab == TAB_BACKGROUND);
        mBtnBorder.setSelected(tab == TAB_BORDER);
        mBtnRatio.setSelected(tab == TAB_RATIO);
        mSelectedBackground.setVisibility(tab == TAB_BACKGROUND ? View.VISIBLE : View.INVISIBLE);
        mSelectedBorder.setVisibility(tab == TAB_BORDER ? View.VISIBLE : View.INVISIBLE);
        mSelectedRatio.setVisibility(tab == TAB_RATIO ? View.VISIBLE : View.INVISIBLE);
    }
}

package com.jalralin.collagemaker.activity.fragment.panel;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.jalralin.collagemaker.activity.ImageFreeActivity;
import com.jalralin.collagemaker.activity.fragment.utils.FragmentFactory;
import com.jalralin.collagemaker.activity.widget.EditLayoutView;
import com.jalralin.collagemaker.photoproc.freeitem.FreeItemView;
import com.jalralin.collagemaker.utils.ActionDispatcher;
import com.smartapp.photoeditor.collagemaker.R;

/**
 * Root of the editor panels. It keeps the host activity and context under the names the panels
 * use, inflates the panel layout, binds its views and redraws the editor preview on request.
 * It also holds the state of a two-tab option panel (primary and secondary colour with alpha,
 * and opacity) for panels that show one.
 */
public abstract class BackgroundPanel extends Fragment {

    public AppCompatActivity mActivity;
    public AppCompatActivity activity;
    /**
     * The host activity, for lookups of views that belong to the screen.
     */
    public AppCompatActivity mRootView;
    public Context mContext;
    public Context context;

    private Unbinder unbinder;

    Adjuster adjuster;
    int[] primaryValues;
    int[] secondaryValues;
    /**
     * 0 edits the primary value, 1 the secondary one.
     */
    int tabIndex;

    /**
     * The values of an option panel: a primary and a secondary choice, each with its alpha, and
     * the opacity of the whole.
     */
    public interface Adjuster {
        void setOpacity(float opacity);

        void selectPrimary(int value);

        int getPrimaryIndex();

        void setPrimaryAlpha(float alpha);

        void selectSecondary(int value);

        int getSecondaryIndex();

        void setSecondaryAlpha(float alpha);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mContext = context;
        this.context = context;
        if (context instanceof AppCompatActivity) {
            setHost((AppCompatActivity) context);
        }
    }

    private void setHost(AppCompatActivity host) {
        this.mActivity = host;
        this.activity = host;
        this.mRootView = host;
    }

    /**
     * Inflates getLayoutId, or getLayoutResId when that is 0. A panel with neither has no view.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        int layoutId = getLayoutId() != 0 ? getLayoutId() : getLayoutResId();
        if (layoutId == 0) {
            return null;
        }
        View view = inflater.inflate(layoutId, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    protected int getLayoutId() {
        return 0;
    }

    protected int getLayoutResId() {
        return 0;
    }

    /**
     * The panel's name, used as its log tag. The panels override one of the name getters below;
     * each falls back to the next one.
     */
    protected String getLogTag() {
        return getFragmentName();
    }

    protected String getFragmentName() {
        return getTagName();
    }

    protected String getTagName() {
        return getFragmentTag();
    }

    protected String getFragmentTag() {
        return getClass().getSimpleName();
    }

    /**
     * The tag of a sticker panel, e.g. "HotStickerPanel".
     */
    protected String getTAG() {
        return getClass().getSimpleName();
    }

    protected final String getPanelTag() {
        return getTAG();
    }

    /**
     * Redraws the editor preview.
     */
    public void requestRender() {
        requestRender(15);
    }

    /**
     * Redraws the editor preview with the given layout flags (15 redraws everything).
     */
    public void requestRender(int flags) {
        if (mActivity == null) {
            return;
        }
        if (mActivity instanceof ImageFreeActivity) {
            FreeItemView freeItemView = ((ImageFreeActivity) mActivity).getFreeItemView();
            if (freeItemView != null) {
                freeItemView.invalidate();
            }
        }
        View editLayout = mActivity.findViewById(R.id.edit_layout);
        if (editLayout instanceof EditLayoutView) {
            ((EditLayoutView) editLayout).refreshLayout(flags);
        }
        View itemView = mActivity.findViewById(R.id.item_view);
        if (itemView != null) {
            itemView.invalidate();
        }
    }

    /**
     * Closes this panel.
     */
    void closePanel() {
        if (mActivity != null) {
            FragmentFactory.removeFragment(mActivity, getClass());
        }
    }

    void refreshPreview() {
        requestRender();
    }

    /**
     * Sends an event to the screens that listen on the app's event channel.
     */
    public void postEvent(Object event) {
        ActionDispatcher.getInstance().dispatch(mContext, event);
    }

    // This base keeps no option views of the current tab; there is nothing here to refresh.
    static void refreshOptions(BackgroundPanel panel) {
    }

    static void refreshAlpha(BackgroundPanel panel) {
    }

    /**
     * Sets the alpha of the current tab's choice from a 0..100 progress.
     */
    static void setAlphaProgress(BackgroundPanel panel, int progress) {
        if (panel.tabIndex == 0) {
            panel.adjuster.setPrimaryAlpha(progress / 100.0f);
        } else {
            panel.adjuster.setSecondaryAlpha(progress / 100.0f);
        }
    }

    /**
     * Applies the choices before the panel closes.
     */
    static void applyChoices(BackgroundPanel panel) {
        panel.refreshPreview();
    }

    /**
     * Puts both choices back to their first value, which has no alpha, at full opacity.
     */
    static void resetChoices(BackgroundPanel panel) {
        panel.adjuster.selectPrimary(panel.primaryValues[0]);
        panel.adjuster.setPrimaryAlpha(0.0f);
        panel.adjuster.selectSecondary(panel.secondaryValues[0]);
        panel.adjuster.setSecondaryAlpha(0.0f);
        panel.adjuster.setOpacity(1.0f);
        panel.refreshPreview();
    }
}

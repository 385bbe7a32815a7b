/*
 * Binds a switch and label that control snapping for the text item selected through ItemUtils.
 * onViewCreated sets the switch from that item before attaching SnapCheckedListener, so the
 * initial state does not reach the listener. setSnapOn saves the stick mode, applies it to the
 * item, tells a parent ImageTextFragment, requests a render and briefly shows a tip.
 * refreshSnapSwitch syncs the switch to an item after clearing suppressSwitchEvent, which
 * restoreSwitchEvent sets back to true.
 */
package com.jalralin.collagemaker.activity.fragment.imagefragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.jalralin.collagemaker.activity.fragment.panel.BaseMvpPanel;
import com.jalralin.collagemaker.appdata.AppPreferences;
import com.jalralin.collagemaker.presenter.base.BasePresenter;
import com.jalralin.collagemaker.presenter.base.MvpPresenter;
import com.jalralin.collagemaker.photoproc.graphicsitems.ItemUtils;
import com.jalralin.collagemaker.photoproc.graphicsitems.TextItem;
import com.jalralin.collagemaker.utils.AnalyticsUtils;
import com.jalralin.collagemaker.utils.DimenUtils;
import com.jalralin.collagemaker.utils.ViewUtils;
import com.smartapp.photoeditor.collagemaker.R;

public class TextSnapPanel extends BaseMvpPanel {
    @BindView(R.id.tv_text_snap)
    TextView mTvTextSnap;
    @BindView(R.id.switch_snap)
    SwitchCompat mSwitchSnap;
    @SuppressWarnings("WeakerAccess")
    TextView snapTipView;
    @SuppressWarnings("WeakerAccess")
    boolean suppressSwitchEvent = true;
    /**
     * Kept as one instance so removeCallbacks can cancel a hide posted by an earlier toggle.
     */
    private Runnable hideTipRunnable = new HideSnapTipRunnable(this);

    /**
     * Sets the flag and always returns true, whatever the flag held before.
     */
    static boolean restoreSwitchEvent(TextSnapPanel panel) {
        panel.suppressSwitchEvent = true;
        return true;
    }

    @Override
    protected final int getLayoutResId() {
        return R.layout.fragment_text_snap_layout;
    }

    @Override
    protected final BasePresenter createPresenter() {
        return new MvpPresenter<>();
    }

    @Override
    protected final String getLogTag() {
        return "TextSnapPanel";
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        DimenUtils.fitTextSize(mTvTextSnap, context);
        ViewUtils.applyFont(context, mTvTextSnap);
        // Looked up in the activity, not this panel's layout; it may be null, which setSnapOn
        // checks before showing a tip.
        snapTipView = (TextView) activity.findViewById(R.id.tv_snap_tip);
        TextItem currentTextItem = ItemUtils.getSelectedTextItem();
        // With no selected text item the switch starts unchecked.
        mSwitchSnap.setChecked(currentTextItem != null ? currentTextItem.isSnapOn() : false);
        mSwitchSnap.setOnCheckedChangeListener(new SnapCheckedListener(this));
    }

    /**
     * Does nothing when no text item is selected. Stick mode is 1 when on and 2 otherwise, and
     * it is both saved to preferences and applied to the item.
     */
    public final void setSnapOn(final boolean on) {
        TextItem textItem = ItemUtils.getSelectedTextItem();
        if (textItem != null) {
            int stickMode = on ? 1 : 2;
            AppPreferences.setTextStickMode(context, stickMode);
            textItem.setStickMode(stickMode);
            textItem.updateStickPosition();
            Fragment fragment = getParentFragment();
            if (fragment != null && fragment instanceof ImageTextFragment) {
                ((ImageTextFragment) fragment).onSnapModeChanged();
            }

            requestRender(1);

            if (snapTipView != null && textItem != null) {
                // isSnapOn is read after setStickMode, so the event and tip reflect the new mode.
                AnalyticsUtils.logEvent(context, "ImageEdit", "Text", textItem.isSnapOn() ? "Snap On" : "Snap Off");
                snapTipView.setText(textItem.isSnapOn()
                        ? R.string.sanp_tip_on : R.string.sanp_tip_off);
                snapTipView.setVisibility(View.VISIBLE);
                // Removing first restarts the 1000 ms delay, so rapid toggles leave one pending
                // hide, timed from the last toggle.
                snapTipView.removeCallbacks(hideTipRunnable);
                snapTipView.postDelayed(hideTipRunnable, 1000);
            }
        }
    }

    public final void refreshSnapSwitch(TextItem textItem) {
        if (textItem != null) {
            // CompoundButton.setChecked notifies the change listener only when the state changes,
            // so if the item already matches the switch, no callback runs and the flag stays
            // false.
            suppressSwitchEvent = false;
            mSwitchSnap.setChecked(textItem.isSnapOn());
        }
    }
}

/*
 * A compound card that inflates the app-wall entrance layout into itself and plays the icon's
 * frame animation. Its button shows a badge until the entrance is clicked on the current day.
 * Clicks on the inner entrance view go to AppWallClickListener, which records the click and then
 * forwards it to whatever listener was passed to this card's setOnClickListener. The card tracks
 * whether it is attached, so visibility changes restart or stop the animation only while it is in
 * a window.
 */
package com.jalralin.collagemaker.advertisement.card;

import android.content.Context;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalralin.baseutils.log.Logger;
import com.jalralin.collagemaker.appdata.AppPreferences;
import com.smartapp.photoeditor.collagemaker.R;

public class AppWallCard extends LinearLayout {
    /**
     * Listener given to setOnClickListener. AppWallClickListener calls it after its own work, and
     * it may be null.
     */
    View.OnClickListener clickListener;
    TextView button;
    ImageView icon;
    private boolean attached;

    public AppWallCard(Context context) {
        super(context);
        setupViews(context);
    }

    public AppWallCard(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupViews(context);
    }

    public AppWallCard(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupViews(context);
    }

    private void setupViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.app_wall_entrance_card, this);
        this.button = this.findViewById(R.id.app_wall_btn);
        this.icon = this.findViewById(R.id.app_wall_icon);
        // Whole days since the epoch in UTC, e.g. 172,800,000 ms / 86,400,000 gives day 2. When
        // this equals the stored day, the badge is hidden.
        long todayDay = System.currentTimeMillis() / DateUtils.DAY_IN_MILLIS;
        long clickedDay = AppPreferences.getAppWallClickedTime(context);
        if (todayDay == clickedDay) {
            this.button.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        } else {
            this.button.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.sign_newmob, 0);
        }
        this.icon.post(new AppWallIconAnimator(this));
        this.findViewById(R.id.app_wall_entrance).setOnClickListener(new AppWallClickListener(this, context));
    }

    /**
     * Stores the listener instead of attaching it to the card, so the entrance view's own handler
     * keeps control and forwards the click afterwards.
     */
    @Override
    public void setOnClickListener(OnClickListener l) {
        this.clickListener = l;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        this.attached = true;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        this.attached = false;
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        Logger.debug("AppWallCard", "Visibility changed:" + visibility);
        // icon stays null until setupViews has run, and the animation is only touched while the
        // card is attached.
        if (this.icon != null && this.attached) {
            if (visibility == View.VISIBLE) {
                Logger.debug("AppWallCard", "startAnimation");
                this.icon.post(new AppWallVisibilityAnimator(this));
                return;
            }
            Logger.debug("AppWallCard", "stopAnimation");
            this.icon.clearAnimation();
        }
    }
}

/*
 * Handles a click on the app wall entrance: it logs an event, opens the wall and stores today's
 * day index, computed as in AppWallCard.setupViews. It then removes the button's badge and finally
 * passes the click to the card's stored listener if one is set.
 */
package com.jalralin.collagemaker.advertisement.card;

import android.content.Context;
import android.text.format.DateUtils;
import android.view.View;

import cc.promote.mobvista.AppWallLauncher;

import com.jalralin.collagemaker.appdata.AppPreferences;
import com.jalralin.collagemaker.utils.EventTracker;

final class AppWallClickListener implements View.OnClickListener {
    final AppWallCard card;
    final Context context;

    AppWallClickListener(AppWallCard card, Context context) {
        this.card = card;
        this.context = context;
    }

    @Override
    public final void onClick(View view) {
        EventTracker.trackEvent(this.context, "ResultPage", "Click AppWallCard", "");
        AppWallLauncher.open(this.context);
        AppPreferences.getPreferences(this.context).edit().putLong("appWallClickedTime", System.currentTimeMillis() / DateUtils.DAY_IN_MILLIS).apply();
        this.card.button.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        if (this.card.clickListener != null) {
            this.card.clickListener.onClick(view);
        }
    }
}

/*
 * Runnable posted from AppWallCard.onVisibilityChanged when the card becomes visible while
 * attached. It resets the icon to the shoppingbag drawable and starts its frame animation again.
 */
package com.jalralin.collagemaker.advertisement.card;

import android.graphics.drawable.AnimationDrawable;

import com.smartapp.photoeditor.collagemaker.R;

final class AppWallVisibilityAnimator implements Runnable {
    final AppWallCard card;

    AppWallVisibilityAnimator(AppWallCard card) {
        this.card = card;
    }

    @Override
    public final void run() {
        card.icon.setImageResource(R.drawable.shoppingbag);
        ((AnimationDrawable) card.icon.getDrawable()).start();
    }
}

/*
 * Runnable posted by AppWallCard that loads the shoppingbag drawable into the card's icon and
 * starts it as a frame animation; the cast fails if that drawable is not an AnimationDrawable.
 */
package com.jalralin.collagemaker.advertisement.card;

import android.graphics.drawable.AnimationDrawable;

import com.smartapp.photoeditor.collagemaker.R;

final class AppWallIconAnimator implements Runnable {
    final AppWallCard card;

    AppWallIconAnimator(AppWallCard card) {
        this.card = card;
    }

    @Override
    public final void run() {
        card.icon.setImageResource(R.drawable.shoppingbag);
        ((AnimationDrawable) card.icon.getDrawable()).start();
    }
}

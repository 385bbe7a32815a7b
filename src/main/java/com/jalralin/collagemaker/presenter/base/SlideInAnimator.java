/*
 * Slides a container down into place: it starts 50 dp above its resting position and animates back
 * to zero offset over 800 ms, using the presenter's context for the dp conversion.
 */
package com.jalralin.collagemaker.presenter.base;

import android.view.ViewGroup;

import com.jalralin.collagemaker.utils.DimenUtils;

final class SlideInAnimator {

    final BasePresenter presenter;
    final ViewGroup container;

    SlideInAnimator(BasePresenter presenter, ViewGroup container) {
        this.presenter = presenter;
        this.container = container;
    }

    public final void startSlideIn() {
        container.setTranslationY(-DimenUtils.dp2px(presenter.context, 50f));
        container.animate().translationY(0).setDuration(800).start();
    }

}

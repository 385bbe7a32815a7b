package com.jalralin.collagemaker.mvp.image;

import android.view.View;

import com.jalralin.collagemaker.event.MenuEvent;

/**
 * Click listener of the fit/original button of the editor: it switches the selected photo between
 * fitting its cell and its original ratio.
 */
final class PositionButtonClickListener implements View.OnClickListener {
    final ImageEditPresenter presenter;

    PositionButtonClickListener(ImageEditPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onClick(View view) {
        presenter.onMenuClicked(new MenuEvent(16));
    }
}

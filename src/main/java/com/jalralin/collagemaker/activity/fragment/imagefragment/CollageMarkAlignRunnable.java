/*
 * Moves the fragment's new-mark badge so that it is centred on the right end of the centred
 * background button label. It reads measured sizes, so its values are useful only after the views
 * have been laid out.
 */
package com.jalralin.collagemaker.activity.fragment.imagefragment;

import android.os.Build;
import android.view.View;
import android.view.ViewGroup;

final class CollageMarkAlignRunnable implements Runnable {
    final ImageCollageFragment fragment;

    CollageMarkAlignRunnable(ImageCollageFragment imageCollageFragment) {
        this.fragment = imageCollageFragment;
    }

    @Override
    public final void run() {
        int textWidth = (int) this.fragment.mBtnBackground.getPaint().measureText(this.fragment.mBtnBackground.getText().toString());
        View parentView = (View) this.fragment.mBtnBackground.getParent();
        // For example, with parent right 300, parent width 200, text width 80 and badge width 20,
        // the margin is 300 − 60 − 10 = 230. Math.max gives 0 when the text is wider than the
        // parent.
        int position = parentView.getRight() - (Math.max(parentView.getWidth() - textWidth, 0) / 2) - (this.fragment.mNewMarkBackground.getWidth() / 2);
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) this.fragment.mNewMarkBackground.getLayoutParams();
        // setMarginStart exists only from API 17, so leftMargin is always set as well.
        if (Build.VERSION.SDK_INT >= 17) {
            lp.setMarginStart(position);
        }
        lp.leftMargin = position;
        this.fragment.mNewMarkBackground.setLayoutParams(lp);
    }
}

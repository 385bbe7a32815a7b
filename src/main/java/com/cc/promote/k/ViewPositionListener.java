/*
 * Callback that receives a view together with x and y coordinates.
 */
package com.cc.promote.k;

import android.view.View;

public interface ViewPositionListener {
    void onPositionChanged(View v, int x, int y);
}

/*
 * Butter Knife ViewBinder for TextSnapPanel that returns a new TextSnapPanelUnbinder built from
 * the panel, finder and source.
 */
package com.jalralin.collagemaker.activity.fragment.imagefragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class TextSnapPanel_ViewBinder
        implements ViewBinder {
    @Override
    public final Unbinder bind(Finder finder, Object target, Object source) {
        // The cast throws ClassCastException if target is not a TextSnapPanel.
        TextSnapPanel panel = (TextSnapPanel) target;
        return new TextSnapPanelUnbinder<>(panel, finder, source);
    }
}

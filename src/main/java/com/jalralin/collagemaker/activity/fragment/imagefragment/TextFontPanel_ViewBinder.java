package com.jalralin.collagemaker.activity.fragment.imagefragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * Binds through TextFontPanelUnbinder, which is returned so the binding can be undone.
 */
public final class TextFontPanel_ViewBinder implements ViewBinder<TextFontPanel> {
    @Override
    public final Unbinder bind(Finder finder, TextFontPanel target, Object source) {
        return new TextFontPanelUnbinder<>(target, finder, source);
    }
}

package com.jalralin.collagemaker.activity.widget;

/**
 * Supplies each tab's icon (a resource, else a URL or file path) and its new mark by tab index.
 */
public interface PageTabProvider {
    int getIconResId(int position);
    String getIconUrl(int position);
    boolean hasNewMark(int position);
}

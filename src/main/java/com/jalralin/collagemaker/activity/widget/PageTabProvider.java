package com.jalralin.collagemaker.activity.widget;

/**
 * Supplies each tab's type, title and enabled state by tab index.
 */
public interface PageTabProvider {
    int getTabType(int i);
    String getPageTitle(int i);
    boolean isTabEnabled(int i);
}

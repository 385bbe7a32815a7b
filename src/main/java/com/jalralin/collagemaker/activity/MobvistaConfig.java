package com.jalralin.collagemaker.activity;

/**
 * The app's settings handed to the Mobvista ad SDK at start-up: its ids and the app wall's colours.
 */
public interface MobvistaConfig {
    String getAppId();

    String getAppKey();

    String getPackageName();

    String getUnitId();

    String getThemeColor();

    String getTextColor();
}

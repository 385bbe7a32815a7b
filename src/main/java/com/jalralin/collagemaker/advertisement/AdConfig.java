/*
 * Holds fixed ad settings for AdManager: constant ad unit ids, placement name and switches, plus
 * one live check that needs both a network connection and the hasFacebook preference.
 */
package com.jalralin.collagemaker.advertisement;

import android.content.Context;

import com.jalralin.collagemaker.activity.CollageMakerApplication;
import com.jalralin.collagemaker.appdata.AppPreferences;
import com.jalralin.collagemaker.utils.DeviceUtils;

final class AdConfig {
	final AdManager adManager;

	AdConfig(AdManager adManager) {
		this.adManager = adManager;
	}
	
	public final String getNativeAdId() {
		return "22";
	}
	
	public final String getBannerAdId() {
		return "22";
	}
	
	public final String getInterstitialAdId() {
		return "22";
	}
	
	public final boolean isNativeAdEnabled() {
		return true;
	}
	
	public final boolean isFacebookShared() {
		Context context = CollageMakerApplication.getAppContext();
		// Network is checked first, so the preference is read only when online; a missing key
		// counts as false.
		return DeviceUtils.isNetworkAvailable(context)
				&& AppPreferences.getPreferences(context).getBoolean("hasFacebook", false);
	}
	
	public final boolean isAdmobEnabled() {
		return true;
	}
	
	public final String getNativeAdPlacement(Context context) {
		return "AD_R_N_HOME";
	}
}

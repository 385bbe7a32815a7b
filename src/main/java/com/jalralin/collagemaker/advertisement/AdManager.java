/*
 * Ties ad display to an Activity: showAd does nothing and isAdEnabled always returns false, while
 * the nested NativeAdHolder serves the promote library's NativeAdViewProvider. The holder does all
 * its setup in its constructor: it inflates a hidden container and sizes the cover image to a
 * 600:314 ratio of the available width. Each getter then looks its view up in that container.
 */
package com.jalralin.collagemaker.advertisement;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.cc.promote.utils.ScreenUtils;
import com.smartapp.photoeditor.collagemaker.R;

public final class AdManager {
	Activity activity;
	
	public AdManager(Activity activity) {
		this.activity = activity;
	}
	
	public final void showAd(final FrameLayout frameLayout) {
	}
	
	public final boolean isAdEnabled() {
		return false;
	}

	final class NativeAdHolder extends com.cc.promote.ad.NativeAdViewProvider {

		/**
		 * Inflated without a parent, so it has no layout params until a caller adds it to a view
		 * group.
		 */
		View container = null;
		View coverImage = null;
		Context context = null;

		public NativeAdHolder(Context context) {
			this.context = context;
			// init container
			container = LayoutInflater.from(context).inflate(R.layout.native_ad_container_layout, null);
			// Starts GONE, so it takes no space until made visible.
			container.setVisibility(View.GONE);

			// init cover view
			coverImage = container.findViewById(R.id.ad_cover_image);

			// set cover height
			int cover_width = ScreenUtils.getScreenWidth(context) - ScreenUtils.dpToPx(context, 16.0f);
			// For a 360dp-wide screen at 2x density on API 21 or later, the width is 720 - 32 =
			// 688 px and the height 688 * 314 / 600 = 360 px, rounded down.
			int cover_height;

			if (Build.VERSION.SDK_INT < 21)// 低于5.0
				cover_width -= ScreenUtils.dpToPx(context, 12.0f);// cover宽度再减去12DP
			cover_height = cover_width * 314 / 600;// 比例：w:h = 600:314
			ViewGroup.LayoutParams params = coverImage.getLayoutParams();
			params.height = cover_height;
			coverImage.setLayoutParams(params);
		}

		@Override
		public final boolean isSupported(boolean isFan) {
			// Returns false whatever isFan is.
			return false;
		}

		@Override
		public final View getContainer() {
			return container;
		}

		@Override
		public final View getAdmobLayout() {
			// Every getter but the cover image's searches the container on each call; the cover
			// image is found once in the constructor.
			return container.findViewById(R.id.admob_native_layout);
		}

		@Override
		public final View getFanLayout() {
			return container.findViewById(R.id.fan_native_ad_layout);
		}

		@Override
		public final ImageView getCoverImage() {
			return (ImageView) coverImage;
		}

		@Override
		public final ImageView getIconImage() {
			return container.findViewById(R.id.ad_icon);
		}

		@Override
		public final TextView getTitleView() {
			return container.findViewById(R.id.ad_title);
		}

		@Override
		public final TextView getDescView() {
			return container.findViewById(R.id.ad_desc);
		}

		@Override
		public final TextView getActionButton() {
			return container.findViewById(R.id.ad_action_button);
		}

		// ============= 赞助 =============
		@Override
		public final View getSponsoredView() {
			return container.findViewById(R.id.ad_sponsed);
		}

		// ============= 广告类型logo =============
		@Override
		public final void setAdTypeLogo(byte adType) {

		}
	}
}

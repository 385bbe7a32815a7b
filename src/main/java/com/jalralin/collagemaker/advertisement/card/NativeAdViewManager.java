/*
 * Single shared manager for a native ad view, created lazily under a lock in getInstance.
 * clearContainer detaches the container by emptying its parent, which also removes any siblings;
 * loadAd reports false and the lifecycle methods have empty bodies. The inner NativeAdViewBinder
 * supplies the ad library's NativeAdViewProvider with views from one inflated layout. It keeps
 * that layout hidden until onAdReady shows it.
 */
package com.jalralin.collagemaker.advertisement.card;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.smartapp.photoeditor.collagemaker.R;

public final class NativeAdViewManager {
    private static NativeAdViewManager instance;
    private ViewGroup container;
    private Context context;
    private boolean adLoaded;
    private long lastLoadTime;
    private Handler handler = new NativeAdHandler(this);
    private ViewGroup adContainer;

    public static synchronized NativeAdViewManager getInstance() {
        if (instance == null) {
            instance = new NativeAdViewManager();
        }
        return instance;
    }

    public final void clearContainer() {
        if (this.container != null) {
            // Nothing happens when the container was never set or has no parent.
            ViewGroup parent = (ViewGroup) this.container.getParent();
            if (parent != null) {
                parent.removeAllViews();
            }
        }
    }

    public final boolean loadAd(Context context, ViewGroup viewGroup) {
        return false;
    }

    public final void onPause() {
    }

    public final void onResume() {
    }

    public final void destroy() {
    }

    private final class NativeAdViewBinder extends com.cc.promote.nativead.NativeAdViewProvider {
        View view = null;

        /**
         * Inflates with the outer manager's context, which must be non-null, and a null root, so
         * the layout is not attached anywhere yet. It starts GONE so no empty card is visible
         * before an ad arrives.
         */
        public NativeAdViewBinder() {
            this.view = LayoutInflater.from(NativeAdViewManager.this.context).inflate(R.layout.native_ad_container_layout, null);
            this.view.setVisibility(View.GONE);
        }

        /**
         * Each getter looks up its child by id on every call and returns null when the layout has
         * no such view.
         */
        @Override
        public final ImageView getCoverImageView() {
            return this.view.findViewById(R.id.ad_cover_image);
        }

        @Override
        public final ImageView getIconView() {
            return this.view.findViewById(R.id.ad_icon);
        }

        @Override
        public final TextView getTitleView() {
            return this.view.findViewById(R.id.ad_title);
        }

        @Override
        public final TextView getDescriptionView() {
            return this.view.findViewById(R.id.ad_desc);
        }

        @Override
        public final TextView getActionButton() {
            return this.view.findViewById(R.id.ad_action_button);
        }

        @Override
        public final View getFanAdLayout() {
            return this.view.findViewById(R.id.fan_native_ad_layout);
        }

        @Override
        public final View getAdmobAdLayout() {
            return this.view.findViewById(R.id.admob_native_layout);
        }

        /**
         * Returns false whatever the ad source flag.
         */
        @Override
        public final boolean shouldIntercept(boolean isFan) {
            return false;
        }

        @Override
        public final View getAdView() {
            return this.view;
        }

        @Override
        public final View getSponsoredView() {
            return this.view.findViewById(R.id.ad_sponsed);
        }

        @Override
        public final void onAdReady(byte adType) {
            this.view.setVisibility(View.VISIBLE);
        }
    }
}

// Stand-in for the promote ad SDK's native-ad view provider, card flavour (not served here): the
// views an ad would be bound into. No ad is ever available, so nothing calls these.
package com.cc.promote.nativead;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public abstract class NativeAdViewProvider {

    public abstract ImageView getCoverImageView();

    public abstract ImageView getIconView();

    public abstract TextView getTitleView();

    public abstract TextView getDescriptionView();

    public abstract TextView getActionButton();

    public abstract View getFanAdLayout();

    public abstract View getAdmobAdLayout();

    public abstract boolean shouldIntercept(boolean isFan);

    public abstract View getAdView();

    public abstract View getSponsoredView();

    public abstract void onAdReady(byte adType);
}

// Stand-in for the promote ad SDK's native-ad view provider (not served here): the views an ad
// would be bound into. No ad is ever available, so nothing calls these.
package com.cc.promote.ad;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public abstract class NativeAdViewProvider {

    public abstract boolean isSupported(boolean isFan);

    public abstract View getContainer();

    public abstract View getAdmobLayout();

    public abstract View getFanLayout();

    public abstract ImageView getCoverImage();

    public abstract ImageView getIconImage();

    public abstract TextView getTitleView();

    public abstract TextView getDescView();

    public abstract TextView getActionButton();

    public abstract View getSponsoredView();

    public abstract void setAdTypeLogo(byte adType);
}

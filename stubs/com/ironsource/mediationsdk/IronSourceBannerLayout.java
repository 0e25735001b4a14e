// Stand-in for IronSource (not served here): serves no ads, answers loads at once, shows a placeholder.
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.widget.FrameLayout;

import com.ironsource.mediationsdk.sdk.BannerListener;

public class IronSourceBannerLayout extends FrameLayout {
    BannerListener listener;

    public IronSourceBannerLayout(Activity activity, ISBannerSize size) { super(activity); }

    public void setBannerListener(BannerListener listener) { this.listener = listener; }
}

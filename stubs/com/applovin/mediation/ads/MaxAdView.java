// Stand-in for AppLovin MAX (not served here): serves no ads, answers loads at once, shows a placeholder.
package com.applovin.mediation.ads;

import android.app.Activity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdViewAdListener;

public class MaxAdView extends FrameLayout {
    private MaxAdViewAdListener listener;

    public MaxAdView(String adUnitId, Activity activity) { super(activity); }

    public void setListener(MaxAdViewAdListener listener) { this.listener = listener; }
    public void startAutoRefresh() {}
    public void stopAutoRefresh() {}

    public void loadAd() {
        TextView placeholder = new TextView(getContext());
        placeholder.setText("Ad");
        addView(placeholder);
        listener.onAdLoaded(new MaxAd() {});
    }
}

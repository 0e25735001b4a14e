// Stand-in for AppLovin MAX (not served here): serves no ads, answers loads at once, shows a placeholder.
package com.applovin.mediation.ads;

import android.app.Activity;
import android.app.AlertDialog;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;

public class MaxInterstitialAd {
    private final Activity activity;
    private MaxAdListener listener;
    private boolean ready;

    public MaxInterstitialAd(String adUnitId, Activity activity) { this.activity = activity; }

    public void setListener(MaxAdListener listener) { this.listener = listener; }
    public boolean isReady() { return ready; }

    public void loadAd() {
        ready = true;
        listener.onAdLoaded(new MaxAd() {});
    }

    public void showAd() {
        if (!ready) return;
        ready = false;
        new AlertDialog.Builder(activity).setMessage("Ad").show();
    }
}

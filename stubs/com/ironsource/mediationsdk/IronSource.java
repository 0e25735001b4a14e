// Stand-in for IronSource (not served here): serves no ads, answers loads at once, shows a placeholder.
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.widget.TextView;

import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.InterstitialListener;

public class IronSource {
    public enum AD_UNIT { INTERSTITIAL, BANNER }

    private static Activity activity;
    private static InterstitialListener interstitialListener;
    private static boolean interstitialReady;

    /** No advertising id service here. */
    public static String getAdvertiserId(Context context) { return null; }
    public static void setUserId(String userId) {}
    public static void setConsent(boolean consent) {}
    public static void setMetaData(String key, String value) {}
    public static void init(Activity a, String appKey, AD_UNIT... adUnits) { activity = a; }
    public static void onResume(Activity a) { activity = a; }
    public static void onPause(Activity a) {}

    public static IronSourceBannerLayout createBanner(Activity a, ISBannerSize size) {
        return new IronSourceBannerLayout(a, size);
    }

    public static void loadBanner(IronSourceBannerLayout banner) {
        TextView placeholder = new TextView(banner.getContext());
        placeholder.setText("Ad");
        banner.addView(placeholder);
        banner.listener.onBannerAdLoaded();
    }

    public static void destroyBanner(IronSourceBannerLayout banner) { banner.removeAllViews(); }

    public static void setInterstitialListener(InterstitialListener listener) { interstitialListener = listener; }
    public static boolean isInterstitialReady() { return interstitialReady; }

    public static void loadInterstitial() {
        if (activity == null) {
            interstitialListener.onInterstitialAdLoadFailed(new IronSourceError("IronSource is not initialized"));
            return;
        }
        interstitialReady = true;
        interstitialListener.onInterstitialAdReady();
    }

    public static void showInterstitial() {
        if (!interstitialReady) return;
        interstitialReady = false;
        // No listener callback fires here, so opened, show-succeeded and closed events never
        // arrive, unlike IronSource, which reports each.
        new AlertDialog.Builder(activity).setMessage("Ad").show();
    }
}

// Stand-in for AppLovin MAX (not served here): serves no ads, answers loads at once, shows a placeholder.
package com.applovin.mediation;

public interface MaxAdListener {
    void onAdLoaded(MaxAd ad);
    void onAdLoadFailed(String adUnitId, MaxError error);
    void onAdDisplayFailed(MaxAd ad, MaxError error);
    void onAdDisplayed(MaxAd ad);
    void onAdClicked(MaxAd ad);
    void onAdHidden(MaxAd ad);
}

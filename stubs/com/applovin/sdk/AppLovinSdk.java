// Stand-in for AppLovin MAX (not served here): serves no ads, answers loads at once, shows a placeholder.
package com.applovin.sdk;

import android.content.Context;

public class AppLovinSdk {
    private static final AppLovinSdk instance = new AppLovinSdk();
    private final AppLovinSdkSettings settings = new AppLovinSdkSettings();

    public static AppLovinSdk getInstance(Context context) { return instance; }
    public static void initializeSdk(Context context) {}

    public AppLovinSdkSettings getSettings() { return settings; }
    public void setMediationProvider(String provider) {}
}

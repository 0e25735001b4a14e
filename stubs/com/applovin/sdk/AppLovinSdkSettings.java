// Stand-in for AppLovin MAX (not served here): serves no ads, answers loads at once, shows a placeholder.
package com.applovin.sdk;

public class AppLovinSdkSettings {
    public void setMuted(boolean muted) {}
}

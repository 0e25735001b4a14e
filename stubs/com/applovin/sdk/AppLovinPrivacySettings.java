// Stand-in for AppLovin MAX (not served here): serves no ads, answers loads at once, shows a placeholder.
package com.applovin.sdk;

import android.content.Context;

public class AppLovinPrivacySettings {
    public static void setDoNotSell(boolean value, Context context) {}
    public static void setIsAgeRestrictedUser(boolean value, Context context) {}
    public static void setHasUserConsent(boolean value, Context context) {}
}

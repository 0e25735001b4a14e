// Stand-in for IronSource (not served here): serves no ads, answers loads at once, shows a placeholder.
package com.ironsource.mediationsdk.integration;

import android.app.Activity;

public class IntegrationHelper {
    public static void validateIntegration(Activity activity) {}
}

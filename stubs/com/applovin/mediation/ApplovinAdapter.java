// Stand-in for the AdMob AppLovin mediation adapter (not served here).
package com.applovin.mediation;

public class ApplovinAdapter {
}

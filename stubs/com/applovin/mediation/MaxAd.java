// Stand-in for AppLovin MAX (not served here): serves no ads, answers loads at once, shows a placeholder.
package com.applovin.mediation;

public interface MaxAd {
}

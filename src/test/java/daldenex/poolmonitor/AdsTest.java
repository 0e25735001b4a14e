/*
 * Robolectric tests of the main screen's ads, driven by preference values. TYPE_ADS picks the
 * banner type, the INTERSTITIAL_* values set the interstitial's counter and time rule, and enough
 * banner clicks hide the banner. Each test writes its preferences before it builds uiMain.
 */
package daldenex.poolmonitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import com.applovin.mediation.ads.MaxAdView;
import com.google.android.gms.ads.AdView;
import com.ironsource.mediationsdk.IronSourceBannerLayout;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class AdsTest extends AppTest {

    /**
     * Stops the first-start intro from launching, so the uiMain that each test builds stays the
     * screen under test.
     */
    @Before
    public void noIntro() {
        prefs().edit().putBoolean("ShowIntro", false).commit();
    }

    /** The banner layout of a new main screen for the network type that the server gave. */
    private static ViewGroup banner(int typeAds) {
        prefs().edit().putInt("TYPE_ADS", typeAds).commit();
        return Robolectric.buildActivity(uiMain.class).setup().get().findViewById(R.id.viewBannerLayout);
    }

    @Test
    public void freeVersionShowsTheBannerOfEachNetworkType() {
        assertTrue(banner(0).getChildAt(0) instanceof AdView);
        assertTrue(banner(2).getChildAt(0) instanceof IronSourceBannerLayout);
        assertTrue(banner(3).getChildAt(0) instanceof MaxAdView);
        ViewGroup none = banner(1);
        assertEquals(View.VISIBLE, none.getVisibility());
        assertEquals(0, none.getChildCount());
    }

    @Test
    public void interstitialFollowsItsCounterAndTimeRule() {
        // As the licence server's reply stores them: every 2 calls, at least 60 s apart.
        prefs().edit().putInt("INTERSTITIAL_COUNTER_ADS", 2).putInt("INTERSTITIAL_TIME_ADS", 60).commit();
        uiMain main = Robolectric.buildActivity(uiMain.class).setup().get();
        View refresh = main.findViewById(R.id.btn_toolbar_cmd3);
        // With no INTERSTITIAL_LAST_TIME_ADS stored, four refreshes show no dialog even though the
        // counter rule has been met.
        for (int i = 0; i < 4; i++) refresh.performClick();
        assertNull(ShadowDialog.getLatestDialog());

        // Two minutes back, in seconds, which passes the 60 s minimum. The next refresh shows the
        // interstitial and resets the counter to 0.
        long minutesAgo = System.currentTimeMillis() / 1000 - 120;
        prefs().edit().putLong("INTERSTITIAL_LAST_TIME_ADS", minutesAgo).commit();
        refresh.performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(0, prefs().getInt("INTERSTITIAL_LAST_COUNTER_ADS", -1));
    }

    @Test
    public void fiveBannerClicksWithinTheHourHideTheBanner() {
        ViewGroup layout = banner(0);
        // The fifth click hides the layout, and a newly built main screen also comes up with it
        // hidden, so the hiding lasts beyond the activity.
        for (int i = 0; i < 4; i++) layout.performClick();
        assertEquals(View.VISIBLE, layout.getVisibility());
        layout.performClick();
        assertEquals(View.GONE, layout.getVisibility());
        assertEquals(View.GONE, banner(0).getVisibility());
    }
}

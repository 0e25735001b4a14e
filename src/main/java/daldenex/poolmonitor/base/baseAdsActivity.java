/*
 * Decides whether to show ads and which ad network supplies them, on top of the preference helpers
 * inherited from basePrefActivity. initShowAdsRef must run first: it opens the app-named
 * preference file and loads the SHOW_ADS flag and the interstitial limits that the other methods
 * read. initBannerAds applies an hourly cap on banner clicks, then reads the network type stored
 * under TYPE_ADS_REF and adds a Google Mobile Ads, ironSource or AppLovin MAX banner into
 * viewBannerLayout. initInterstitialAds makes the same network choice for a full-screen ad, which
 * is shown as soon as it loads.
 */
package daldenex.poolmonitor.base;

import android.os.Bundle;
import android.os.Handler;
import android.text.format.DateUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.applovin.mediation.AppLovinExtras;
import com.applovin.mediation.ApplovinAdapter;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.sdk.AppLovinPrivacySettings;
import com.applovin.sdk.AppLovinSdk;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.ironsource.mediationsdk.ISBannerSize;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.IronSourceBannerLayout;
import com.ironsource.mediationsdk.integration.IntegrationHelper;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.BannerListener;
import com.ironsource.mediationsdk.sdk.InterstitialListener;

import daldenex.poolmonitor.R;
import daldenex.poolmonitor.lib.libDate;
import daldenex.poolmonitor.lib.libString;

import java.util.concurrent.TimeUnit;

public class baseAdsActivity extends basePrefActivity {
    /**
     * Values stored under TYPE_ADS_REF; initBannerAds and initInterstitialAds switch on them, and
     * any value not listed here falls through to the AdMob branch.
     */
    public static final int ADS_TYPE_ADMOB = 0;
    public static final int ADS_TYPE_MOPUB = 1;
    public static final int ADS_TYPE_IRONSRC = 2;
    public static final int ADS_TYPE_APPLOVIN = 3;

    public static final boolean ADS_TEST = false;

    public static final String keyAdmobAdsBanner="YOUR_ADMOB_BANNER_UNIT_ID";
    public static final String keyAdmobInterstitial="YOUR_ADMOB_INTERSTITIAL_UNIT_ID";
    public static final String keyIronSourceAds="YOUR_IRONSOURCE_APP_KEY";
    public static final String keyAppLovinAdsBanner="YOUR_APPLOVIN_BANNER_UNIT_ID";
    public static final String keyAppLovinAdsInterstitial="YOUR_APPLOVIN_INTERSTITIAL_UNIT_ID";

    public static final int ADS_TEST_DEFAULT = 2;

    /**
     * Preference keys for the banner click cap: an expiry timestamp one hour after the window
     * opens, and the number of clicks counted inside that window.
     */
    public static final String SHOW_ADS_REF = "SHOW_ADS";
    public static final String PREF_BANNER_EXPIRED_TIME = "PREF_BANNER_EXPIRED_TIME";
    public static final String PREF_BANNER_CLICK_COUNTER = "PREF_BANNER_CLICK_COUNTER";

    public static final String KEY_INTERSTITIAL_COUNTER_ADS = "INTERSTITIAL_COUNTER_ADS";
    public static final String KEY_INTERSTITIAL_LAST_COUNTER_ADS = "INTERSTITIAL_LAST_COUNTER_ADS";
    public static final String KEY_INTERSTITIAL_TIME_ADS = "INTERSTITIAL_TIME_ADS";
    public static final String KEY_INTERSTITIAL_LAST_TIME_ADS = "INTERSTITIAL_LAST_TIME_ADS";
    /**
     * Read from preferences in initShowAdsRef (defaults 100 and 1800 seconds); both stay 0 until
     * that method runs.
     */
    public int MAX_INTERSTITIAL_COUNTER;
    public int MAX_INTERSTITIAL_TIME_IN_SEC;
    public static final int REVIEW_DIALOG_COUNTER = 25;
    public static final String REF_SHOW_REVIEW_DIALOG = "SHOW_REVIEW_DIALOG";
    public static final String REF_SHOW_REVIEW_COUNTER ="SHOW_REVIEW_COUNTER";

    public static final String TYPE_ADS_REF = "TYPE_ADS";
    public static final String TYPE_SERVER_INFO_REF = "TYPE_SERVER_INFO";
    public static final String TYPE_SERVER_VERSION_REF = "TYPE_SERVER_VERSION_INFO";

    /**
     * Container from R.id.viewBannerLayout, looked up in initBannerAds; every banner loader adds
     * its ad view here, so they all depend on initBannerAds having run first.
     */
    RelativeLayout viewBannerLayout;
    /**
     * In-memory flag only: initBannerAds can switch it off for the current instance without
     * writing it back, while writeShowAdsRef persists it.
     */
    public boolean SHOW_ADS = true;

    public int ADS_TYPE = ADS_TYPE_ADMOB;

    private InterstitialAd googleIntersectialAds=null;
    private IronSourceBannerLayout mIronSourceBannerLayout=null;

    /**
     * Consecutive AppLovin interstitial load failures; it sets the retry delay and goes back to 0
     * after a successful load.
     */
    int retryAttempt=0;
    MaxInterstitialAd appLovinInterstitialAds=null;

    /**
     * Takes a string resource id whose text names the SharedPreferences file, so every activity
     * using the same id shares the same stored flags and counters.
     */
    public void initShowAdsRef(int nAppName)
    {
        AppName = getString(nAppName);

        preference_read = getSharedPreferences(AppName, MODE_PRIVATE);
        SHOW_ADS = preference_read.getBoolean(SHOW_ADS_REF, true);
        MAX_INTERSTITIAL_COUNTER = preference_read.getInt(KEY_INTERSTITIAL_COUNTER_ADS, 100);
        // Default 60*30 = 1800 seconds, stored in seconds rather than milliseconds.
        MAX_INTERSTITIAL_TIME_IN_SEC = preference_read.getInt(KEY_INTERSTITIAL_TIME_ADS, 60*30); //30 Min
    }

    /**
     * Requires preference_read, which only initShowAdsRef sets; called before it, the edit() call
     * has no preferences object to work on.
     */
    public void writeShowAdsRef(boolean bShow) {
        SHOW_ADS = bShow;
        preference_write = preference_read.edit();
        preference_write.putBoolean(SHOW_ADS_REF, SHOW_ADS);
        preference_write.apply();
        preference_write.commit();
    }

    /**
     * A stored false under REF_SHOW_REVIEW_DIALOG turns the prompt off for good; otherwise
     * getCounterPreference makes the decision, using REVIEW_DIALOG_COUNTER (25) as its limit.
     */
    public boolean isShowReviewDialog()
    {
        boolean bval = getPrefBoolean(REF_SHOW_REVIEW_DIALOG,true);
        if(!bval) return false;

        return getCounterPreference(REF_SHOW_REVIEW_COUNTER,REVIEW_DIALOG_COUNTER,0);
    }

    /**
     * The counter/time check runs before SHOW_ADS is consulted, so any state that
     * getCounterAndTimePreference keeps is updated even when ads are off; the result is true only
     * if that check passed and SHOW_ADS is set.
     */
    public boolean isShowIntersectialAds()
    {
        boolean bval = getCounterAndTimePreference(KEY_INTERSTITIAL_LAST_COUNTER_ADS,
                    MAX_INTERSTITIAL_COUNTER,
                    0,
                    KEY_INTERSTITIAL_LAST_TIME_ADS,
                    MAX_INTERSTITIAL_TIME_IN_SEC);

        libString.printdebug(bdebug, "isShowIntersectialAds : "+SHOW_ADS+" "+bval);

        if(!bval) return false;

        bval = (SHOW_ADS && bval);

        return bval;
    }



    /**
     * Banners are hidden for the rest of an hour-long window once 5 clicks on the container have
     * been counted in it; after that the network-specific banner is chosen and loaded.
     */
    public void initBannerAds() {
        long dt = getPref(PREF_BANNER_EXPIRED_TIME,0L);
        int k = getPref(PREF_BANNER_CLICK_COUNTER,0);

        // A missing expiry (stored 0) opens the first window at the current time plus one hour.
        if(dt<=0)
        {
            dt = libDate.getCurrentTimeInLong() + DateUtils.HOUR_IN_MILLIS;
            writePref(PREF_BANNER_EXPIRED_TIME,dt);
            libString.printdebug(bdebug,this.getClass().getSimpleName(), String.format("New Expired Date: %d, counter=%d",dt,k));
        }

        long nRealTime=libDate.getCurrentTimeInLong();
        // Example: the window ends at T and the app starts at T+10 min, so the counter resets to
        // 0, a new window ends at T+70 min, and the banner shows even if it was hidden before.
        if(nRealTime>=dt) {
            k=0;
            dt = nRealTime + DateUtils.HOUR_IN_MILLIS;
            writePref(PREF_BANNER_EXPIRED_TIME,dt);
            writePref(PREF_BANNER_CLICK_COUNTER,k);
            libString.printdebug(bdebug,this.getClass().getSimpleName(), String.format("Reset Expired Date: %d, counter=%d",dt,k));

        }
        else if(k>=5)
        {
            // Only this instance stops showing ads; the flag is not persisted, so the next
            // activity checks the window again on its own.
            SHOW_ADS=false;
            libString.printdebug(bdebug,this.getClass().getSimpleName(), String.format("Hide Banner Expired Date: %d, counter=%d",dt,k));
        }
        else
        {
            libString.printdebug(bdebug,this.getClass().getSimpleName(), String.format("Show Banner Expired Date: %d, counter=%d",dt,k));
        }

        viewBannerLayout = findViewById(R.id.viewBannerLayout);
        viewBannerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                libString.printdebug(bdebug, this.getClass().getSimpleName(), "Banner Layout Clicked");
                // The fallback expiry here is only logged; the click changes just the counter, and
                // the window is still judged on the next initBannerAds call.
                long dt = getPref(PREF_BANNER_EXPIRED_TIME, libDate.getCurrentTimeInLong() + DateUtils.HOUR_IN_MILLIS);
                int k = getPref(PREF_BANNER_CLICK_COUNTER, 0);
                k++;
                writePref(PREF_BANNER_CLICK_COUNTER, k);
                libString.printdebug(bdebug, this.getClass().getSimpleName(), String.format("Expired Date: %d, counter=%d", dt, k));
                // The fifth click in the window hides the banner at once instead of waiting for
                // the next initBannerAds.
                if(k<5) return;
                viewBannerLayout.setVisibility(View.GONE);
            }
        });

        // The click listener above is attached before this return, so clicks are still counted on
        // a hidden banner.
        if (!SHOW_ADS) {
            viewBannerLayout.setVisibility(View.GONE);
            return;
        }

        viewBannerLayout.setVisibility(View.VISIBLE);
        ADS_TYPE = getPref(TYPE_ADS_REF, ADS_TYPE_ADMOB);

        libString.printdebug(bdebug, "initBannerAds : ADS_TYPE --> " + ADS_TYPE);

        // default sits with the AdMob case, so an unknown stored type behaves like ADS_TYPE_ADMOB;
        // ADS_TYPE_MOPUB loads nothing and leaves the container visible.
        switch (ADS_TYPE) {
            default:
            case ADS_TYPE_ADMOB:
                createAppLovingConfig();
                createAdColonyConfig();
                initBannerGoogleAds();
                break;
            case ADS_TYPE_MOPUB:
                break;
            case ADS_TYPE_IRONSRC:
                // The ironSource SDK is initialized here before its banner is created and loaded.
                initIronSourceAds();
                initBannerIronSourceAds();;
                break;
            case ADS_TYPE_APPLOVIN:
                // AppLovin audio is muted and the "max" mediation provider is set before the MAX
                // banner is built.
                AppLovinSdk.getInstance(context).getSettings().setMuted(true);
                AppLovinSdk.getInstance(context).setMediationProvider("max");
                initAppLovinBannerAds();
                break;
        }
    }

    /**
     * No-op when ads are off or when isShowIntersectialAds says the count or time limit has not
     * been reached; otherwise it starts a load for the stored network.
     */
    public void initInterstitialAds() {
        if (!SHOW_ADS) return;
        if(!isShowIntersectialAds()) return;

        libString.printdebug(bdebug, this.getClass().getSimpleName(),"initIntersectialAds");

        ADS_TYPE = getPref(TYPE_ADS_REF, ADS_TYPE_ADMOB);

        switch (ADS_TYPE) {
            default:
            case ADS_TYPE_ADMOB:
                createAppLovingConfig();
                createAdColonyConfig();
                initInterstitialGoogleAds();
                break;
            case ADS_TYPE_MOPUB:
                break;
            case ADS_TYPE_IRONSRC:
                // Nothing in this branch initializes ironSource, so it relies on the
                // IronSource.init calls made in initIronSourceAds on the banner path.
                initInterstitialIronSourceAds();
                break;
            case ADS_TYPE_APPLOVIN:
                AppLovinSdk.getInstance(context).getSettings().setMuted(true);
                initInterstitialAppLovinAds();
                break;
        }
    }

    private void createAdColonyConfig() {
    }

    /**
     * Privacy flags are set before initializeSdk, so the SDK starts with them in place: no sale of
     * data, age-restricted user, no consent.
     */
    private void createAppLovingConfig() {
        AppLovinPrivacySettings.setDoNotSell(true,context);
        AppLovinPrivacySettings.setIsAgeRestrictedUser(true,context);
        AppLovinPrivacySettings.setHasUserConsent(false,context);
        AppLovinSdk.initializeSdk(context);
    }

    /**
     * The advertiser id becomes the ironSource user id. The interstitial and banner units are each
     * initialized with the same app key, and consent plus per-network metadata are set for the
     * mediated networks.
     */
    private void initIronSourceAds() {

        String mUniqueId = IronSource.getAdvertiserId(context);

        IronSource.setUserId(mUniqueId);

        IronSource.init(this, keyIronSourceAds, IronSource.AD_UNIT.INTERSTITIAL);
        IronSource.init(this, keyIronSourceAds, IronSource.AD_UNIT.BANNER);

        IronSource.setConsent(false);

        //adColony
        IronSource.setMetaData("AdColony_COPPA", "false");
        //Applovin
        IronSource.setMetaData("AppLovin_AgeRestrictedUser", "true");
        //AdMob
        IronSource.setMetaData("AdMob_TFCD", "false");
        IronSource.setMetaData("AdMob_TFUA", "false");

        // Checks the ironSource integration setup at runtime; it does not load ads.
        IntegrationHelper.validateIntegration(this);
    }


    /**
     * Extras attached to AdMob requests for the AppLovin mediation adapter so that mediated
     * AppLovin ads play muted.
     */
    private Bundle createAppLovinExtra()
    {
        return new AppLovinExtras.Builder()
                .setMuteAudio(true)
                .build();
    }

    /**
     * The adaptive banner API expects a width in dp, so the screen width in pixels is divided by
     * density. Example: 1080 px at density 2.75 gives 392 dp after the int cast truncates 392.7.
     */
    private AdSize getAdmobBannerSize()
    {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;

        float adWidthPixels = outMetrics.widthPixels;

        int adWidth = (int) (adWidthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    private void initBannerGoogleAds() {
        AdView ad = new AdView(context);
        ad.setAdSize(getAdmobBannerSize());
        ad.setAdUnitId(keyAdmobAdsBanner);

        // The view is added to the container before loadAd, so it takes its place in the layout
        // before the ad arrives.
        viewBannerLayout.addView(ad);
        ad.loadAd(new AdRequest.Builder().addNetworkExtrasBundle(ApplovinAdapter.class,createAppLovinExtra())
                        .build());

        libString.printdebug(bdebug, this.getClass().getSimpleName(),"initBannerGoogleAds");

    }

    /**
     * SMART lets ironSource choose the banner size for the device; the layout is kept in
     * mIronSourceBannerLayout so onDestroyBannerIronSourceAds can destroy it later.
     */
    private void initBannerIronSourceAds() {
        // create banner
        mIronSourceBannerLayout = IronSource.createBanner(this, ISBannerSize.SMART);
        viewBannerLayout.addView(mIronSourceBannerLayout);

        if(mIronSourceBannerLayout==null)
        {
            viewBannerLayout.setVisibility(View.GONE);
            return;
        }

        // set the banner listener
        mIronSourceBannerLayout.setBannerListener(new BannerListener() {
            @Override
            public void onBannerAdLoaded() {
            }

            @Override
            public void onBannerAdLoadFailed(IronSourceError ironSourceError) {

            }

            @Override
            public void onBannerAdClicked() {

            }

            @Override
            public void onBannerAdScreenPresented() {

            }
            @Override
            public void onBannerAdScreenDismissed() {

            }

            @Override
            public void onBannerAdLeftApplication() {

            }
        });
        // The banner listener is attached before the load request, so the load result reaches it.
        IronSource.loadBanner(mIronSourceBannerLayout);

        libString.printdebug(bdebug, this.getClass().getSimpleName(),"initBannerIronSourceAds");
    }

    private void onResumeIronSourceAds() {
        if(ADS_TYPE!=ADS_TYPE_IRONSRC) return;
        if(ADS_TYPE!=ADS_TYPE_ADMOB) return;
        IronSource.onResume(this);
    }

    private void onPauseIronSourceAds() {
        if(ADS_TYPE!=ADS_TYPE_IRONSRC) return;
        if(ADS_TYPE!=ADS_TYPE_ADMOB) return;
        IronSource.onPause(this);
    }

    /**
     * A MAX banner of full width and R.dimen.banner_ads_height height. Auto refresh is turned back
     * on after each load and stopped after a failure.
     */
    private void initAppLovinBannerAds() {
        final MaxAdView adView = new MaxAdView(keyAppLovinAdsBanner, this);
        adView.setListener(new MaxAdViewAdListener() {
            @Override
            public void onAdLoaded(final MaxAd ad)
            {
                // Resume automatic refresh once an ad is loaded
                adView.startAutoRefresh();
            }

            @Override
            public void onAdLoadFailed(final String adUnitId, final MaxError error)
            {
                // Stop refreshing after a failed load
                adView.stopAutoRefresh();
                libString.printdebug(bdebug, this.getClass().getSimpleName(), "AppLovin onAdLoadFailed");
            }

            @Override
            public void onAdDisplayFailed(final MaxAd ad, final MaxError error) { libString.printdebug(bdebug, this.getClass().getSimpleName(), "AppLovin onAdDisplayFailed");}
            @Override
            public void onAdDisplayed(final MaxAd ad) {}
            @Override
            public void onAdClicked(final MaxAd ad) {}
            @Override
            public void onAdHidden(final MaxAd ad) {}
            @Override
            public void onAdExpanded(final MaxAd ad) {}
            @Override
            public void onAdCollapsed(final MaxAd ad) {}
        });

        int height = getResources().getDimensionPixelSize(R.dimen.banner_ads_height);
        adView.setLayoutParams( new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, height) );
        viewBannerLayout.addView(adView);
        adView.loadAd();
    }

    /**
     * Runs only for the ironSource network with a created banner. The SDK banner is destroyed
     * first, then the layout is detached, and any exception from removeView is ignored.
     */
    private void onDestroyBannerIronSourceAds() {
        if(ADS_TYPE!=ADS_TYPE_IRONSRC) return;

        if(mIronSourceBannerLayout==null) return;

        // Destroy the banner
        IronSource.destroyBanner(mIronSourceBannerLayout);
        try {
            viewBannerLayout.removeView(mIronSourceBannerLayout);
        } catch (Exception e ) {}
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
        // Banner cleanup runs after the superclass has done its own destroy work.
        onDestroyBannerIronSourceAds();
    }

    @Override
    protected void onResume() {
        super.onResume();
        onResumeIronSourceAds();
    }

    @Override
    protected void onPause() {
        super.onPause();
        onPauseIronSourceAds();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    // GOOGLE INTERSECTIAL ADS ===================================================================================

    private void initInterstitialGoogleAds()
    {
        // The initialization callback is empty, and the load below does not wait for
        // initialization to finish.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        String strAdmobKey=keyAdmobInterstitial;

        // The interstitial is shown as soon as it loads, not kept for later; a failed load just
        // clears the field and nothing retries.
        InterstitialAd.load(this,strAdmobKey, new AdRequest.Builder().addNetworkExtrasBundle(ApplovinAdapter.class,createAppLovinExtra())
                        .build(),
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd interstitialAd) {
                        // The interstitialAd reference will be null until
                        // an ad is loaded.
                        googleIntersectialAds = interstitialAd;

                        if(googleIntersectialAds==null) return;

                        googleIntersectialAds.show(baseAdsActivity.this);
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        // Handle the error
                        googleIntersectialAds = null;
                    }
                });
    }


    // IRONSRC INTERSECTIAL ADS ===================================================================================
    private void initInterstitialIronSourceAds()
    {
        // The listener shows the ad as soon as ironSource reports it ready, checking
        // isInterstitialReady again first; the load and show errors are only logged.
        IronSource.setInterstitialListener(new InterstitialListener() {
            @Override
            public void onInterstitialAdReady() {
                if(IronSource.isInterstitialReady()) {
                    IronSource.showInterstitial();
                }
            }

            @Override
            public void onInterstitialAdLoadFailed(IronSourceError error) {
                libString.printdebug(bdebug, this.getClass().getSimpleName(),"IronSource: onInterstitialAdLoadFailed -> "+error.getErrorMessage());
            }

            @Override
            public void onInterstitialAdOpened() {

            }

            @Override
            public void onInterstitialAdShowSucceeded() {

            }

            @Override
            public void onInterstitialAdShowFailed(IronSourceError error) {
                libString.printdebug(bdebug, this.getClass().getSimpleName(),"IronSource: onInterstitialAdShowFailed -> "+error.getErrorMessage());
            }

            @Override
            public void onInterstitialAdClicked() {

            }

            @Override
            public void onInterstitialAdClosed() {

            }
        });
        IronSource.loadInterstitial();
    }

    // APPLOVIN INTERSECTIAL ADS ===================================================================================
    private void initInterstitialAppLovinAds()
    {
        // Initialize the InterstitialAd object
        appLovinInterstitialAds = new MaxInterstitialAd( keyAppLovinAdsInterstitial, this );
        // The loaded ad is shown right away and the field is cleared once showAd returns. Any
        // exception from showing is ignored, and retryAttempt is reset either way.
        appLovinInterstitialAds.setListener(new MaxAdListener() {
            @Override
            public void onAdLoaded(final MaxAd ad)
            {
                // Interstitial ad is ready to be shown
                try {
                    if(appLovinInterstitialAds.isReady()) {
                        appLovinInterstitialAds.showAd();
                        appLovinInterstitialAds = null;
                    }
                } catch (Exception e){}
                // Reset retry attempt
                retryAttempt = 0;
            }

            @Override
            public void onAdLoadFailed(final String adUnitId, final MaxError error)
            {
                // Interstitial ad failed to load
                // Retry with exponentially higher delays, up to a maximum delay of 64 seconds

                retryAttempt++;
                // The delay is 2^min(6, retryAttempt) seconds: attempt 1 waits 2 s, attempt 3
                // waits 8 s, and attempt 6 or later stays at 64 s.
                long delayMillis = TimeUnit.SECONDS.toMillis( (long) Math.pow( 2, Math.min( 6, retryAttempt ) ) );

                // A Handler built without arguments posts to the looper of the thread running this
                // callback, and the reload happens there after the delay.
                new Handler().postDelayed( new Runnable()
                {
                    @Override
                    public void run()
                    {
                        appLovinInterstitialAds.loadAd();
                    }
                }, delayMillis );
            }

            @Override
            public void onAdDisplayFailed(final MaxAd ad, final MaxError error)
            {
                // Interstitial ad failed to display; load the next ad.
                appLovinInterstitialAds.loadAd();
            }

            @Override
            public void onAdDisplayed(final MaxAd ad) {}

            @Override
            public void onAdClicked(final MaxAd ad) {}

            @Override
            public void onAdHidden(final MaxAd ad) {}
        });

        // Load the first ad
        appLovinInterstitialAds.loadAd();
    }

    private void setAutoViewBannerLayoutHeight() {
    }
}

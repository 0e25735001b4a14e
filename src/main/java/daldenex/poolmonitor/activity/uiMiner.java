/*
 * Shows one wallet's mining data in four switchable tabs: pool, miner report, workers and payouts.
 * Each tab is a fragment placed in the same container. onCreate reads the wallet id from the
 * launching intent, loads that wallet, sets up the provider with primary and secondary exchange
 * currencies, and opens the miner tab. The tab methods record the shown tab in fragment_view. The
 * callApiTab methods open a progress dialog and ask the provider for data. updateFragmentView then
 * redraws whichever tab fragment_view names. eventBackClicked returns the wallet id to the caller.
 */
package daldenex.poolmonitor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import daldenex.poolmonitor.R;
import daldenex.poolmonitor.base.baseCrypto;
import daldenex.poolmonitor.cryptolib.libCrypto;
import daldenex.poolmonitor.cryptolib.mCrypto;
import daldenex.poolmonitor.dialog.myProgressDialog;
import daldenex.poolmonitor.exchanges.mExchangeCoincap;
import daldenex.poolmonitor.fragment.fragmentMiner;
import daldenex.poolmonitor.fragment.fragmentPayout;
import daldenex.poolmonitor.fragment.fragmentPool;
import daldenex.poolmonitor.fragment.fragmentWorker;
import daldenex.poolmonitor.lib.libAnimation;
import daldenex.poolmonitor.lib.libDate;
import daldenex.poolmonitor.model.mAppSettings;
import daldenex.poolmonitor.provider.mProvider;

import java.util.HashMap;

public class uiMiner extends baseCrypto
{
    TextView tv_pool_name;
    ImageView tv_pool_logo;
    TextView btn_pool, btn_report, btn_worker, btn_payout, btn_sync;

    /**
     * Set by each showFragment method, and read by updateFragmentView and eventRefreshPageClicked
     * to choose which tab to redraw or reload.
     */
    showFragment fragment_view;
    enum showFragment
    {
        frag_pool, frag_miner, frag_payout, frag_worker
    }

    /**
     * Each fragment is created on first display and kept, so switching back to a tab reuses the
     * same instance.
     */
    fragmentPool fragPool       = null;
    fragmentMiner fragMiner     = null;
    fragmentWorker fragWorker   = null;
    fragmentPayout fragPayout   = null;

    /**
     * Holds the open loading dialog, or null. createProgressDialog assigns it and
     * closeDialogProgressbar dismisses and clears it.
     */
    myProgressDialog pDialog = null;


    // Enable Back Button
    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
        eventBackClicked();
    }


    //! override key Event
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // The key is still passed to the superclass after the result is set, so the default back
        // handling runs as well.
        if ( keyCode == KeyEvent.KEYCODE_BACK )
            eventBackClicked();

        return super.onKeyDown(keyCode, event);
    }


    /**
     * Puts the current wallet's id into the result with RESULT_OK, so the launching activity
     * receives it, then finishes.
     */
    public void eventBackClicked()
    {
        Intent intent2 = new Intent();
        intent2.putExtra( "walletId", curWallet.getWalletId() );
        setResult( RESULT_OK, intent2 );
        finish();
    }

    private void eventButtonClicked()
    {
        // Each tab button highlights itself by index (0 pool, 1 report, 2 worker, 3 payout) before
        // swapping in its fragment.
        btn_pool.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSelectedButtonClicked(v, 0);
                showFragmentPool();

            }
        });

        btn_report.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSelectedButtonClicked(v, 1);
                showFragmentMiner();
            }
        });

        btn_worker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSelectedButtonClicked(v, 2);
                showFragmentWorker();
            }
        });

        btn_payout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSelectedButtonClicked(v, 3);
                showFragmenPayout();
            }
        });

        btn_sync.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Reloads whichever tab is shown with a forced call, then runs the interstitial ad
                // setup.
                libAnimation.addClickAnimationEvent(v);
                eventRefreshPageClicked();

                initInterstitialAds();
            }
        });
    }

    /**
     * Resets all four tab buttons to the header colour, then gives only the button at index n the
     * app background. A null view skips the click animation, as the initial selection in onCreate
     * does. An n outside 0 to 3 leaves every button unhighlighted. Every call also runs
     * initInterstitialAds.
     */
    private void setSelectedButtonClicked(View v, int n)
    {
        if ( v != null )
            libAnimation.addClickAnimationEvent(v);
        initInterstitialAds();

        btn_pool.setBackgroundColor( getResources().getColor( R.color.background_header ) );
        btn_report.setBackgroundColor( getResources().getColor( R.color.background_header ) );
        btn_worker.setBackgroundColor( getResources().getColor( R.color.background_header ) );
        btn_payout.setBackgroundColor( getResources().getColor( R.color.background_header ) );

        switch ( n )
        {
            case 0:
                btn_pool.setBackgroundColor( getResources().getColor( R.color.background_app ) );
                break;

            case 1:
                btn_report.setBackgroundColor( getResources().getColor( R.color.background_app ) );
                break;

            case 2:
                btn_worker.setBackgroundColor( getResources().getColor( R.color.background_app ) );
                break;

            case 3:
                btn_payout.setBackgroundColor( getResources().getColor( R.color.background_app ) );
                break;
        }
    }


    @Override
    public void onResume()
    {
        super.onResume();

        // When needToCreateNewRequest reports that a new request is due for the stored time, the
        // time is reset to now before the forced miner call. Later checks therefore measure from
        // this request.
        if ( libCrypto.needToCreateNewRequest(curProvider.requestTime) )
        {
            curProvider.requestTime = libDate.getCurrentTimeInLong();
            callApiTabMiner(true);
        }

        initInterstitialAds();
    }

    public void updatePageTitle()
    {
        tv_pool_name.setText( curWallet.pool.getCryptoName() );
    }

    public void updateUrlTxHash()
    {
        // Looks up the transaction URL keyed by the pool's first crypto key.
        HashMap<String, String> pools_link_list = mCrypto.createListCryptoTransactionUrlServer();
        urlTxHash  = pools_link_list.get( curWallet.pool.getCryptoKey(0) );
    }

    @Override
    protected void onCreate( Bundle savedInstanceState  )
    {
        super.onCreate(savedInstanceState);

        setContentView( R.layout.ui_miner );
        Bundle iBundle = getIntent().getExtras();
        // The extras bundle is dereferenced without a check, so callers must start this activity
        // with a walletId extra.
        String walletId = iBundle.getString("walletId");

        initBase( R.string.app_data );

        // Built from preference_read after initBase has run.
        settings = new mAppSettings( preference_read );

        readCurrentWallet(walletId);

        HashMap<String, String> pools_link_list = mCrypto.createListCryptoTransactionUrlServer();
        urlTxHash  = pools_link_list.get( curWallet.pool.getCryptoKey(0) );

        // The second transaction URL is set only for dual-mining wallets, from the pool's second
        // crypto key; otherwise it is null.
        if ( curWallet.isDualMining() )
            urlTxHash2  = pools_link_list.get( curWallet.pool.getCryptoKey(1) );
        else
            urlTxHash2 = null;

        curProvider =  new mProvider(this);
        // The provider is bound to this wallet before its exchanges are assigned and before any
        // API call uses it.
        curProvider.initPoolVariable( curWallet );


        curProvider.curExchangePrimary = new mExchangeCoincap();
        // Both currencies come from preferences, with fallbacks of US dollar/USD for the primary
        // and euro/EUR for the secondary.
        curProvider.curExchangePrimary.setExchangerId( getPref("CurrencyId", "united-states-dollar") );
        curProvider.curExchangePrimary.setExchangerTo( getPref("CurrencySymbol", "USD") );



        curProvider.curExchangeSecondary = new mExchangeCoincap();
        curProvider.curExchangeSecondary.setExchangerId(getPref("CurrencyId2", "euro"));
        curProvider.curExchangeSecondary.setExchangerTo(getPref("CurrencySymbol2", "EUR"));

        tv_pool_logo    = findViewById( R.id.tv_pool_logo );
        tv_pool_name    = findViewById( R.id.tv_pool_name );

        btn_pool        = findViewById(R.id.btn_pool);
        btn_report      = findViewById(R.id.btn_report);
        btn_worker      = findViewById(R.id.btn_worker);
        btn_payout      = findViewById(R.id.btn_payout);
        btn_sync    = findViewById( R.id.btn_sync );

        tv_pool_name.setText(curWallet.pool.getCryptoName());
        tv_pool_logo.setImageResource( curWallet.pool.getPoolsImage( context ) );
        tv_pool_logo.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                eventBackClicked();
            }
        });

        eventButtonClicked();



        // Opens on the miner report tab with no click animation, because the view passed is null.
        setSelectedButtonClicked(null, 1);
        showFragmentMiner();

        initBannerAds();
    }


    private void showFragmentPool()
    {
        if ( fragPool == null )
            fragPool = new fragmentPool();
        // replace swaps out whatever fragment the container holds, and the field keeps this
        // instance for later reuse.
        getSupportFragmentManager().beginTransaction().replace(R.id.layout_fragment, fragPool).commit();
        fragment_view = showFragment.frag_pool;
    }

    private void showFragmentMiner()
    {
        if ( fragMiner == null )
            fragMiner = new fragmentMiner();
        getSupportFragmentManager().beginTransaction().replace(R.id.layout_fragment, fragMiner).commit();
        fragment_view = showFragment.frag_miner;
    }

    private void showFragmentWorker()
    {
        if ( fragWorker == null )
            fragWorker = new fragmentWorker();
        getSupportFragmentManager().beginTransaction().replace(R.id.layout_fragment, fragWorker).commit();
        fragment_view = showFragment.frag_worker;
    }

    private void showFragmenPayout()
    {
        if ( fragPayout == null )
            fragPayout = new fragmentPayout();
        getSupportFragmentManager().beginTransaction().replace(R.id.layout_fragment, fragPayout).commit();
        fragment_view = showFragment.frag_payout;
    }

    private void createProgressDialog()
    {
        pDialog = new myProgressDialog(context);
        pDialog.setDescriptionText("Loading ...");
        pDialog.setCancelable(true);
        pDialog.show();
    }

    /**
     * Only the miner tab decides by request age. A forced call always opens a dialog and calls the
     * provider.
     */
    public void callApiTabMiner( boolean  bforce_call )
    {
        if ( libCrypto.needToCreateNewRequest(curProvider.requestTime) || bforce_call )
        {
            createProgressDialog();
            curProvider.apiMinerInfo(curWallet);
        }
    }

    public void callApiTabPool( boolean  bforce_call )
    {
        // Pool data is refetched when the recorded active-miner count is zero or below, or when
        // forced.
        if ( curProvider.pools.poolActiveMiners <= 0 || bforce_call  )
        {
            createProgressDialog();
            curProvider.apiNetwordkAndPoolInfo(curWallet);
        }
    }

    public void callApiTabWorkers( boolean  bforce_call )
    {
        // Worker data is refetched when the provider reports none exists, or when forced.
        if ( curProvider.workersDataExist() == false || bforce_call  )
        {
            createProgressDialog();
            curProvider.apiWorkerList(curWallet);
        }
    }

    public void callApiTabPayouts( boolean  bforce_call )
    {
        // Payout data is refetched when the payout count is zero or below, or when forced.
        if ( curProvider.getPayoutsCount() <= 0 || bforce_call  )
        {
            createProgressDialog();
            curProvider.apiPayouts(curWallet);
        }
    }


    @Override
    public void updateFragmentView()
    {
        // For the miner tab, a redraw also writes the wallet data contents and calls
        // updateWidgetFromActivity. The pool, worker and payout tabs redraw and then close the
        // loading dialog.
        switch ( fragment_view )
        {
            case frag_pool:
                if ( fragPool != null )
                    fragPool.updateView();
                closeDialogProgressbar();
                break;



            case frag_miner:
                if ( fragMiner != null )
                {
                    fragMiner.updateView();
                    writeWalletDataContents(true);
                    updateWidgetFromActivity();
                }
                break;

            case frag_worker:
                if ( fragWorker != null )
                    fragWorker.updateView();
                closeDialogProgressbar();
                break;

            case frag_payout:

                if ( fragPayout != null )
                    fragPayout.updateView();
                closeDialogProgressbar();
                break;
        }
    }

    public void closeDialogProgressbar()
    {
        // pDialog is cleared only after dismiss succeeds. Any exception is printed and swallowed,
        // which leaves the field set.
        try
        {
            if ( pDialog != null )
            {
                pDialog.dismiss();
                pDialog = null;
            }
        }
        catch ( Exception e )
        {
            e.printStackTrace();
        }
    }

    private void  eventRefreshPageClicked()
    {
        // Forces a reload of the tab named by fragment_view, which bypasses each tab's staleness
        // or data-present check.
        switch ( fragment_view )
        {
            case frag_pool:
                //Mining Pool
                callApiTabPool(true);

                break;



            case frag_miner:
                callApiTabMiner(true);
                break;

            case frag_worker:
                callApiTabWorkers( true );
                break;

            case frag_payout:
                callApiTabPayouts( true );
                break;
        }
    }
}

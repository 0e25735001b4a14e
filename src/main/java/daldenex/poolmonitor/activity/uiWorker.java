/*
 * Shows the details of one worker of a wallet. onCreate reads the "walletId" extra and a parcelled
 * worker, loads the wallet, and builds a provider used only by this screen. It primes the provider
 * with the wallet, requests the worker's details, and seeds curWorker with the parcel so the first
 * draw has values. updateView fills the text fields and both charts from the provider on the UI
 * thread, and updateFragmentView, the base-class hook, reruns it. Two tab labels switch which of
 * the two charts is visible.
 */
package daldenex.poolmonitor.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.YAxis;

import daldenex.poolmonitor.R;
import daldenex.poolmonitor.base.baseCrypto;
import daldenex.poolmonitor.cryptolib.libChart;
import daldenex.poolmonitor.lib.libAnimation;
import daldenex.poolmonitor.model.mAppSettings;
import daldenex.poolmonitor.provider.mProvider;
import daldenex.poolmonitor.provider.mWorkerParcel;

public class uiWorker extends baseCrypto {
    TextView btn_toolbar_back, toolbar_title;
    TextView tv_current_hashrate_title, tv_average_hashrate_title;

    LinearLayout layout_hashrate_reported;
    TextView tv_reported_hashrate, tv_current_hashrate, tv_average_hashrate, tv_worker_valid, tv_worker_stale, tv_worker_invalid, tv_stamp_datetime, tv_stamp_last_seen;

    /**
     * Tab labels that choose between the hashrate and shares charts.
     */
    TextView miner_chart_hashrate, miner_chart_shares;
    LineChart chart_hashrate;
    BarChart chart_shares;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        eventBackClicked();
    }

    @Override
    public boolean onKeyDown(int keycode, KeyEvent e) {
        switch (keycode) {
            case KeyEvent.KEYCODE_BACK:
                eventBackClicked();
                break;
        }
        return super.onKeyDown(keycode, e);
    }

    public void eventBackClicked() {
        finish();
    }

    private void initView() {
        btn_toolbar_back = findViewById(R.id.btn_toolbar_back);
        toolbar_title = findViewById(R.id.toolbar_title);

        tv_current_hashrate_title = findViewById(R.id.tv_current_hashrate_title);
        tv_average_hashrate_title = findViewById(R.id.tv_average_hashrate_title);
        layout_hashrate_reported = findViewById(R.id.layout_hashrate_reported);
        tv_reported_hashrate = findViewById(R.id.tv_reported_hashrate);
        tv_current_hashrate = findViewById(R.id.tv_current_hashrate);
        tv_average_hashrate = findViewById(R.id.tv_average_hashrate);
        tv_worker_valid = findViewById(R.id.tv_worker_valid);
        tv_worker_invalid = findViewById(R.id.tv_worker_invalid);
        tv_worker_stale = findViewById(R.id.tv_worker_stale);
        tv_stamp_datetime = findViewById(R.id.tv_stamp_datetime);
        tv_stamp_last_seen = findViewById(R.id.tv_stamp_last_seen);

        // Requires curProvider.curWorker, which onCreate assigns before calling initView.
        toolbar_title.setText(curProvider.curWorker.getWorkerName());

        btn_toolbar_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                eventBackClicked();
            }
        });

        // The reported-hashrate row appears only when the wallet's pool reports that value.
        if (curWallet.pool.getPoolReported()) {
            layout_hashrate_reported.setVisibility(View.VISIBLE);
        } else { // hide the standard reported layout
            layout_hashrate_reported.setVisibility(View.GONE);
        }

        // -------------- chart --------------
        miner_chart_hashrate = findViewById(R.id.miner_chart_hashrate);
        miner_chart_shares = findViewById(R.id.miner_chart_shares);

        // When the provider disables the shares chart its tab is hidden, leaving the hashrate
        // chart as the only one reachable.
        if (curProvider.showSharesChart) {
            miner_chart_shares.setVisibility(View.VISIBLE);
        } else {
            miner_chart_shares.setVisibility(View.GONE);
        }

        chart_hashrate = findViewById(R.id.chart_hashrate);
        chart_shares = findViewById(R.id.chart_shares);

        // Each tab swaps the selected and unselected colours and makes only its own chart visible,
        // so exactly one chart shows after a click.
        miner_chart_hashrate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // add animation
                libAnimation.addClickAnimationEvent(view);
                // main body...
                miner_chart_hashrate.setBackgroundColor(getResources().getColor(R.color.background_selected_chart));
                miner_chart_shares.setBackgroundColor(getResources().getColor(R.color.background_unselected_chart));
                chart_hashrate.setVisibility(View.VISIBLE);
                chart_shares.setVisibility(View.GONE);
            }
        });
        miner_chart_shares.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // add animation
                libAnimation.addClickAnimationEvent(view);
                // main body
                miner_chart_hashrate.setBackgroundColor(getResources().getColor(R.color.background_unselected_chart));
                miner_chart_shares.setBackgroundColor(getResources().getColor(R.color.background_selected_chart));
                chart_hashrate.setVisibility(View.GONE);
                chart_shares.setVisibility(View.VISIBLE);
            }
        });

        // Hash Chart
        initHashrateChart();
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ui_worker);

        Bundle bundle = getIntent().getExtras();
        String wallet_id = bundle.getString("walletId");

        // The "workerId" extra must hold a non-null mWorkerParcel; its id or name drives the
        // details request.
        mWorkerParcel workerParcel = bundle.getParcelable("workerId");

        initBase(R.string.app_data);
        // Built only after initBase, from preference_read.
        settings = new mAppSettings(preference_read);

        // run this process with current wallet
        readCurrentWallet(wallet_id);

        // create fetch data for this activity only...
        curProvider = new mProvider(this);
        // The provider is primed with the wallet's pool before any request is made.
        curProvider.initPoolVariable(curWallet);
        curProvider.apiWorkerDetails(curWallet, workerParcel.getWorkerIdOrName());
        // The parcelled worker becomes curWorker, so initView and updateView can show its values
        // straight away.
        curProvider.curWorker = workerParcel;

        // init UI
        initView();
        // update view
        updateView();

        // -------------- banner ---------------
        initBannerAds();
        initInterstitialAds();
    }

    @Override
    public void updateFragmentView() {
        updateView();
    }

    public void updateView() {
        // Posting to the UI thread lets updateView be called from any thread, including through
        // updateFragmentView.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // contents ...
                updateContentsView();

                // Both charts use the pool's crypto unit; the hashrate chart also gets the pool's
                // reported flag.
                libChart.updateChartHashrateView(context, curWallet.pool.getCryptoUnit(), chart_hashrate, curProvider, curWallet.pool.poolReported);
                libChart.updateChartSharesView(context, curWallet.pool.getCryptoUnit(), chart_shares, curProvider);
            }
        });
    }

    private void updateContentsView() {
        // Section titles come from the provider's labels, and every value below comes from
        // curProvider.curWorker.
        tv_current_hashrate_title.setText(curProvider.currentLabelTitle);
        tv_average_hashrate_title.setText(curProvider.averageLabelTitle);
        tv_reported_hashrate.setText(curProvider.curWorker.getReportedHashrate());
        tv_current_hashrate.setText(curProvider.curWorker.getCurrentHashrate());
        tv_average_hashrate.setText(curProvider.curWorker.getAverageHashrate());
        tv_stamp_datetime.setText(curProvider.curWorker.getLastSeenSharesDateTime());
        tv_stamp_last_seen.setText(curProvider.curWorker.getLastSeenShares());
        tv_worker_valid.setText(curProvider.curWorker.getValidShares());
        tv_worker_stale.setText(curProvider.curWorker.getStaleShares());
        tv_worker_invalid.setText(curProvider.curWorker.getInvalidShares());
    }

    private void initHashrateChart() {
        // Only the hashrate chart is configured here: it can be dragged but not scaled, and its
        // description is hidden.
        chart_hashrate.setDragEnabled(true);
        Description chart_description = chart_hashrate.getDescription();
        chart_description.setEnabled(false);
        chart_hashrate.setScaleEnabled(false);

        YAxis y_left = chart_hashrate.getAxisLeft();
        y_left.setTextColor(getResources().getColor(R.color.colorWhite));
        // Both y axes get white labels and an automatic minimum.
        y_left.resetAxisMinimum();
        YAxis y_right = chart_hashrate.getAxisRight();
        y_right.setTextColor(getResources().getColor(R.color.colorWhite));
        y_right.resetAxisMinimum();
        // The right axis steps in whole units and draws no grid lines, so only the left axis grid
        // shows.
        y_right.setGranularity(1f);
        y_right.setDrawGridLines(false);
        chart_hashrate.setDrawMarkers(true);
    }
}

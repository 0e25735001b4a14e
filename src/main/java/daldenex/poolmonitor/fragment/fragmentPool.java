/*
 * Shows network and pool statistics, coin-to-currency and BTC price lines, and a coin reward chart
 * for the current wallet's pool. It follows the same lifecycle pattern as the other tabs:
 * onCreateView takes the shared references from the uiMiner activity, and onActivityCreated binds
 * the views, refreshes them and requests the pool data. The chart is configured and shown only if
 * the provider's coin history is valid when the view is created. updateView posts both the text
 * refresh and the chart update to the UI thread.
 */
package daldenex.poolmonitor.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.YAxis;

import daldenex.poolmonitor.R;
import daldenex.poolmonitor.activity.uiMiner;
import daldenex.poolmonitor.cryptolib.libChart;
import daldenex.poolmonitor.model.mWallet;
import daldenex.poolmonitor.provider.mProvider;

public class fragmentPool extends Fragment {

    /**
     * These are set in onCreateView from the activity; all later methods depend on them.
     */
    Context context;
    uiMiner ui;
    mProvider curProvider;
    mWallet curWallet;

    /* UI */
    TextView tv_network_block_time_title;
    TextView tv_pool_active_workers_title;
    TextView tv_network_difficulty;
    TextView tv_network_hashrate;
    TextView tv_network_block_time;
    TextView tv_pool_hashrate;
    TextView tv_pool_active_miners;
    TextView tv_pool_active_workers;
    TextView tv_pool_blocks_per_hour;
    TextView tv_pool_last_mined;
    TextView tv_pool_blocks_per_hour_label;
    TextView tv_pool_last_mined_label;
    TextView tv_coin_per_cur1_label;
    TextView tv_coin_per_cur2_label;
    TextView tv_btc_per_cur1_label;
    TextView tv_coin_per_cur1;
    TextView tv_coin_per_cur2;
    TextView tv_btc_per_cur1;
    /**
     * Holds the reward chart and its title. It is visible only when the coin history was valid at
     * view creation.
     */
    LinearLayout layout_coin_reward;
    TextView tv_coin_reward_title;
    LineChart chart_coin_reward;

    private void initView(View v) {
        tv_network_block_time_title = v.findViewById(R.id.tv_network_block_time_title);
        tv_pool_active_workers_title = v.findViewById(R.id.tv_pool_active_workers_title);
        tv_network_difficulty = v.findViewById(R.id.tv_network_difficulty);
        tv_network_hashrate = v.findViewById(R.id.tv_network_hashrate);
        tv_network_block_time = v.findViewById(R.id.tv_network_block_time);
        tv_pool_hashrate = v.findViewById(R.id.tv_pool_hashrate);
        tv_pool_active_miners = v.findViewById(R.id.tv_pool_active_miners);
        tv_pool_active_workers = v.findViewById(R.id.tv_pool_active_workers);
        tv_pool_blocks_per_hour = v.findViewById(R.id.tv_pool_blocks_per_hour);
        tv_pool_last_mined = v.findViewById(R.id.tv_pool_last_mined);

        tv_pool_blocks_per_hour_label = v.findViewById(R.id.tv_pool_blocks_per_hour_label);
        tv_pool_last_mined_label = v.findViewById(R.id.tv_pool_last_mined_label);
        tv_coin_per_cur1_label = v.findViewById(R.id.tv_coin_per_cur1_label);
        tv_coin_per_cur2_label = v.findViewById(R.id.tv_coin_per_cur2_label);
        tv_btc_per_cur1_label = v.findViewById(R.id.tv_btc_per_cur1_label);

        tv_coin_per_cur1 = v.findViewById(R.id.tv_coin_per_cur1);
        tv_coin_per_cur2 = v.findViewById(R.id.tv_coin_per_cur2);
        tv_btc_per_cur1 = v.findViewById(R.id.tv_btc_per_cur1);
        layout_coin_reward = v.findViewById(R.id.layout_coin_reward);
        chart_coin_reward = v.findViewById(R.id.chart_coin_reward);
        tv_coin_reward_title = v.findViewById(R.id.tv_coin_reward_title);

        // This check happens once. INVISIBLE keeps the section's space in the layout, whereas GONE
        // would collapse it.
        if (curProvider.coinHistory.isValid()) {
            initRewardChart();
            layout_coin_reward.setVisibility(View.VISIBLE);
        } else {
            layout_coin_reward.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * The chart update runs on every refresh whatever the result of the coin history check in
     * initView. That check only controls visibility and axis setup.
     */
    public void updateView() {
        ui.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                updateFragmentView();
                libChart.updateChartCoinReward(context, curWallet.pool.getCryptoUnit(), chart_coin_reward, curProvider);
            }
        });
    }

    /**
     * Fills every text view from the provider's current values and titles. Nothing is cached, so
     * each call reflects whatever the provider holds at that moment.
     */
    private void updateFragmentView() {
        tv_network_block_time_title.setText(curProvider.networkBlockTimeTitle);
        tv_pool_active_workers_title.setText(curProvider.activeWorkerTitle);
        tv_network_difficulty.setText(curProvider.pools.getNetworkDifficulty());
        tv_network_hashrate.setText(curProvider.pools.getNetworkHashrate(curWallet.pool.getCryptoUnit()));
        tv_network_block_time.setText(curProvider.pools.getNetworkBlockTime());
        tv_pool_hashrate.setText(curProvider.pools.getPoolHashrate(curWallet.pool.getCryptoUnit()));
        tv_pool_active_miners.setText(curProvider.pools.getPoolActiveMiners());
        tv_pool_active_workers.setText(curProvider.pools.getPoolActiveWorkers());
        tv_pool_blocks_per_hour.setText(curProvider.pools.getBlocksPerHour());
        tv_pool_last_mined.setText(curProvider.pools.getLastBlockMinedInfo());

        tv_pool_blocks_per_hour_label.setText(curProvider.poolBlockPerHourTitle);
        tv_pool_last_mined_label.setText(curProvider.poolLastMinedBlockTitle);
        // The currency headers use the unit at index 0, the first coin of the pool.
        tv_coin_per_cur1_label.setText(curProvider.getCoinPerCurrencyPrimaryHeader(curWallet.pool.getCryptoUnit(0)));
        tv_coin_per_cur1.setText(curProvider.getCoinPerCurrency1());
        tv_coin_per_cur2_label.setText(curProvider.getCoinPerCurrencySecondaryHeader(curWallet.pool.getCryptoUnit(0)));
        tv_coin_per_cur2.setText(curProvider.getCoinPerCurrency2());
        tv_btc_per_cur1_label.setText(curProvider.getBtcPerPrimaryCurrencyHeader());
        tv_btc_per_cur1.setText(curProvider.getBtcPerCurrency1());
        // Combines a localized string with the fixed text "per Day" and the provider's reference
        // hashrate. For example, it gives "<coin_reward_info> per Day (<reference>)".
        tv_coin_reward_title.setText(String.format("%s per Day (%s)", context.getString(R.string.coin_reward_info), curProvider.getRewardHashrateReferenceAsString()));
    }

    /* helper */
    private void initRewardChart() {
        // enable touch gestures
        chart_coin_reward.setDragEnabled(true);
        // Hides the chart's description label.
        chart_coin_reward.getDescription().setEnabled(false);

        // With dragging on and scaling off, the user can pan the chart but not pinch-zoom it.
        chart_coin_reward.setScaleEnabled(false);

        YAxis left_axis = chart_coin_reward.getAxisLeft();
        left_axis.setTextColor(getResources().getColor(R.color.colorWhite)); // left y-axis
        // Clears any fixed minimum so the left axis computes its lower bound from the data.
        left_axis.resetAxisMinimum();

        YAxis right_axis = chart_coin_reward.getAxisRight();
        right_axis.setTextColor(getResources().getColor(R.color.colorWhite)); // right y-axis
        right_axis.resetAxisMinimum();
        // Grid lines come from the left axis only, so two grids are not drawn over each other.
        right_axis.setDrawGridLines(false);

        chart_coin_reward.setDrawMarkers(true);
    }


    /* lifecycle */

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The views are bound first, then filled from the current provider data, and only then is
        // the pool call requested.
        initView(getView());
        updateView();
        ui.callApiTabPool(false);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_pool, container, false);

        // The cast fails with ClassCastException if the host activity is not a uiMiner.
        ui = (uiMiner) getActivity();
        context = ui.context;
        curProvider = ui.curProvider;
        curWallet = ui.curWallet;

        return rootView;
    }
}

/*
 * Checks a Newpool wallet from its main-list row through the report, worker, payout and pool tabs.
 * The worker screen is refused. The earning is derived from the chart's average hashrate, the
 * network difficulty and the last block reward. That figure then feeds the currency value and the
 * time to the next payout.
 */
package daldenex.poolmonitor.provider.newpool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;

import daldenex.poolmonitor.R;
import daldenex.poolmonitor.activity.uiMiner;
import daldenex.poolmonitor.provider.ProviderTest;

import org.junit.Test;

/**
 * A worker counts live within 20 min of its last share and is left out after 20 days, both against
 * the clock: the fixture's live worker lies in 2100, the other one is left out.
 */
public class NewpoolTest extends ProviderTest {

    @Test
    public void walletRowMinerTabsAndNoWorkerDetail() {
        View row = mainList(5801, "Rc0ffee");
        waitForText(row, R.id.tv_balance, "5.00000 RVN");
        assertShown(row, R.id.tv_hashrate, "26.00 MH/s");
        assertShown(row, R.id.tv_workers, "1");
        assertShown(row, R.id.tv_workers_died, "0");

        uiMiner miner = openMiner();
        View tab = miner.findViewById(R.id.layout_fragment);
        // 25 MH/s * 86400 s / 2^32 / difficulty 100000 * last reward 2500 RVN a day
        waitForText(tab, R.id.tv_earning_day_coin, "12.5729");
        // 25e6 * 86400 / 2^32 is about 502.9, / 100000 gives 0.005029, and * 2500 gives 12.5729
        // RVN. At 0.02 USD per RVN (5 RVN shown as 0.1 USD) that is 0.2515 USD.
        assertShown(tab, R.id.tv_earning_day_cur1, "0.2515");
        waitForText(tab, R.id.tv_min_payout, "(min : 10.0000 RVN)");
        // (10 - 5) RVN at 12.5729 RVN a day takes about 0.3977 days, or 9.54 h, which reads as 9h
        // 32m.
        assertShownStart(tab, R.id.tv_next_payout, "9h 32m ");
        assertShown(tab, R.id.tv_unpaid_balance, "5.00000 RVN / 0.1 USD");
        // Given no values, the check expects the immature balance to be empty.
        assertShown(tab, R.id.tv_immature_balance);
        assertShown(tab, R.id.tv_current_hashrate, "26.00 MH/s");
        assertShown(tab, R.id.tv_average_hashrate, "25.00 MH/s");
        assertShown(tab, R.id.tv_valid, "90");
        assertPoints(2, tab, R.id.chart_hashrate);
        // Both the hashrate chart and the shares chart get two points.
        assertPoints(2, tab, R.id.chart_shares);

        tab = tabShowing(miner, R.id.btn_worker, R.id.tv_worker_name, "rig-a");
        assertShown(tab, R.id.tv_worker_current, "26.00 MH/s");
        assertShown(tab, R.id.tv_worker_died, "0");
        assertNull(openWorker(miner));
        assertEquals("No detail worker available for 'Newpool' Pool", lastToast());

        tab = tabShowing(miner, R.id.btn_payout, R.id.tv_payouts_coin, "1.00000");
        assertShown(tab, R.id.tv_payouts_coin, "1.00000", "0.50000");
        assertShown(tab, R.id.tv_payout_last_duration, "24 h");
        // 1 + 0.5 = 1.5, over the 24 h window shown above.
        assertShown(tab, R.id.tv_payout_last_total, "1.5000");

        tab = tabShowing(miner, R.id.btn_pool, R.id.tv_pool_active_miners, "1200");
        assertShown(tab, R.id.tv_pool_hashrate, "5.00 TH/s");
        assertShown(tab, R.id.tv_pool_active_workers, "3000");
        assertShown(tab, R.id.tv_pool_blocks_per_hour, "2500.00");
        assertShown(tab, R.id.tv_network_difficulty, "100.00 k");
        assertShown(tab, R.id.tv_network_block_time, "60.0000 s");
    }
}

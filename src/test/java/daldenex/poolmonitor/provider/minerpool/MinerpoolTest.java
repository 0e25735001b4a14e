/*
 * Walks one Minerpool wallet through the app against canned pool data and checks the text each
 * screen shows. The test reads the wallet's row in the main list first. It then opens the miner
 * screen and visits the report, payout, pool and worker tabs in that order, ending on the refused
 * worker detail. Each stage starts with a wait for one value, because the screens fill in after
 * their loads; the checks that follow read the same finished load.
 */
package daldenex.poolmonitor.provider.minerpool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;

import daldenex.poolmonitor.R;
import daldenex.poolmonitor.activity.uiMiner;
import daldenex.poolmonitor.provider.ProviderTest;

import org.junit.Test;

public class MinerpoolTest extends ProviderTest {

    /**
     * RVN: the pool knows no dead workers; payouts are the wallet's share of each payment; the chart
     * keeps the last 24 hours, so the history lies ahead (2036).
     */
    @Test
    public void walletRowMinerTabsAndNoWorkerDetail() {
        View row = mainList(2401, "RFeed");
        waitForText(row, R.id.tv_balance, "50.00000 RVN");
        assertShown(row, R.id.tv_hashrate, "24.00 MH/s");
        assertShown(row, R.id.tv_workers, "2");
        assertShown(row, R.id.tv_workers_died, "0");

        uiMiner miner = openMiner();
        View tab = miner.findViewById(R.id.layout_fragment);
        // The earning is waited for first, so the whole report tab has loaded before the other
        // values are read.
        waitForText(tab, R.id.tv_earning_day_coin, "720.0000");
        assertShown(tab, R.id.tv_earning_day_cur1, "14.4");
        // 50 RVN shown as 1 USD is a price of 0.02 USD. The same price turns 720 RVN a day into
        // 14.4 USD and 10 immature RVN into 0.2 USD.
        assertShown(tab, R.id.tv_unpaid_balance, "50.00000 RVN / 1 USD");
        assertShown(tab, R.id.tv_immature_balance, "10.00000 RVN / 0.2 USD");
        assertShown(tab, R.id.tv_min_payout, "(min : 20.0000 RVN)");
        assertShown(tab, R.id.tv_current_hashrate, "24.00 MH/s");
        assertShown(tab, R.id.tv_average_hashrate, "23.00 MH/s");
        assertShown(tab, R.id.tv_valid, "400");
        assertPoints(2, tab, R.id.chart_hashrate);

        // tabShowing switches to the payout tab and waits for its first payout, so the list has
        // arrived before both rows and the total are read.
        tab = tabShowing(miner, R.id.btn_payout, R.id.tv_payouts_coin, "100.00000");
        assertShown(tab, R.id.tv_payouts_coin, "100.00000", "200.00000");
        assertShown(tab, R.id.tv_payout_last_total, "1000.0000");

        tab = tabShowing(miner, R.id.btn_pool, R.id.tv_pool_active_miners, "1200");
        assertShown(tab, R.id.tv_pool_active_workers, "3400");
        assertShown(tab, R.id.tv_pool_hashrate, "5.00 GH/s");
        assertShown(tab, R.id.tv_pool_blocks_per_hour, "2500.00");
        assertShown(tab, R.id.tv_network_difficulty, "120.00 k");
        assertShown(tab, R.id.tv_network_hashrate, "9.00 TH/s");
        assertShown(tab, R.id.tv_network_block_time, "60.0000 s");

        tab = tabShowing(miner, R.id.btn_worker, R.id.tv_worker_name, "rig-a");
        assertShown(tab, R.id.tv_worker_name, "rig-a", "rig-b");
        assertShown(tab, R.id.tv_worker_current, "24.00 MH/s", "0.00000 H/s");
        assertShown(tab, R.id.tv_worker_died, "0");
        // The worker screen does not open: openWorker gives null, and the pool's name appears in
        // the toast instead.
        assertNull(openWorker(miner));
        assertEquals("No detail worker available for 'Minerpool' Pool", lastToast());
    }
}

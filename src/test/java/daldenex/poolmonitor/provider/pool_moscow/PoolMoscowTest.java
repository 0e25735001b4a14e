/*
 * Checks a Pool.Moscow wallet from its main-list row through the report, worker, payout and pool
 * tabs. The worker screen is refused. A second test uses the pool's ETC solo entry, whose minimum
 * payout and network figures differ from the first wallet's.
 */
package daldenex.poolmonitor.provider.pool_moscow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;

import daldenex.poolmonitor.R;
import daldenex.poolmonitor.activity.uiMiner;
import daldenex.poolmonitor.provider.ProviderTest;

import org.junit.Test;

public class PoolMoscowTest extends ProviderTest {

    @Test
    public void walletRowMinerTabsAndNoWorkerDetail() {
        View row = mainList(5601, "0xc0ffee");
        waitForText(row, R.id.tv_balance, "0.12000 ETH");
        assertShown(row, R.id.tv_hashrate, "250.00 MH/s");
        assertShown(row, R.id.tv_workers, "1");
        assertShown(row, R.id.tv_workers_died, "1");

        uiMiner miner = openMiner();
        View tab = miner.findViewById(R.id.layout_fragment);
        // earnings from whattomine's last reward at the average 240 MH/s: 0.0024 ETH a day
        waitForText(tab, R.id.tv_earning_day_coin, "0.0024");
        assertShown(tab, R.id.tv_earning_day_cur1, "4.8");
        // 0.12 ETH shown as 240 USD is 2000 USD per ETH. At that price 0.0024 ETH a day is 4.8 USD
        // and 0.005 ETH is 10 USD.
        assertShown(tab, R.id.tv_unpaid_balance, "0.12000 ETH / 240 USD");
        assertShown(tab, R.id.tv_immature_balance, "0.00500 ETH / 10 USD");
        assertShown(tab, R.id.tv_min_payout, "(min : 0.0200 ETH)");
        // The 0.12 ETH unpaid already exceeds the 0.02 ETH minimum, and the time left reads 0m.
        assertShownStart(tab, R.id.tv_next_payout, "0m ");
        assertShown(tab, R.id.tv_current_hashrate, "250.00 MH/s");
        assertShown(tab, R.id.tv_average_hashrate, "240.00 MH/s");
        assertPoints(2, tab, R.id.chart_hashrate);
        // Both charts get two points.
        assertPoints(2, tab, R.id.chart_shares);

        tab = tabShowing(miner, R.id.btn_worker, R.id.tv_worker_name, "rig-a");
        assertShown(tab, R.id.tv_worker_current, "150.00 MH/s", "0.00000 H/s");
        assertShown(tab, R.id.tv_worker_died, "1");
        assertNull(openWorker(miner));
        assertEquals("No detail worker available for 'Pool.Moscow' Pool", lastToast());

        tab = tabShowing(miner, R.id.btn_payout, R.id.tv_payouts_coin, "1.00000");
        assertShown(tab, R.id.tv_payouts_coin, "1.00000", "0.50000");
        assertShown(tab, R.id.tv_payout_last_duration, "24 h");
        // 1 + 0.5 = 1.5, over a 24 h window.
        assertShown(tab, R.id.tv_payout_last_total, "1.5000");

        tab = tabShowing(miner, R.id.btn_pool, R.id.tv_pool_active_miners, "1200");
        assertShown(tab, R.id.tv_pool_hashrate, "5.00 TH/s");
        // The pool tab shows blocks per hour as N/A while it still has the pool's hashrate.
        assertShown(tab, R.id.tv_pool_blocks_per_hour, "N/A");
        // The network difficulty is waited for on its own, unlike the pool figures read straight
        // after the tab's first value.
        waitForText(tab, R.id.tv_network_difficulty, "1.20 P");
        assertShown(tab, R.id.tv_network_hashrate, "900.00 TH/s");
    }

    /** The ETC SOLO pool has its own minimum payout, and ETC's network figures come from Ethermine's ETC host. */
    @Test
    public void etcSoloMinimumAndNetwork() {
        View row = mainList(5603, "0xc0ffee");
        waitForText(row, R.id.tv_balance, "0.12000 ETC");

        uiMiner miner = openMiner();
        // 0.5 ETC, against the 0.02 ETH minimum of the first test.
        waitForText(miner.findViewById(R.id.layout_fragment), R.id.tv_min_payout, "(min : 0.5000 ETC)");

        View tab = tabShowing(miner, R.id.btn_pool, R.id.tv_pool_active_miners, "12");
        assertShown(tab, R.id.tv_pool_hashrate, "50.00 GH/s");
        // As in the first test, the network figures are waited for apart from the pool figures.
        waitForText(tab, R.id.tv_network_difficulty, "300.00 T");
        assertShown(tab, R.id.tv_network_hashrate, "22.00 TH/s");
        assertShown(tab, R.id.tv_network_block_time, "13.5000 s");
    }
}

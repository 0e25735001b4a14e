/*
 * Takes one RTM wallet from its main-list row through the miner summary, payout, pool and worker
 * tabs. The miner screen is opened from the row, and each tab is entered through its button and
 * checked after a waiting check. The last step expects no per-worker screen: opening a worker
 * returns null and leaves a toast naming the pool.
 */
package daldenex.poolmonitor.provider.hashalot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;

import daldenex.poolmonitor.R;
import daldenex.poolmonitor.activity.uiMiner;
import daldenex.poolmonitor.provider.ProviderTest;

import org.junit.Test;

public class HashalotTest extends ProviderTest {

    /** RTM on a MiningCore API: the immature balance is the sum of the pending balance changes. */
    @Test
    public void walletRowMinerTabsAndNoWorkerDetail() {
        View row = mainList(2501, "RFeed");
        waitForText(row, R.id.tv_balance, "1000.00000 RTM");
        assertShown(row, R.id.tv_hashrate, "3.00 kH/s");
        assertShown(row, R.id.tv_workers, "2");
        assertShown(row, R.id.tv_workers_died, "0");

        uiMiner miner = openMiner();
        View tab = miner.findViewById(R.id.layout_fragment);
        waitForText(tab, R.id.tv_earning_day_coin, "1440.0000");
        // 1000 RTM shown as 1 USD gives 0.001 USD per RTM, so 1440 RTM a day is 1.44 USD.
        assertShown(tab, R.id.tv_earning_day_cur1, "1.44");
        assertShown(tab, R.id.tv_unpaid_balance, "1000.00000 RTM / 1 USD");
        // Here the immature balance equals the unpaid 1000 RTM, and so does its 1 USD value.
        assertShown(tab, R.id.tv_immature_balance, "1000.00000 RTM / 1 USD");
        assertShown(tab, R.id.tv_min_payout, "(min : 500.0000 RTM)");
        assertShown(tab, R.id.tv_current_hashrate, "3.00 kH/s");
        assertShown(tab, R.id.tv_average_hashrate, "3.00 kH/s");
        assertPoints(2, tab, R.id.chart_hashrate);

        tab = tabShowing(miner, R.id.btn_payout, R.id.tv_payouts_coin, "200.00000");
        assertShown(tab, R.id.tv_payouts_coin, "200.00000", "100.00000");
        // The two listed payouts add up to the total: 200 + 100 = 300 RTM.
        assertShown(tab, R.id.tv_payout_last_total, "300.0000");

        tab = tabShowing(miner, R.id.btn_pool, R.id.tv_pool_active_miners, "1200");
        // No active worker count comes from this pool, so the view shows N/A, while the miner
        // count is filled.
        assertShown(tab, R.id.tv_pool_active_workers, "N/A");
        assertShown(tab, R.id.tv_pool_hashrate, "5.00 GH/s");
        assertShown(tab, R.id.tv_pool_blocks_per_hour, "150.00");
        assertShown(tab, R.id.tv_network_difficulty, "120.00 k");
        assertShown(tab, R.id.tv_network_hashrate, "9.00 GH/s");

        tab = tabShowing(miner, R.id.btn_worker, R.id.tv_worker_name, "rig-a");
        assertShown(tab, R.id.tv_worker_name, "rig-a", "rig-b");
        // The rows give 2 + 1 kH/s, which is the 3 kH/s total of the wallet row.
        assertShown(tab, R.id.tv_worker_current, "2.00 kH/s", "1.00 kH/s");
        assertShown(tab, R.id.tv_worker_died, "0");
        // Opening a worker gives null, and the reason only shows up in the toast.
        assertNull(openWorker(miner));
        assertEquals("No detail worker available for 'Hashalot' Pool", lastToast());
    }
}

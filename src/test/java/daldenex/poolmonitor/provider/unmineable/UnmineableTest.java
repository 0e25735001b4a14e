/*
 * Drives an Unmineable wallet through the app's screens against canned pool replies and checks
 * what each one prints: the main-list row, the miner tab, then the worker, payout and pool tabs in
 * turn on the one miner screen. The figures arrive asynchronously, so each screen is first waited
 * on for one value before the rest are asserted at once.
 */
package daldenex.poolmonitor.provider.unmineable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;

import daldenex.poolmonitor.R;
import daldenex.poolmonitor.activity.uiMiner;
import daldenex.poolmonitor.provider.ProviderTest;

import org.junit.Test;

/** The address names the coin ("SHIB:0xunm"); every account request goes through the uuid looked up first. */
public class UnmineableTest extends ProviderTest {

    @Test
    public void walletRowMinerTabsAndNoWorkerDetail() {
        View row = mainList(4901, "SHIB:0xunm");
        waitForText(row, R.id.tv_workers_died, "1");
        assertShown(row, R.id.tv_balance, "1500000.00000 SHIB");
        assertShown(row, R.id.tv_hashrate, "100.00 MH/s");
        assertShown(row, R.id.tv_workers, "1");

        uiMiner miner = openMiner();
        View tab = miner.findViewById(R.id.layout_fragment);
        waitForText(tab, R.id.tv_earning_day_coin, "144000.0000");
        waitForText(tab, R.id.miner_chart_algo, " Algo: ethash ");
        assertShown(miner.findViewById(R.id.tv_pool_name), R.id.tv_pool_name, "SHIB");
        // All dollar figures share one price, 50,343,000 / 1,500,000 = 33.562 USD per SHIB, so the
        // daily 144,000 gives 4,832,928 and the immature 20,000 gives 671,240.
        assertShown(tab, R.id.tv_earning_day_cur1, "4,832,928");
        assertShown(tab, R.id.tv_unpaid_balance, "1500000.00000 SHIB / 50,343,000 USD");
        assertShown(tab, R.id.tv_immature_balance, "20000.00000 SHIB / 671,240 USD");
        assertShown(tab, R.id.tv_min_payout, "(min : 2000000.0000 SHIB)");
        assertShown(tab, R.id.tv_reported_hashrate, "100.00 MH/s");
        assertShownStart(tab, R.id.tv_next_payout, "3d 11h 20m ");
        assertPoints(2, tab, R.id.chart_hashrate);

        tab = tabShowing(miner, R.id.btn_worker, R.id.tv_worker_name, "rig-a");
        assertShown(tab, R.id.tv_worker_name, "rig-a", "rig-b");
        assertShown(tab, R.id.tv_worker_current, "100.00 MH/s", "0.00000 H/s");
        assertShown(tab, R.id.tv_worker_died, "1");
        // Unmineable has no per-worker detail, so opening a worker returns null and a toast naming
        // the pool is shown instead.
        assertNull(openWorker(miner));
        assertEquals("No detail worker available for 'Unmineable' Pool", lastToast());

        // 31 days apart, newest first
        tab = tabShowing(miner, R.id.btn_payout, R.id.tv_payouts_coin, "1000000.00000");
        assertShown(tab, R.id.tv_payouts_coin, "1000000.00000", "2000000.00000");
        // The total is the sum of the two listed payouts, 1,000,000 + 2,000,000.
        assertShown(tab, R.id.tv_payout_last_total, "3000000.0000");

        tab = tabShowing(miner, R.id.btn_pool, R.id.tv_pool_active_workers, "45000");
        assertShown(tab, R.id.tv_pool_blocks_per_hour, "12345678.00");
    }
}

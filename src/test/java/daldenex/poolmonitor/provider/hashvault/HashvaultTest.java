/*
 * Takes one XMR wallet from its main-list row through the miner summary, worker, payout and pool
 * tabs. The miner screen is opened from the row, and each tab is checked after a waiting check.
 * Some views on the summary and pool tabs get their own wait before the plain assertions that
 * follow them. Opening a worker returns null with a toast, because this pool has no per-worker
 * screen.
 */
package daldenex.poolmonitor.provider.hashvault;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;

import daldenex.poolmonitor.R;
import daldenex.poolmonitor.activity.uiMiner;
import daldenex.poolmonitor.provider.ProviderTest;

import org.junit.Test;

public class HashvaultTest extends ProviderTest {

    @Test
    public void walletRowMinerTabsAndNoWorkerDetail() {
        View row = mainList(3401, "4hv");
        waitForText(row, R.id.tv_balance, "0.25000 XMR");
        assertShown(row, R.id.tv_hashrate, "12.00 kH/s");
        assertShown(row, R.id.tv_workers, "1");
        assertShown(row, R.id.tv_workers_died, "1");

        uiMiner miner = openMiner();
        View tab = miner.findViewById(R.id.layout_fragment);
        waitForText(tab, R.id.tv_unpaid_balance, "0.25000 XMR / 40 USD");
        // This figure is waited on separately, so the checks below run only after it is shown.
        waitForText(tab, R.id.tv_earning_day_coin, "0.1728");
        // 0.25 XMR shown as 40 USD gives 160 USD per XMR, so 0.05 XMR is 8 USD.
        assertShown(tab, R.id.tv_immature_balance, "0.05000 XMR / 8 USD");
        assertShown(tab, R.id.tv_min_payout, "(min : 0.3000 XMR)");
        // 0.3 − 0.25 = 0.05 XMR at 0.1728 XMR a day takes 0.289 of a day, about 6 h 56.7 min, and
        // the start reads 6h 56m.
        assertShownStart(tab, R.id.tv_next_payout, "6h 56m ");
        assertShown(tab, R.id.tv_current_hashrate, "12.00 kH/s");
        assertShown(tab, R.id.tv_average_hashrate, "6.00 kH/s");
        assertShown(tab, R.id.tv_valid, "90");
        // 0.1728 XMR × 160 USD = 27.648 USD.
        assertShown(tab, R.id.tv_earning_day_cur1, "27.648");
        assertPoints(2, tab, R.id.chart_hashrate);

        tab = tabShowing(miner, R.id.btn_worker, R.id.tv_worker_name, "rig-a");
        // rig-a carries the full 12 kH/s, and the second row, at 0 H/s, is the died worker.
        assertShown(tab, R.id.tv_worker_current, "12.00 kH/s", "0.00000 H/s");
        assertShown(tab, R.id.tv_worker_died, "1");
        assertNull(openWorker(miner));
        assertEquals("No detail worker available for 'HashVault' Pool", lastToast());

        tab = tabShowing(miner, R.id.btn_payout, R.id.tv_payouts_coin, "0.30000");
        assertShown(tab, R.id.tv_payouts_coin, "0.30000", "0.20000");
        // 0.3 + 0.2 = 0.5 XMR.
        assertShown(tab, R.id.tv_payout_last_total, "0.5000");

        tab = tabShowing(miner, R.id.btn_pool, R.id.tv_pool_active_miners, "1200");
        assertShown(tab, R.id.tv_pool_hashrate, "5.00 MH/s");
        assertShown(tab, R.id.tv_pool_active_workers, "3400");
        // The network difficulty gets its own wait rather than a plain check.
        waitForText(tab, R.id.tv_network_difficulty, "300.00 G");
        assertShown(tab, R.id.tv_network_hashrate, "2.50 GH/s");
        assertShown(tab, R.id.tv_pool_blocks_per_hour, "0.60");
    }
}

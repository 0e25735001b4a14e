/*
 * Takes one NIM wallet from its main-list row through the miner summary, worker, payout and pool
 * tabs. On this summary tab, several views are waited on one by one, and then the remaining ones
 * are asserted. The worker tab lists rows without a per-worker screen, so opening one gives null
 * and a toast. The pool tab checks the last mined block by the start of its text.
 */
package daldenex.poolmonitor.provider.icemining;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;

import daldenex.poolmonitor.R;
import daldenex.poolmonitor.activity.uiMiner;
import daldenex.poolmonitor.provider.ProviderTest;

import org.junit.Test;

/** rig-a's last share lies in 2037: a worker is online while its last share is under 20 minutes old. */
public class IceminingTest extends ProviderTest {

    @Test
    public void walletRowMinerTabsAndNoWorkerDetail() {
        View row = mainList(3901, "NQ1");
        // The row waits on the hashrate, not the balance.
        waitForText(row, R.id.tv_hashrate, "140.00 kH/s");
        assertShown(row, R.id.tv_balance, "50.00000 NIM");
        assertShown(row, R.id.tv_workers, "1");
        assertShown(row, R.id.tv_workers_died, "1");

        uiMiner miner = openMiner();
        View tab = miner.findViewById(R.id.layout_fragment);
        waitForText(tab, R.id.tv_unpaid_balance, "50.00000 NIM / 3,108.55 USD");
        waitForText(tab, R.id.tv_min_payout, "(min : 100.0000 NIM)");
        waitForText(tab, R.id.tv_earning_day_coin, "1728.0000");
        waitForText(tab, R.id.tv_average_hashrate, "120.00 kH/s");
        // 50 NIM shown as 3,108.55 USD gives 62.171 USD per NIM, so 10 NIM is 621.71 USD.
        assertShown(tab, R.id.tv_immature_balance, "10.00000 NIM / 621.71 USD");
        // 100 − 50 = 50 NIM at 1728 NIM a day takes 0.0289 of a day, 41.7 minutes, and the start
        // reads 41m.
        assertShownStart(tab, R.id.tv_next_payout, "41m ");
        assertShown(tab, R.id.tv_current_hashrate, "140.00 kH/s");
        assertShown(tab, R.id.tv_valid, "90");
        // 1728 × 62.171 = 107,431.5, shown with a thousands separator and no decimals.
        assertShown(tab, R.id.tv_earning_day_cur1, "107,431");
        assertPoints(2, tab, R.id.chart_hashrate);

        tab = tabShowing(miner, R.id.btn_worker, R.id.tv_worker_name, "rig-a");
        assertShown(tab, R.id.tv_worker_current, "130.00 kH/s", "0.00000 H/s");
        assertShown(tab, R.id.tv_worker_died, "1");
        assertNull(openWorker(miner));
        // The missing worker screen shows up only as a null result and this toast.
        assertEquals("No detail worker available for 'Icemining' Pool", lastToast());

        tab = tabShowing(miner, R.id.btn_payout, R.id.tv_payouts_coin, "30.00000");
        assertShown(tab, R.id.tv_payouts_coin, "30.00000", "20.00000");
        // The two listed payouts are 30 and 20 NIM, but the total shown is 500.
        assertShown(tab, R.id.tv_payout_last_total, "500.0000");

        View pool = tabShowing(miner, R.id.btn_pool, R.id.tv_pool_active_miners, "1200");
        waitForText(pool, R.id.tv_network_difficulty, "300.00 k");
        // Only the start is compared, so whatever follows the separator is not checked.
        assertShownStart(pool, R.id.tv_pool_last_mined, "123456   ,   ");
        assertShown(pool, R.id.tv_network_hashrate, "25.00 GH/s");
        assertShown(pool, R.id.tv_network_block_time, "60.0000 s");
        assertShown(pool, R.id.tv_pool_blocks_per_hour, "2500.00");
    }
}

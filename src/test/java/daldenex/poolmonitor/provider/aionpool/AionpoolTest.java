/*
 * Runs one pool provider through ProviderTest's steps. A due wallet with pool id 3601 is refreshed
 * on the main screen, and its miner screen's tabs are then checked one at a time. Each tab is
 * opened with tabShowing, which waits for one marker text before the other fields are read. The
 * workers tab shows rows, but opening a worker is refused with a toast.
 */
package daldenex.poolmonitor.provider.aionpool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;

import daldenex.poolmonitor.R;
import daldenex.poolmonitor.activity.uiMiner;
import daldenex.poolmonitor.provider.ProviderTest;

import org.junit.Test;

public class AionpoolTest extends ProviderTest {

    @Test
    public void walletRowMinerTabsAndNoWorkerDetail() {
        View row = mainList(3601, "0xa10n");
        // The balance is awaited first, because the row's other fields fill in as each answer
        // arrives.
        waitForText(row, R.id.tv_balance, "4.00000 AION");
        assertShown(row, R.id.tv_hashrate, "240.00 H/s");
        assertShown(row, R.id.tv_workers, "2");
        assertShown(row, R.id.tv_workers_died, "0");

        uiMiner miner = openMiner();
        View tab = miner.findViewById(R.id.layout_fragment);
        // Fiat values are in USD at 63.52 per coin: 4 coins give 254.08 and 2 give 127.04.
        waitForText(tab, R.id.tv_unpaid_balance, "4.00000 AION / 254.08 USD");
        waitForText(tab, R.id.tv_earning_day_coin, "14.0000");
        assertShown(tab, R.id.tv_immature_balance, "2.00000 AION / 127.04 USD");
        assertShown(tab, R.id.tv_min_payout, "(min : 10.0000 AION)");
        // Only the start of the countdown is compared, because its seconds change while the test
        // runs.
        assertShownStart(tab, R.id.tv_next_payout, "10h 17m ");
        assertShown(tab, R.id.tv_current_hashrate, "240.00 H/s");
        assertShown(tab, R.id.tv_valid, "90");
        assertShown(tab, R.id.tv_earning_day_cur1, "889.27");
        assertPoints(2, tab, R.id.chart_hashrate);

        tab = tabShowing(miner, R.id.btn_worker, R.id.tv_worker_name, "rig-a");
        // Two worker rows are shown in layout order, at 150 and 90 H/s.
        assertShown(tab, R.id.tv_worker_current, "150.00 H/s", "90.00 H/s");
        assertShown(tab, R.id.tv_worker_died, "0");
        // No activity is started, so openWorker returns null and the toast names the pool instead.
        assertNull(openWorker(miner));
        assertEquals("No detail worker available for 'AionPool' Pool", lastToast());

        tab = tabShowing(miner, R.id.btn_payout, R.id.tv_payouts_coin, "3.00000");
        assertShown(tab, R.id.tv_payouts_coin, "3.00000", "2.00000");
        assertShown(tab, R.id.tv_payout_last_total, "20.0000");

        // The pool tab is checked last, and 1200 active miners marks that its answer has arrived.
        tab = tabShowing(miner, R.id.btn_pool, R.id.tv_pool_active_miners, "1200");
        assertShown(tab, R.id.tv_pool_hashrate, "5.00 MH/s");
        assertShown(tab, R.id.tv_network_difficulty, "3.00 M");
        assertShown(tab, R.id.tv_network_hashrate, "250.00 MH/s");
    }
}

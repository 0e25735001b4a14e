/*
 * Checks the Flockpool provider with an RTM wallet on the wallet row and every miner tab. It also
 * checks that asking for a worker's detail opens no screen and shows a toast. The tabs are
 * switched in order on one miner screen, and each is read after a wait on a field filled from
 * loaded data.
 */
package daldenex.poolmonitor.provider.flockpool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;

import daldenex.poolmonitor.R;
import daldenex.poolmonitor.activity.uiMiner;
import daldenex.poolmonitor.provider.ProviderTest;

import org.junit.Test;

public class FlockpoolTest extends ProviderTest {

    @Test
    public void walletRowMinerTabsAndNoWorkerDetail() {
        View row = mainList(2601, "RF1");
        // 250 RTM is 0.25 USD, so RTM is at 0.001 USD. That makes the 50 immature RTM 0.05 USD and
        // the day's 72 RTM 0.072 USD.
        waitForText(row, R.id.tv_balance, "250.00000 RTM");
        assertShown(row, R.id.tv_hashrate, "4.00 kH/s");
        assertShown(row, R.id.tv_workers, "1");
        assertShown(row, R.id.tv_workers_died, "1");

        uiMiner miner = openMiner();
        View tab = miner.findViewById(R.id.layout_fragment);
        waitForText(tab, R.id.tv_earning_day_coin, "72.0000");
        assertShown(tab, R.id.tv_unpaid_balance, "250.00000 RTM / 0.25 USD");
        assertShown(tab, R.id.tv_immature_balance, "50.00000 RTM / 0.05 USD");
        // The 250 RTM balance is still below the 500 minimum, yet no next-payout time is checked
        // here.
        assertShown(tab, R.id.tv_min_payout, "(min : 500.0000 RTM)");
        assertShown(tab, R.id.tv_current_hashrate, "4.00 kH/s");
        assertShown(tab, R.id.tv_average_hashrate, "3.00 kH/s");
        assertShown(tab, R.id.tv_valid, "100");
        assertShown(tab, R.id.tv_earning_day_cur1, "0.072");
        assertPoints(2, tab, R.id.chart_hashrate);

        tab = tabShowing(miner, R.id.btn_worker, R.id.tv_worker_name, "rig-a");
        assertShown(tab, R.id.tv_worker_current, "4.00 kH/s", "0.00000 H/s");
        assertShown(tab, R.id.tv_worker_died, "1");
        // No detail screen opens for this pool; a toast naming it is shown instead.
        assertNull(openWorker(miner));
        assertEquals("No detail worker available for 'Flockpool' Pool", lastToast());

        tab = tabShowing(miner, R.id.btn_payout, R.id.tv_payouts_coin, "100.00000");
        assertShown(tab, R.id.tv_payouts_coin, "100.00000", "50.00000");
        // 100 + 50 gives the 150.0000 total.
        assertShown(tab, R.id.tv_payout_last_total, "150.0000");

        tab = tabShowing(miner, R.id.btn_pool, R.id.tv_pool_active_miners, "120");
        assertShown(tab, R.id.tv_pool_hashrate, "2.50 MH/s");
        assertShown(tab, R.id.tv_pool_active_workers, "300");
        assertShown(tab, R.id.tv_network_hashrate, "300.00 MH/s");
        assertShown(tab, R.id.tv_network_difficulty, "250.00 k");
    }
}

/*
 * Checks the CrazyPool provider on the wallet row and every miner tab. It also checks that asking
 * for a worker's detail opens no screen and shows a toast instead. The tabs are switched in order
 * on one miner screen, and each is read after a wait on a field filled from loaded data.
 */
package daldenex.poolmonitor.provider.crazypool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;

import daldenex.poolmonitor.R;
import daldenex.poolmonitor.activity.uiMiner;
import daldenex.poolmonitor.provider.ProviderTest;

import org.junit.Test;

public class CrazyPoolTest extends ProviderTest {

    /**
     * ETH at 2000 USD gives 246.91 USD for 0.123456789 ETH and 345.6 USD for the day's 0.1728 ETH.
     * No next-payout time is checked for this pool.
     */
    @Test
    public void walletRowMinerTabsAndNoWorkerDetail() {
        View row = mainList(1201, "0xc0ffee");
        waitForText(row, R.id.tv_balance, "0.12346 ETH");
        assertShown(row, R.id.tv_hashrate, "260.00 MH/s");
        assertShown(row, R.id.tv_workers, "2");
        assertShown(row, R.id.tv_workers_died, "1");

        uiMiner miner = openMiner();
        View tab = miner.findViewById(R.id.layout_fragment);
        waitForText(tab, R.id.tv_unpaid_balance, "0.12346 ETH / 246.91 USD");
        assertShown(tab, R.id.tv_immature_balance, "0.00500 ETH / 10 USD");
        assertShown(tab, R.id.tv_min_payout, "(min : 0.0500 ETH)");
        assertShown(tab, R.id.tv_current_hashrate, "250.00 MH/s");
        assertShown(tab, R.id.tv_average_hashrate, "240.00 MH/s");
        assertShown(tab, R.id.tv_valid, "90");
        assertShown(tab, R.id.tv_earning_day_coin, "0.1728");
        assertShown(tab, R.id.tv_earning_day_cur1, "345.6");
        assertPoints(2, tab, R.id.chart_hashrate);

        tab = tabShowing(miner, R.id.btn_worker, R.id.tv_worker_name, "rig-a");
        assertShown(tab, R.id.tv_worker_current, "150.00 MH/s", "0.00000 H/s");
        assertShown(tab, R.id.tv_worker_died, "1");
        // openWorker returns null here, and the toast names the pool, so any caller of openWorker
        // must cope with no detail screen.
        assertNull(openWorker(miner));
        assertEquals("No detail worker available for 'CrazyPool' Pool", lastToast());

        tab = tabShowing(miner, R.id.btn_payout, R.id.tv_payouts_coin, "1.00000");
        assertShown(tab, R.id.tv_payouts_coin, "1.00000", "0.50000");
        // The total is asserted on its own: it reads 2.0000 while the two rows checked add up to
        // 1.5.
        assertShown(tab, R.id.tv_payout_last_total, "2.0000");

        tab = tabShowing(miner, R.id.btn_pool, R.id.tv_pool_active_miners, "1200");
        assertShown(tab, R.id.tv_pool_hashrate, "5.00 TH/s");
        assertShown(tab, R.id.tv_network_difficulty, "1.20 P");
        assertShown(tab, R.id.tv_pool_blocks_per_hour, "0.95");
    }
}

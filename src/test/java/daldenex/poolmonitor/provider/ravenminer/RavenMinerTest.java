/*
 * Checks one Ravenminer wallet from the wallet row through the miner screen's main, worker, payout
 * and pool tabs, all read from the single uiMiner that openMiner returns. On each screen the first
 * value goes through waitForText and the rest through assertShown, so the later reads happen only
 * after that value has appeared. tabShowing switches tab and is keyed on one expected value before
 * the tab's other fields are checked. Worker detail is refused: openWorker returns null and
 * lastToast names the pool.
 */
package daldenex.poolmonitor.provider.ravenminer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;

import daldenex.poolmonitor.R;
import daldenex.poolmonitor.activity.uiMiner;
import daldenex.poolmonitor.provider.ProviderTest;

import org.junit.Test;

public class RavenMinerTest extends ProviderTest {

    @Test
    public void walletRowMinerTabsAndNoWorkerDetail() {
        View row = mainList(1601, "RVNx");
        waitForText(row, R.id.tv_balance, "1250.00000 RVN");
        assertShown(row, R.id.tv_hashrate, "50.00 MH/s");
        assertShown(row, R.id.tv_workers, "1");
        assertShown(row, R.id.tv_workers_died, "1");

        uiMiner miner = openMiner();
        View tab = miner.findViewById(R.id.layout_fragment);
        // 1250 RVN shown as 25 USD sets the price at 0.02 USD per RVN, which is why 150 immature
        // RVN reads 3 USD below.
        waitForText(tab, R.id.tv_unpaid_balance, "1250.00000 RVN / 25 USD");
        assertShown(tab, R.id.tv_immature_balance, "150.00000 RVN / 3 USD");
        assertShown(tab, R.id.tv_min_payout, "(min : 10.0000 RVN)");
        assertShown(tab, R.id.tv_current_hashrate, "50.00 MH/s");
        assertShown(tab, R.id.tv_average_hashrate, "45.00 MH/s");
        assertShown(tab, R.id.tv_valid, "12");
        // whattomine's last daily reward at 45 MH/s, at 0.02 USD
        assertShown(tab, R.id.tv_earning_day_coin, "600.0000");
        // 600 RVN a day at 0.02 USD is 12 USD.
        assertShown(tab, R.id.tv_earning_day_cur1, "12");
        assertPoints(2, tab, R.id.chart_hashrate);

        tab = tabShowing(miner, R.id.btn_worker, R.id.tv_worker_name, "rig-a");
        assertShown(tab, R.id.tv_worker_current, "50.00 MH/s", "0.00000 H/s");
        assertShown(tab, R.id.tv_worker_died, "1");
        assertNull(openWorker(miner));
        assertEquals("No detail worker available for 'Ravenminer' Pool", lastToast());

        tab = tabShowing(miner, R.id.btn_payout, R.id.tv_payouts_coin, "200.00000");
        assertShown(tab, R.id.tv_payouts_coin, "200.00000", "100.00000");
        // The last total equals the two payouts shown added up: 200 + 100 = 300.
        assertShown(tab, R.id.tv_payout_last_total, "300.0000");

        tab = tabShowing(miner, R.id.btn_pool, R.id.tv_pool_active_miners, "1200");
        assertShown(tab, R.id.tv_pool_hashrate, "5.00 TH/s");
        assertShown(tab, R.id.tv_network_hashrate, "4.00 TH/s");
        assertShown(tab, R.id.tv_network_difficulty, "90.00 k");
        assertShown(tab, R.id.tv_pool_blocks_per_hour, "2500.00");
    }
}

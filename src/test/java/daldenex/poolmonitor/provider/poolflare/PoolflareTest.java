/*
 * Checks a Poolflare wallet from its main-list row through the report, worker, payout and pool
 * tabs. The worker screen is refused with a toast. The first value of each stage is waited for,
 * and the other values are read from the same load.
 */
package daldenex.poolmonitor.provider.poolflare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;

import daldenex.poolmonitor.R;
import daldenex.poolmonitor.activity.uiMiner;
import daldenex.poolmonitor.provider.ProviderTest;

import org.junit.Test;

public class PoolflareTest extends ProviderTest {

    @Test
    public void walletRowMinerTabsAndNoWorkerDetail() {
        View row = mainList(4301, "kda1flare");
        waitForText(row, R.id.tv_balance, "12.50000 KDA");
        assertShown(row, R.id.tv_hashrate, "3.00 TH/s");
        assertShown(row, R.id.tv_workers, "1");
        assertShown(row, R.id.tv_workers_died, "1");

        uiMiner miner = openMiner();
        View tab = miner.findViewById(R.id.layout_fragment);
        waitForText(tab, R.id.tv_earning_day_coin, "28.8000");
        // KDA is priced at 1 USD here: 28.8 KDA a day shows as 28.8 USD, 12.5 KDA as 12.5 USD and
        // 0.75 KDA as 0.75 USD.
        assertShown(tab, R.id.tv_earning_day_cur1, "28.8");
        assertShown(tab, R.id.tv_unpaid_balance, "12.50000 KDA / 12.5 USD");
        assertShown(tab, R.id.tv_immature_balance, "0.75000 KDA / 0.75 USD");
        assertShown(tab, R.id.tv_min_payout, "(min : 0.5000 KDA)");
        assertShown(tab, R.id.tv_current_hashrate, "3.00 TH/s");
        assertShown(tab, R.id.tv_average_hashrate, "2.50 TH/s");
        assertShown(tab, R.id.tv_valid, "900");
        // The 12.5 KDA unpaid is past the 0.5 KDA minimum, and the time left reads 0m.
        assertShownStart(tab, R.id.tv_next_payout, "0m ");
        assertPoints(2, tab, R.id.chart_hashrate);
        // Both charts get two points.
        assertPoints(2, tab, R.id.chart_shares);

        tab = tabShowing(miner, R.id.btn_worker, R.id.tv_worker_name, "rig-a");
        assertShown(tab, R.id.tv_worker_name, "rig-a", "rig-b");
        assertShown(tab, R.id.tv_worker_current, "3.00 TH/s", "0.00000 H/s");
        assertShown(tab, R.id.tv_worker_died, "1");
        assertNull(openWorker(miner));
        assertEquals("No detail worker available for 'Poolflare' Pool", lastToast());

        tab = tabShowing(miner, R.id.btn_payout, R.id.tv_payouts_coin, "25.00000");
        assertShown(tab, R.id.tv_payouts_coin, "25.00000", "15.00000");
        // 25 + 15 = 40.
        assertShown(tab, R.id.tv_payout_last_total, "40.0000");

        tab = tabShowing(miner, R.id.btn_pool, R.id.tv_pool_active_miners, "1200");
        assertShown(tab, R.id.tv_pool_hashrate, "5.00 PH/s");
        assertShown(tab, R.id.tv_pool_active_workers, "3000");
        assertShown(tab, R.id.tv_network_hashrate, "400.00 PH/s");
        assertShown(tab, R.id.tv_network_difficulty, "120.00 P");
        assertShown(tab, R.id.tv_pool_blocks_per_hour, "95.50");
    }
}

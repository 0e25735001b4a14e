/*
 * Checks a PoolSero wallet from its main-list row through the report, worker, payout and pool
 * tabs. The worker screen is refused. Several values are not given by the data and show as N/A:
 * the valid shares and the network hashrate.
 */
package daldenex.poolmonitor.provider.poolsero;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;

import daldenex.poolmonitor.R;
import daldenex.poolmonitor.activity.uiMiner;
import daldenex.poolmonitor.provider.ProviderTest;

import org.junit.Test;

public class PoolSeroTest extends ProviderTest {

    @Test
    public void walletRowMinerTabsAndNoWorkerDetail() {
        View row = mainList(2901, "0x5e70");
        waitForText(row, R.id.tv_balance, "0.24950 SERO");
        assertShown(row, R.id.tv_hashrate, "30.00 MH/s");
        assertShown(row, R.id.tv_workers, "1");
        assertShown(row, R.id.tv_workers_died, "1");

        uiMiner miner = openMiner();
        View tab = miner.findViewById(R.id.layout_fragment);
        // 1.44 SERO a day is 0.001 SERO a minute, the rate the next-payout line uses.
        waitForText(tab, R.id.tv_earning_day_coin, "1.4400");
        assertShown(tab, R.id.tv_unpaid_balance, "0.24950 SERO / 3.95 USD");
        assertShown(tab, R.id.tv_immature_balance, "0.05000 SERO / 0.79 USD");
        assertShown(tab, R.id.tv_min_payout, "(min : 0.5000 SERO)");
        // (0.5 - 0.2495) SERO at 0.001 SERO a minute: 250.5 minutes
        assertShownStart(tab, R.id.tv_next_payout, "4h 10m ");
        assertShown(tab, R.id.tv_current_hashrate, "30.00 MH/s");
        assertShown(tab, R.id.tv_average_hashrate, "25.00 MH/s");
        // The valid-share count shows N/A, and the hashrate chart holds one point.
        assertShown(tab, R.id.tv_valid, "N/A");
        assertShown(tab, R.id.tv_earning_day_cur1, "22.775");
        assertPoints(1, tab, R.id.chart_hashrate);

        tab = tabShowing(miner, R.id.btn_worker, R.id.tv_worker_name, "rig-a");
        assertShown(tab, R.id.tv_worker_current, "30.00 MH/s", "0.00000 H/s");
        assertShown(tab, R.id.tv_worker_died, "1");
        assertNull(openWorker(miner));
        assertEquals("No detail worker available for 'PoolSero' Pool", lastToast());

        tab = tabShowing(miner, R.id.btn_payout, R.id.tv_payouts_coin, "100.00000");
        assertShown(tab, R.id.tv_payouts_coin, "100.00000", "50.00000");
        // 100 + 50 = 150.
        assertShown(tab, R.id.tv_payout_last_total, "150.0000");

        tab = tabShowing(miner, R.id.btn_pool, R.id.tv_pool_active_miners, "400");
        assertShown(tab, R.id.tv_pool_hashrate, "5.00 GH/s");
        assertShown(tab, R.id.tv_network_difficulty, "1.20 G");
        // The network hashrate reads N/A even though the difficulty is shown.
        assertShown(tab, R.id.tv_network_hashrate, "N/A");
    }
}

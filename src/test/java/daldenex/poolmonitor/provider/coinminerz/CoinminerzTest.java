/*
 * Runs the Coinminerz provider with an AVN wallet through the wallet row, the miner overview, the
 * worker list and detail, and the payout and pool tabs. Each screen is read after a wait on one
 * field that only loaded data fills. The tabs are switched in order on one miner screen.
 */
package daldenex.poolmonitor.provider.coinminerz;

import android.view.View;

import daldenex.poolmonitor.R;
import daldenex.poolmonitor.activity.uiMiner;
import daldenex.poolmonitor.activity.uiWorker;
import daldenex.poolmonitor.provider.ProviderTest;

import org.junit.Test;

/** Chart times lie in 2037: the code charts only points of the last 24 hours before now. */
public class CoinminerzTest extends ProviderTest {

    /**
     * 1000 AVN at 45,421 USD gives 45.421 USD per AVN, which also yields 22,710.5 USD for the 500
     * immature AVN.
     */
    @Test
    public void walletRowMinerTabsAndWorkerDetail() {
        View row = mainList(3801, "Rwallet");
        waitForText(row, R.id.tv_balance, "1000.00000 AVN");
        assertShown(row, R.id.tv_hashrate, "4.00 kH/s");
        assertShown(row, R.id.tv_workers, "2");
        assertShown(row, R.id.tv_workers_died, "0");

        uiMiner miner = openMiner();
        View tab = miner.findViewById(R.id.layout_fragment);
        waitForText(tab, R.id.tv_unpaid_balance, "1000.00000 AVN / 45,421 USD");
        waitForText(tab, R.id.tv_earning_day_coin, "4320.0000");
        assertShown(tab, R.id.tv_immature_balance, "500.00000 AVN / 22,710.5 USD");
        assertShown(tab, R.id.tv_min_payout, "(min : 2000.0000 AVN)");
        // The 1000 AVN still short of the 2000 minimum, at 4320 AVN a day, takes 0.2315 days, or
        // 5h 33.3m, so only "5h 33m " is compared.
        assertShownStart(tab, R.id.tv_next_payout, "5h 33m ");
        assertShown(tab, R.id.tv_current_hashrate, "4.00 kH/s");
        assertShown(tab, R.id.tv_average_hashrate, "3.50 kH/s");
        assertShown(tab, R.id.tv_valid, "90");
        // 4320 AVN × 45.421 = 196,218.72, shown rounded and grouped as 196,219.
        assertShown(tab, R.id.tv_earning_day_cur1, "196,219");
        assertPoints(2, tab, R.id.chart_hashrate);

        // Both workers are alive, at 3 and 1 kH/s, which add up to the row's 4 kH/s.
        View workers = tabShowing(miner, R.id.btn_worker, R.id.tv_worker_name, "rig-a");
        assertShown(workers, R.id.tv_worker_current, "3.00 kH/s", "1.00 kH/s");
        assertShown(workers, R.id.tv_worker_died, "0");
        uiWorker worker = openWorker(miner);
        View detail = worker.findViewById(android.R.id.content);
        waitForText(detail, R.id.tv_average_hashrate, "2.50 kH/s");
        assertShown(detail, R.id.tv_current_hashrate, "3.00 kH/s");
        assertPoints(2, detail, R.id.chart_hashrate);

        // Only the payout total is checked on this tab.
        tabShowing(miner, R.id.btn_payout, R.id.tv_payout_last_total, "1500.0000");

        View pool = tabShowing(miner, R.id.btn_pool, R.id.tv_pool_active_miners, "1200");
        assertShown(pool, R.id.tv_pool_hashrate, "5.00 MH/s");
        assertShown(pool, R.id.tv_pool_active_workers, "3400");
        assertShown(pool, R.id.tv_network_hashrate, "2.50 GH/s");
        assertShown(pool, R.id.tv_network_difficulty, "3.00 k");
        assertShown(pool, R.id.tv_pool_blocks_per_hour, "2500.00");
    }
}

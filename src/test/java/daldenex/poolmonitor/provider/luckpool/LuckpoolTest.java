/*
 * Takes one VRSC wallet from its main-list row through the miner summary, payout, pool and worker
 * tabs, ending on rig-a's own screen. The miner screen is opened from the row, and each tab is
 * asserted after a waiting check. The worker tab is visited last because the worker screen is
 * opened from it, and that screen waits for its own figures.
 */
package daldenex.poolmonitor.provider.luckpool;

import android.view.View;

import daldenex.poolmonitor.R;
import daldenex.poolmonitor.activity.uiMiner;
import daldenex.poolmonitor.activity.uiWorker;
import daldenex.poolmonitor.provider.ProviderTest;

import org.junit.Test;

public class LuckpoolTest extends ProviderTest {

    /** VRSC; the charts keep only the last 24 hours, so the history points lie ahead (2036). */
    @Test
    public void walletRowMinerTabsAndWorkerDetail() {
        View row = mainList(2001, "RFeed");
        waitForText(row, R.id.tv_balance, "5.00000 VRSC");
        assertShown(row, R.id.tv_hashrate, "24.00 MH/s");
        assertShown(row, R.id.tv_workers, "1");
        assertShown(row, R.id.tv_workers_died, "1");

        uiMiner miner = openMiner();
        View tab = miner.findViewById(R.id.layout_fragment);
        waitForText(tab, R.id.tv_earning_day_coin, "2.8800");
        // 5 VRSC shown as 2.5 USD gives 0.5 USD per VRSC, so 2.88 VRSC a day is 1.44 USD.
        assertShown(tab, R.id.tv_earning_day_cur1, "1.44");
        assertShown(tab, R.id.tv_unpaid_balance, "5.00000 VRSC / 2.5 USD");
        // 1 VRSC × 0.5 = 0.5 USD.
        assertShown(tab, R.id.tv_immature_balance, "1.00000 VRSC / 0.5 USD");
        assertShown(tab, R.id.tv_min_payout, "(min : 2.0000 VRSC)");
        assertShown(tab, R.id.tv_current_hashrate, "24.00 MH/s");
        assertShown(tab, R.id.tv_average_hashrate, "23.00 MH/s");
        assertShown(tab, R.id.tv_valid, "400");
        assertPoints(2, tab, R.id.chart_hashrate);

        tab = tabShowing(miner, R.id.btn_payout, R.id.tv_payouts_coin, "10.00000");
        assertShown(tab, R.id.tv_payouts_coin, "10.00000", "20.00000");
        // 10 + 20 = 30 VRSC.
        assertShown(tab, R.id.tv_payout_last_total, "30.0000");

        tab = tabShowing(miner, R.id.btn_pool, R.id.tv_pool_active_miners, "1200");
        assertShown(tab, R.id.tv_pool_active_workers, "3400");
        assertShown(tab, R.id.tv_pool_hashrate, "5.00 GH/s");
        assertShown(tab, R.id.tv_pool_blocks_per_hour, "6.00");
        assertShown(tab, R.id.tv_network_difficulty, "1.20 G");
        assertShown(tab, R.id.tv_network_hashrate, "9.00 TH/s");
        assertShown(tab, R.id.tv_network_block_time, "1.5000 s");

        tab = tabShowing(miner, R.id.btn_worker, R.id.tv_worker_name, "rig-a");
        assertShown(tab, R.id.tv_worker_name, "rig-a", "rig-b");
        // rig-a carries the full 24 MH/s, and rig-b, at 0 H/s, is the died worker.
        assertShown(tab, R.id.tv_worker_current, "24.00 MH/s", "0.00000 H/s");
        assertShown(tab, R.id.tv_worker_died, "1");
        uiWorker worker = openWorker(miner);
        View screen = worker.findViewById(android.R.id.content);
        // The worker screen waits for its own figures: 25 MH/s, against the 24 MH/s of the list
        // row.
        waitForText(screen, R.id.tv_current_hashrate, "25.00 MH/s");
        assertShown(screen, R.id.toolbar_title, "rig-a");
        assertShown(screen, R.id.tv_average_hashrate, "24.50 MH/s");
        assertPoints(2, screen, R.id.chart_hashrate);
    }
}

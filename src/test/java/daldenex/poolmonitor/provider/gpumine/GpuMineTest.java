/*
 * Takes one wallet from its main-list row through the miner summary, payout, pool and worker tabs,
 * and then into a worker's own screen. The miner screen is opened from the row. Each tab is
 * reached by its button and is checked only after a waiting check passes. The worker tab is
 * checked last here because the worker screen is opened from it, and that screen fills its own
 * figures, which can differ from the list row.
 */
package daldenex.poolmonitor.provider.gpumine;

import android.view.View;

import daldenex.poolmonitor.R;
import daldenex.poolmonitor.activity.uiMiner;
import daldenex.poolmonitor.activity.uiWorker;
import daldenex.poolmonitor.provider.ProviderTest;

import org.junit.Test;

public class GpuMineTest extends ProviderTest {

    @Test
    public void walletRowMinerTabsAndWorkerDetail() {
        View row = mainList(1801, "0xfeed");
        waitForText(row, R.id.tv_balance, "0.05000 ETH");
        assertShown(row, R.id.tv_hashrate, "260.00 MH/s");
        assertShown(row, R.id.tv_workers, "1");
        assertShown(row, R.id.tv_workers_died, "1");

        uiMiner miner = openMiner();
        View tab = miner.findViewById(R.id.layout_fragment);
        // 0.05 ETH shown as 100 USD gives 2000 USD per ETH, the price behind every USD figure on
        // this tab.
        waitForText(tab, R.id.tv_unpaid_balance, "0.05000 ETH / 100 USD");
        // 0.01 ETH × 2000 = 20 USD.
        assertShown(tab, R.id.tv_immature_balance, "0.01000 ETH / 20 USD");
        assertShown(tab, R.id.tv_min_payout, "(min : 0.1000 ETH)");
        // Reported, current and average are three separate figures here: 260, 250 and 240 MH/s.
        assertShown(tab, R.id.tv_reported_hashrate, "260.00 MH/s");
        assertShown(tab, R.id.tv_current_hashrate, "250.00 MH/s");
        assertShown(tab, R.id.tv_average_hashrate, "240.00 MH/s");
        assertShown(tab, R.id.tv_valid, "900");
        assertShown(tab, R.id.tv_earning_day_coin, "0.1440");
        // 0.144 ETH a day × 2000 USD = 288 USD.
        assertShown(tab, R.id.tv_earning_day_cur1, "288");
        assertPoints(2, tab, R.id.chart_hashrate);

        tab = tabShowing(miner, R.id.btn_payout, R.id.tv_payouts_coin, "0.10000");
        assertShown(tab, R.id.tv_payouts_coin, "0.10000", "0.20000");
        assertShown(tab, R.id.tv_payout_last_total, "0.3000");

        tab = tabShowing(miner, R.id.btn_pool, R.id.tv_network_difficulty, "1.20 P");
        assertShown(tab, R.id.tv_network_hashrate, "900.00 TH/s");
        // This pool supplies no pool-wide hashrate or miner count, so both views read N/A, while
        // the network figures are still filled.
        assertShown(tab, R.id.tv_pool_hashrate, "N/A");
        assertShown(tab, R.id.tv_pool_active_miners, "N/A");

        tab = tabShowing(miner, R.id.btn_worker, R.id.tv_worker_name, "rig-a");
        assertShown(tab, R.id.tv_worker_name, "rig-a", "rig-b");
        // rig-b, at 0 H/s, is the one worker counted as died.
        assertShown(tab, R.id.tv_worker_current, "250.00 MH/s", "0.00000 H/s");
        assertShown(tab, R.id.tv_worker_died, "1");
        // The worker screen opens here instead of a toast. It shows rig-a with 255 MH/s, not the
        // 250 MH/s of its list row.
        uiWorker worker = openWorker(miner);
        View screen = worker.findViewById(android.R.id.content);
        waitForText(screen, R.id.tv_current_hashrate, "255.00 MH/s");
        assertShown(screen, R.id.toolbar_title, "rig-a");
        assertShown(screen, R.id.tv_reported_hashrate, "265.00 MH/s");
        assertShown(screen, R.id.tv_average_hashrate, "245.00 MH/s");
        assertShown(screen, R.id.tv_worker_valid, "800");
        assertPoints(2, screen, R.id.chart_hashrate);
    }
}

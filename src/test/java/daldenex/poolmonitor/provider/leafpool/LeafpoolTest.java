/*
 * Takes one ERG wallet from its main-list row through the miner summary, worker, payout and pool
 * tabs. It also opens rig-a's own screen from the worker tab. The miner screen is opened from the
 * row, and each tab is asserted after a waiting check. The worker screen shows rig-a's own share
 * count rather than the miner's total.
 */
package daldenex.poolmonitor.provider.leafpool;

import android.view.View;

import daldenex.poolmonitor.R;
import daldenex.poolmonitor.activity.uiMiner;
import daldenex.poolmonitor.activity.uiWorker;
import daldenex.poolmonitor.provider.ProviderTest;

import org.junit.Test;

public class LeafpoolTest extends ProviderTest {

    @Test
    public void walletRowMinerTabsAndWorkerDetail() {
        View row = mainList(1501, "9eLp");
        waitForText(row, R.id.tv_balance, "12.50000 ERG");
        assertShown(row, R.id.tv_hashrate, "330.00 MH/s");
        assertShown(row, R.id.tv_workers, "1");
        assertShown(row, R.id.tv_workers_died, "1");

        uiMiner miner = openMiner();
        View tab = miner.findViewById(R.id.layout_fragment);
        // 12.5 ERG shown as 18.75 USD gives 1.5 USD per ERG.
        waitForText(tab, R.id.tv_unpaid_balance, "12.50000 ERG / 18.75 USD");
        // 1.5 ERG × 1.5 = 2.25 USD.
        assertShown(tab, R.id.tv_immature_balance, "1.50000 ERG / 2.25 USD");
        assertShown(tab, R.id.tv_min_payout, "(min : 1.0000 ERG)");
        assertShown(tab, R.id.tv_current_hashrate, "330.00 MH/s");
        assertShown(tab, R.id.tv_average_hashrate, "320.00 MH/s");
        assertShown(tab, R.id.tv_valid, "90");
        // whattomine's last daily reward at 320 MH/s, at 1.5 USD
        assertShown(tab, R.id.tv_earning_day_coin, "14.4000");
        // 14.4 ERG × 1.5 USD = 21.6 USD.
        assertShown(tab, R.id.tv_earning_day_cur1, "21.6");
        assertPoints(2, tab, R.id.chart_hashrate);

        tab = tabShowing(miner, R.id.btn_worker, R.id.tv_worker_name, "rig-a");
        // rig-a carries all 330 MH/s, and the second row, at 0 H/s, is the died worker.
        assertShown(tab, R.id.tv_worker_current, "330.00 MH/s", "0.00000 H/s");
        assertShown(tab, R.id.tv_worker_died, "1");
        uiWorker worker = openWorker(miner);
        View detail = worker.findViewById(android.R.id.content);
        assertShown(detail, R.id.tv_current_hashrate, "330.00 MH/s");
        assertShown(detail, R.id.tv_average_hashrate, "320.00 MH/s");
        // This is rig-a's own valid count, 60, not the 90 shown for the whole miner.
        assertShown(detail, R.id.tv_worker_valid, "60");
        assertPoints(2, detail, R.id.chart_hashrate);

        tab = tabShowing(miner, R.id.btn_payout, R.id.tv_payouts_coin, "20.00000");
        assertShown(tab, R.id.tv_payouts_coin, "20.00000", "10.00000");
        // 20 + 10 = 30 ERG.
        assertShown(tab, R.id.tv_payout_last_total, "30.0000");

        tab = tabShowing(miner, R.id.btn_pool, R.id.tv_pool_active_miners, "1200");
        assertShown(tab, R.id.tv_pool_hashrate, "5.00 GH/s");
        assertShown(tab, R.id.tv_network_hashrate, "15.00 TH/s");
        assertShown(tab, R.id.tv_network_difficulty, "1.80 P");
        assertShown(tab, R.id.tv_pool_blocks_per_hour, "6.00");
    }
}

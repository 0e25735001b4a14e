/*
 * Walks one Ravenpool wallet from the wallet row into the miner screen and checks its main,
 * payout, pool and worker tabs in that order on one uiMiner. Each screen's first value is awaited
 * with waitForText before assertShown reads the rest, and tabShowing keys each tab switch on one
 * expected text. Unlike providers that refuse worker detail, openWorker here returns a uiWorker.
 * That screen's title, hashrate, valid shares and chart are then read.
 */
package daldenex.poolmonitor.provider.ravenpool;

import android.view.View;

import daldenex.poolmonitor.R;
import daldenex.poolmonitor.activity.uiMiner;
import daldenex.poolmonitor.activity.uiWorker;
import daldenex.poolmonitor.provider.ProviderTest;

import org.junit.Test;

public class RavenpoolTest extends ProviderTest {

    @Test
    public void walletRowMinerTabsAndWorkerDetail() {
        View row = mainList(2701, "RAV1");
        waitForText(row, R.id.tv_balance, "125.50000 RVN");
        assertShown(row, R.id.tv_hashrate, "50.00 MH/s");
        assertShown(row, R.id.tv_workers, "1");
        assertShown(row, R.id.tv_workers_died, "1");

        uiMiner miner = openMiner();
        View tab = miner.findViewById(R.id.layout_fragment);
        // 720 RVN a day is 0.5 RVN a minute, the rate used by the next-payout comment below. 249.5
        // minutes is 4 h 9 m 30 s, and only the text's start "4h 9m " is compared.
        waitForText(tab, R.id.tv_earning_day_coin, "720.0000");
        // 125.5 RVN at 2.51 USD gives 0.02 USD per RVN, so 10 RVN reads 0.2 USD and 720 RVN a day
        // reads 14.4 USD.
        assertShown(tab, R.id.tv_unpaid_balance, "125.50000 RVN / 2.51 USD");
        assertShown(tab, R.id.tv_immature_balance, "10.00000 RVN / 0.2 USD");
        assertShown(tab, R.id.tv_min_payout, "(min : 250.2500 RVN)");
        // (250.25 - 125.5) RVN at 0.5 RVN a minute: 249.5 minutes
        assertShownStart(tab, R.id.tv_next_payout, "4h 9m ");
        assertShown(tab, R.id.tv_current_hashrate, "50.00 MH/s");
        assertShown(tab, R.id.tv_average_hashrate, "23.00 MH/s");
        assertShown(tab, R.id.tv_valid, "100");
        assertShown(tab, R.id.tv_earning_day_cur1, "14.4");
        assertPoints(2, tab, R.id.chart_hashrate);

        tab = tabShowing(miner, R.id.btn_payout, R.id.tv_payout_last_total, "1000.0000");
        // The payouts field is checked with no expected text, while the last total reads 1000.
        assertShown(tab, R.id.tv_payouts_coin);

        tab = tabShowing(miner, R.id.btn_pool, R.id.tv_pool_active_miners, "400");
        assertShown(tab, R.id.tv_pool_hashrate, "5.00 GH/s");
        assertShown(tab, R.id.tv_pool_active_workers, "900");
        assertShown(tab, R.id.tv_pool_blocks_per_hour, "85.50");
        assertShown(tab, R.id.tv_network_hashrate, "9.00 TH/s");
        assertShown(tab, R.id.tv_network_difficulty, "75.00 k");

        tab = tabShowing(miner, R.id.btn_worker, R.id.tv_worker_name, "rig-a");
        assertShown(tab, R.id.tv_worker_current, "50.00 MH/s", "0.00000 H/s");
        assertShown(tab, R.id.tv_worker_died, "1");
        // The detail values are read from the worker window's decor view, and its chart must hold
        // two points.
        uiWorker worker = openWorker(miner);
        assertShown(worker.findViewById(R.id.toolbar_title), R.id.toolbar_title, "rig-a");
        assertShown(worker.getWindow().getDecorView(), R.id.tv_current_hashrate, "50.00 MH/s");
        assertShown(worker.getWindow().getDecorView(), R.id.tv_worker_valid, "90");
        assertPoints(2, worker.getWindow().getDecorView(), R.id.chart_hashrate);
    }
}

/*
 * Follows one RPool wallet, paid in RTM, through the wallet row and the miner screen's main,
 * payout, pool and worker tabs, in that order, on a single uiMiner. Each screen's first value is
 * awaited before the other fields are asserted, and tabShowing keys each tab switch on one text.
 * openWorker yields a uiWorker here. That detail screen is read from its decor view, with its
 * average hashrate awaited before the chart is counted.
 */
package daldenex.poolmonitor.provider.rpooldotnet;

import android.view.View;

import daldenex.poolmonitor.R;
import daldenex.poolmonitor.activity.uiMiner;
import daldenex.poolmonitor.activity.uiWorker;
import daldenex.poolmonitor.provider.ProviderTest;

import org.junit.Test;

public class RPoolTest extends ProviderTest {

    @Test
    public void walletRowMinerTabsAndWorkerDetail() {
        View row = mainList(3201, "RPo1");
        waitForText(row, R.id.tv_balance, "0.52500 RTM");
        assertShown(row, R.id.tv_hashrate, "3.00 kH/s");
        assertShown(row, R.id.tv_workers, "1");
        assertShown(row, R.id.tv_workers_died, "0");

        uiMiner miner = openMiner();
        View tab = miner.findViewById(R.id.layout_fragment);
        // 72 RTM a day is 0.05 RTM a minute, the rate used by the next-payout comment below. 9.5
        // minutes starts with "9m ".
        waitForText(tab, R.id.tv_earning_day_coin, "72.0000");
        assertShown(tab, R.id.tv_unpaid_balance, "0.52500 RTM / 0 USD");
        // 20 RTM as 0.02 USD sets 0.001 USD per RTM. At that price 0.525 RTM rounds to 0 USD, and
        // 72 RTM a day is 0.072 USD.
        assertShown(tab, R.id.tv_immature_balance, "20.00000 RTM / 0.02 USD");
        assertShown(tab, R.id.tv_min_payout, "(min : 1.0000 RTM)");
        // (1 - 0.525) RTM at 0.05 RTM a minute: 9.5 minutes
        assertShownStart(tab, R.id.tv_next_payout, "9m ");
        assertShown(tab, R.id.tv_current_hashrate, "3.00 kH/s");
        assertShown(tab, R.id.tv_average_hashrate, "3.00 kH/s");
        assertShown(tab, R.id.tv_valid, "90");
        assertShown(tab, R.id.tv_earning_day_cur1, "0.072");
        assertPoints(2, tab, R.id.chart_hashrate);

        tab = tabShowing(miner, R.id.btn_payout, R.id.tv_payout_last_total, "1000.0000");
        // The payouts field is given no expected text, while the last total reads 1000.
        assertShown(tab, R.id.tv_payouts_coin);

        // the last pool_stats entry
        tab = tabShowing(miner, R.id.btn_pool, R.id.tv_pool_active_miners, "150");
        assertShown(tab, R.id.tv_pool_hashrate, "5.00 MH/s");
        assertShown(tab, R.id.tv_network_hashrate, "300.00 MH/s");

        tab = tabShowing(miner, R.id.btn_worker, R.id.tv_worker_name, "rig-a");
        assertShown(tab, R.id.tv_worker_current, "3.00 kH/s");
        assertShown(tab, R.id.tv_worker_died, "0");
        uiWorker worker = openWorker(miner);
        View screen = worker.getWindow().getDecorView();
        assertShown(screen, R.id.toolbar_title, "rig-a");
        // The detail screen's average hashrate is waited for, then its chart must show two points.
        waitForText(screen, R.id.tv_average_hashrate, "3.00 kH/s");
        assertPoints(2, screen, R.id.chart_hashrate);
    }
}

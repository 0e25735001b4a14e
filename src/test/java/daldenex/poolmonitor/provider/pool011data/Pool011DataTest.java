/*
 * Checks a wallet on a pool of this provider from its main-list row through the report, payout,
 * pool and worker tabs. The worker screen shows the rig's own history. A second test uses a
 * different pool of the same provider, whose minimum payout line stays empty. Each stage waits for
 * one value before reading the rest from the same load.
 */
package daldenex.poolmonitor.provider.pool011data;

import android.view.View;

import daldenex.poolmonitor.R;
import daldenex.poolmonitor.activity.uiMiner;
import daldenex.poolmonitor.activity.uiWorker;
import daldenex.poolmonitor.provider.ProviderTest;

import org.junit.Test;

public class Pool011DataTest extends ProviderTest {

    @Test
    public void walletRowMinerTabsAndWorkerDetail() {
        View row = mainList(3001, "RDat1");
        waitForText(row, R.id.tv_balance, "95.47500 RTM");
        assertShown(row, R.id.tv_hashrate, "4.00 kH/s");
        assertShown(row, R.id.tv_workers, "2");
        assertShown(row, R.id.tv_workers_died, "0");

        uiMiner miner = openMiner();
        View tab = miner.findViewById(R.id.layout_fragment);
        // 72 RTM a day is 0.05 RTM a minute, the rate used by the next-payout line.
        waitForText(tab, R.id.tv_earning_day_coin, "72.0000");
        // 95.475 RTM shown as 0.1 USD and 20 RTM shown as 0.02 USD both round from a price of
        // 0.001 USD. The same price gives 72 RTM a day = 0.072 USD.
        assertShown(tab, R.id.tv_unpaid_balance, "95.47500 RTM / 0.1 USD");
        assertShown(tab, R.id.tv_immature_balance, "20.00000 RTM / 0.02 USD");
        assertShown(tab, R.id.tv_min_payout, "(min : 100.0000 RTM)");
        // (100 - 95.475) RTM at 0.05 RTM a minute: 90.5 minutes
        assertShownStart(tab, R.id.tv_next_payout, "1h 30m ");
        assertShown(tab, R.id.tv_current_hashrate, "4.00 kH/s");
        assertShown(tab, R.id.tv_average_hashrate, "3.00 kH/s");
        assertShown(tab, R.id.tv_valid, "100");
        assertShown(tab, R.id.tv_earning_day_cur1, "0.072");
        assertPoints(2, tab, R.id.chart_hashrate);

        // The payout tab is waited on through its total, because its payout list stays empty, as
        // the next check shows.
        tab = tabShowing(miner, R.id.btn_payout, R.id.tv_payout_last_total, "1000.0000");
        assertShown(tab, R.id.tv_payouts_coin);

        tab = tabShowing(miner, R.id.btn_pool, R.id.tv_pool_active_miners, "150");
        assertShown(tab, R.id.tv_pool_hashrate, "5.00 MH/s");
        assertShown(tab, R.id.tv_network_hashrate, "300.00 MH/s");
        assertShown(tab, R.id.tv_network_difficulty, "250.00 k");

        tab = tabShowing(miner, R.id.btn_worker, R.id.tv_worker_name, "rig-a");
        assertShown(tab, R.id.tv_worker_current, "4.00 kH/s", "0.00000 H/s");
        assertShown(tab, R.id.tv_worker_died, "0");
        uiWorker worker = openWorker(miner);
        View screen = worker.getWindow().getDecorView();
        assertShown(screen, R.id.toolbar_title, "rig-a");
        // The worker's own valid count is 90, while the miner's is 100.
        assertShown(screen, R.id.tv_worker_valid, "90");
        // the rig's own history: (2000 + 3500) / 2
        waitForText(screen, R.id.tv_average_hashrate, "2.75 kH/s");
        assertPoints(2, screen, R.id.chart_hashrate);
    }

    @Test
    public void gpoolMeHasNoMinimumPayout() {
        mainList(3101, "RGp1");
        // Here the row is waited for on the shared list view rather than on the row returned by
        // mainList.
        waitForText(list, R.id.tv_balance, "95.47500 RTM");
        View tab = openMiner().findViewById(R.id.layout_fragment);
        waitForText(tab, R.id.tv_unpaid_balance, "95.47500 RTM / 0.1 USD");
        // The same balance as the first test, but the minimum payout line is empty instead of 100
        // RTM.
        assertShown(tab, R.id.tv_min_payout, "");
    }
}

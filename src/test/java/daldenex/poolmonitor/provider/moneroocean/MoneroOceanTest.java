/*
 * Checks a MoneroOcean wallet from its main-list row through the report, worker, payout and pool
 * tabs. It also opens one worker's own screen, whose figures differ from the list row. A second
 * test uses a wallet without a paid total, to show that the payout total is rebuilt by summing the
 * listed payouts.
 */
package daldenex.poolmonitor.provider.moneroocean;

import android.view.View;

import daldenex.poolmonitor.R;
import daldenex.poolmonitor.activity.uiMiner;
import daldenex.poolmonitor.activity.uiWorker;
import daldenex.poolmonitor.provider.ProviderTest;

import org.junit.Test;

public class MoneroOceanTest extends ProviderTest {

    @Test
    public void walletRowMinerTabsAndWorkerDetail() {
        View row = mainList(4401, "4ocean");
        // The dead-worker count and the balance are each waited for before any other row value is
        // read.
        waitForText(row, R.id.tv_workers_died, "1");
        waitForText(row, R.id.tv_balance, "0.15000 XMR");
        assertShown(row, R.id.tv_hashrate, "16.00 kH/s");
        assertShown(row, R.id.tv_workers, "1");

        uiMiner miner = openMiner();
        View tab = miner.findViewById(R.id.layout_fragment);
        waitForText(tab, R.id.tv_earning_day_coin, "0.0072");
        // The minimum payout is waited for on its own, apart from the earning.
        waitForText(tab, R.id.tv_min_payout, "(min : 0.3000 XMR)");
        assertShown(tab, R.id.tv_earning_day_cur1, "1.152");
        // 0.15 XMR at 160 USD gives 24 USD. The same price turns 0.0072 XMR a day into 1.152 USD.
        assertShown(tab, R.id.tv_unpaid_balance, "0.15000 XMR / 24 USD");
        assertShown(tab, R.id.tv_current_hashrate, "16.00 kH/s");
        assertShown(tab, R.id.tv_average_hashrate, "15.00 kH/s");
        assertShown(tab, R.id.tv_valid, "800");
        // (0.3 - 0.15) XMR at 0.0072 XMR a day takes 20.83 days, which reads as 20d 20h 0m. Only
        // the start of the text is compared.
        assertShownStart(tab, R.id.tv_next_payout, "20d 20h 0m ");
        assertPoints(2, tab, R.id.chart_hashrate);

        tab = tabShowing(miner, R.id.btn_worker, R.id.tv_worker_name, "rig-a");
        assertShown(tab, R.id.tv_worker_name, "rig-a", "rig-b");
        assertShown(tab, R.id.tv_worker_current, "16.00 kH/s", "0.00000 H/s");
        assertShown(tab, R.id.tv_worker_died, "1");
        uiWorker worker = openWorker(miner);
        View detail = worker.getWindow().getDecorView();
        // The worker screen shows 16.50 kH/s, not the 16.00 kH/s of the list row, so its figures
        // come from the worker's own data.
        waitForText(detail, R.id.tv_current_hashrate, "16.50 kH/s");
        assertShown(detail, R.id.tv_average_hashrate, "15.50 kH/s");
        assertShown(detail, R.id.tv_worker_valid, "510");
        assertPoints(2, detail, R.id.chart_hashrate);

        tab = tabShowing(miner, R.id.btn_payout, R.id.tv_payouts_coin, "0.30000");
        assertShown(tab, R.id.tv_payouts_coin, "0.30000", "0.10000");
        // The total is the sum of the two payouts: 0.3 + 0.1 = 0.4.
        assertShown(tab, R.id.tv_payout_last_total, "0.4000");

        tab = tabShowing(miner, R.id.btn_pool, R.id.tv_pool_active_miners, "5000");
        waitForText(tab, R.id.tv_network_hashrate, "2.50 GH/s");
        assertShown(tab, R.id.tv_pool_hashrate, "20.00 MH/s");
        assertShown(tab, R.id.tv_network_difficulty, "300.00 G");
        assertShown(tab, R.id.tv_pool_last_mined, "3000000");
    }

    @Test
    public void withoutAPaidTotalThePayoutsAreSummed() {
        mainList(4401, "5ocean");
        View tab = tabShowing(openMiner(), R.id.btn_payout, R.id.tv_payouts_coin, "0.30000");
        // Without the pool's total, summing 0.3 and 0.1 still gives the 0.4000 of the first test.
        assertShown(tab, R.id.tv_payout_last_total, "0.4000");
    }
}

/*
 * Runs one pool provider through ProviderTest's steps, using pool id 2201 and a token as the
 * wallet address. The main-screen row, the miner tab, the payout and pool tabs and the workers tab
 * are checked in that order, each tab waiting for a marker text first. Unlike the other providers,
 * the first worker row opens a uiWorker screen. That screen's chart, toolbar title and hashrates
 * are then checked.
 */
package daldenex.poolmonitor.provider.binance;

import android.view.View;

import daldenex.poolmonitor.R;
import daldenex.poolmonitor.activity.uiMiner;
import daldenex.poolmonitor.activity.uiWorker;
import daldenex.poolmonitor.provider.ProviderTest;

import org.junit.Test;

public class BinanceTest extends ProviderTest {

    /** The balance is today's profit; payouts of other coins are left out; the worker detail goes by worker id. */
    @Test
    public void walletRowMinerTabsAndWorkerDetail() {
        View row = mainList(2201, "tok1");
        // The balance is awaited first, because the row's other fields fill in as each answer
        // arrives.
        waitForText(row, R.id.tv_balance, "0.01200 ETH");
        assertShown(row, R.id.tv_hashrate, "250.00 MH/s");
        assertShown(row, R.id.tv_workers, "1");
        assertShown(row, R.id.tv_workers_died, "1");

        uiMiner miner = openMiner();
        View tab = miner.findViewById(R.id.layout_fragment);
        // 0.0024 coins a day gives 4.8, a rate of 2000 USD per coin. The unpaid 0.012 gives 24 at
        // the same rate.
        waitForText(tab, R.id.tv_earning_day_coin, "0.0024");
        assertShown(tab, R.id.tv_earning_day_cur1, "4.8");
        // The active-worker count arrives with a separate answer, so it is awaited on its own.
        waitForText(tab, R.id.tv_active_worker_count, "2");
        assertShown(tab, R.id.tv_unpaid_balance, "0.01200 ETH / 24 USD");
        // With no expected texts, this asserts that no immature-balance view is shown. The
        // minimum-payout view is shown but empty.
        assertShown(tab, R.id.tv_immature_balance);
        assertShown(tab, R.id.tv_min_payout, "");
        assertShown(tab, R.id.tv_current_hashrate, "250.00 MH/s");
        assertShown(tab, R.id.tv_average_hashrate, "240.00 MH/s");
        assertPoints(2, tab, R.id.chart_hashrate);

        tab = tabShowing(miner, R.id.btn_payout, R.id.tv_payouts_coin, "0.01000");
        // Two payouts, 0.01 and 0.02, whose sum equals the last total of 0.03.
        assertShown(tab, R.id.tv_payouts_coin, "0.01000", "0.02000");
        assertShown(tab, R.id.tv_payout_last_total, "0.0300");

        tab = tabShowing(miner, R.id.btn_pool, R.id.tv_pool_active_miners, "1200");
        assertShown(tab, R.id.tv_pool_hashrate, "5.00 TH/s");
        assertShown(tab, R.id.tv_network_difficulty, "1.20 P");
        assertShown(tab, R.id.tv_network_hashrate, "900.00 TH/s");

        // The workers tab is opened last, so openWorker clicks the first row, rig-a, on a fully
        // loaded tab.
        tab = tabShowing(miner, R.id.btn_worker, R.id.tv_worker_name, "rig-a");
        assertShown(tab, R.id.tv_worker_name, "rig-a", "rig-b");
        assertShown(tab, R.id.tv_worker_current, "250.00 MH/s", "0.00000 H/s");
        assertShown(tab, R.id.tv_worker_died, "1");
        uiWorker worker = openWorker(miner);
        // The search starts from the worker screen's content root, which finds the toolbar title
        // as well as the chart and hashrate fields.
        View screen = worker.findViewById(android.R.id.content);
        assertPoints(2, screen, R.id.chart_hashrate);
        assertShown(screen, R.id.toolbar_title, "rig-a");
        assertShown(screen, R.id.tv_current_hashrate, "250.00 MH/s");
        assertShown(screen, R.id.tv_average_hashrate, "240.00 MH/s");
    }
}

/*
 * Runs two tests against SupportXMR fixtures that share 5301. The first checks the wallet row, the
 * miner screen's main tab, the worker tab and its detail, and the payout and pool tabs. The
 * second, with wallet "5c0ffee", only opens the payout tab to check how the last total is reached.
 * Both tests read every tab from the uiMiner that openMiner returns.
 */
package daldenex.poolmonitor.provider.supportxmr;

import android.view.View;

import daldenex.poolmonitor.R;
import daldenex.poolmonitor.activity.uiMiner;
import daldenex.poolmonitor.provider.ProviderTest;

import org.junit.Test;

/**
 * The pool keeps only chart points of the last 24 h and counts a worker dead after 30 min without a
 * share, both against the clock: the fixture's chart points and live worker lie in 2100.
 */
public class SupportXmrTest extends ProviderTest {

    @Test
    public void walletRowMinerTabsAndWorkerDetail() {
        View row = mainList(5301, "4c0ffee");
        waitForText(row, R.id.tv_balance, "0.12000 XMR");
        assertShown(row, R.id.tv_hashrate, "25.00 kH/s");
        assertShown(row, R.id.tv_workers, "1");
        assertShown(row, R.id.tv_workers_died, "1");

        uiMiner miner = openMiner();
        View tab = miner.findViewById(R.id.layout_fragment);
        // earnings from whattomine's last reward at the chart's average hashrate: 0.144 XMR a day
        waitForText(tab, R.id.tv_earning_day_coin, "0.1440");
        // 0.12 XMR shown as 19.2 USD sets 160 USD per XMR, so 0.144 XMR a day is 23.04 USD.
        assertShown(tab, R.id.tv_earning_day_cur1, "23.04");
        assertShown(tab, R.id.tv_unpaid_balance, "0.12000 XMR / 19.2 USD");
        // The immature balance is checked with no expected text.
        assertShown(tab, R.id.tv_immature_balance);
        assertShown(tab, R.id.tv_min_payout, "(min : 0.3000 XMR)");
        // 0.18 XMR short of the 0.3 minimum, at 0.144 a day (0.0001 a minute), takes 1800 minutes:
        // 1 day and 6 hours.
        assertShownStart(tab, R.id.tv_next_payout, "1d 6h 0m ");
        assertShown(tab, R.id.tv_current_hashrate, "25.00 kH/s");
        assertShown(tab, R.id.tv_average_hashrate, "24.50 kH/s");
        assertShown(tab, R.id.tv_valid, "90");
        // Stale shares read "N/A" for this provider.
        assertShown(tab, R.id.tv_stale, "N/A");
        assertPoints(2, tab, R.id.chart_hashrate);

        tab = tabShowing(miner, R.id.btn_worker, R.id.tv_worker_name, "rig-a");
        assertShown(tab, R.id.tv_worker_current, "15.00 kH/s", "0.00000 H/s");
        assertShown(tab, R.id.tv_worker_died, "1");
        View detail = openWorker(miner).findViewById(android.R.id.content);
        assertShown(detail, R.id.toolbar_title, "rig-a");
        // The detail screen's current hashrate is 15.50 kH/s, against 15.00 on the worker tab.
        // Both detail values are waited for before the three chart points are counted.
        waitForText(detail, R.id.tv_current_hashrate, "15.50 kH/s");
        waitForText(detail, R.id.tv_average_hashrate, "15.00 kH/s");
        assertPoints(3, detail, R.id.chart_hashrate);

        tab = tabShowing(miner, R.id.btn_payout, R.id.tv_payouts_coin, "1.00000");
        assertShown(tab, R.id.tv_payouts_coin, "1.00000", "0.50000");
        // Here the last total, 2.0, differs from the payouts shown added up (1.5), unlike the
        // second test.
        assertShown(tab, R.id.tv_payout_last_total, "2.0000");

        tab = tabShowing(miner, R.id.btn_pool, R.id.tv_pool_active_miners, "1200");
        assertShown(tab, R.id.tv_pool_hashrate, "50.00 MH/s");
        assertShown(tab, R.id.tv_pool_last_mined, "3000000");
        waitForText(tab, R.id.tv_network_hashrate, "2.50 GH/s");
        assertShown(tab, R.id.tv_network_difficulty, "300.00 G");
    }

    @Test
    public void withoutAPaidTotalThePayoutsAreSummed() {
        // mainList's returned row is not used; the test only needs the wallet in place before
        // openMiner.
        mainList(5301, "5c0ffee");
        View tab = tabShowing(openMiner(), R.id.btn_payout, R.id.tv_payouts_coin, "1.00000");
        // Here the last total is 1.0 + 0.5 = 1.5, the sum of the payouts shown.
        assertShown(tab, R.id.tv_payout_last_total, "1.5000");
    }
}

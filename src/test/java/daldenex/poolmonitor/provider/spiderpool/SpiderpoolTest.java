/*
 * Checks one Spiderpool wallet, paid in ETH, on the wallet row, on the miner screen's main tab, on
 * the worker tab with its detail screen, and on the payout and pool tabs of one uiMiner. The main
 * tab is awaited through its valid share count before balances, payout estimate, three hashrates,
 * earnings and both charts are read. openWorker returns a uiWorker whose content view shows rig-a
 * with three chart points. The pool tab is keyed on the pool hashrate.
 */
package daldenex.poolmonitor.provider.spiderpool;

import android.view.View;

import daldenex.poolmonitor.R;
import daldenex.poolmonitor.activity.uiMiner;
import daldenex.poolmonitor.activity.uiWorker;
import daldenex.poolmonitor.provider.ProviderTest;

import org.junit.Test;

public class SpiderpoolTest extends ProviderTest {

    @Test
    public void walletRowMinerTabsAndWorkerDetail() {
        View row = mainList(5001, "0xc0ffee");
        waitForText(row, R.id.tv_balance, "0.12000 ETH");
        assertShown(row, R.id.tv_hashrate, "260.00 MH/s");
        assertShown(row, R.id.tv_workers, "1");
        assertShown(row, R.id.tv_workers_died, "1");

        uiMiner miner = openMiner();
        View tab = miner.findViewById(R.id.layout_fragment);
        waitForText(tab, R.id.tv_valid, "97");
        // 240 USD for 0.12 ETH sets 2000 USD per ETH. So 0.005 ETH is 10 USD, and 1.44 ETH a day
        // is 2880 USD, shown with a grouping comma.
        assertShown(tab, R.id.tv_unpaid_balance, "0.12000 ETH / 240 USD");
        assertShown(tab, R.id.tv_immature_balance, "0.00500 ETH / 10 USD");
        assertShown(tab, R.id.tv_min_payout, "(min : 0.2500 ETH)");
        // 0.13 ETH short of the 0.25 minimum, at 1.44 ETH a day (0.001 a minute), takes 130
        // minutes: "2h 10m ".
        assertShownStart(tab, R.id.tv_next_payout, "2h 10m ");
        assertShown(tab, R.id.tv_reported_hashrate, "260.00 MH/s");
        assertShown(tab, R.id.tv_current_hashrate, "250.00 MH/s");
        assertShown(tab, R.id.tv_average_hashrate, "240.00 MH/s");
        assertShown(tab, R.id.tv_earning_day_coin, "1.4400");
        assertShown(tab, R.id.tv_earning_day_cur1, "2,880");
        assertPoints(2, tab, R.id.chart_hashrate);
        assertPoints(2, tab, R.id.chart_shares);

        tab = tabShowing(miner, R.id.btn_worker, R.id.tv_worker_name, "rig-a");
        assertShown(tab, R.id.tv_worker_current, "150.00 MH/s", "0.00000 H/s");
        assertShown(tab, R.id.tv_worker_died, "1");
        uiWorker worker = openWorker(miner);
        View detail = worker.findViewById(android.R.id.content);
        assertShown(detail, R.id.toolbar_title, "rig-a");
        assertShown(detail, R.id.tv_current_hashrate, "150.00 MH/s");
        // The detail chart holds three points, against two on the miner tab.
        assertPoints(3, detail, R.id.chart_hashrate);

        tab = tabShowing(miner, R.id.btn_payout, R.id.tv_payouts_coin, "1.00000");
        assertShown(tab, R.id.tv_payouts_coin, "1.00000", "0.50000");
        assertShown(tab, R.id.tv_payout_last_duration, "24 h");
        // The last total of 2.0 differs from the payouts shown added up, 1.0 + 0.5 = 1.5.
        assertShown(tab, R.id.tv_payout_last_total, "2.0000");

        // The active miners field reads "N/A" on this tab, so tabShowing is keyed on the pool
        // hashrate instead.
        tab = tabShowing(miner, R.id.btn_pool, R.id.tv_pool_hashrate, "5.00 TH/s");
        assertShown(tab, R.id.tv_pool_active_workers, "1200");
        assertShown(tab, R.id.tv_pool_active_miners, "N/A");
        assertShown(tab, R.id.tv_network_difficulty, "1.20 P");
        assertShown(tab, R.id.tv_pool_blocks_per_hour, "2.00");
        // The blocks-per-hour field carries the label "Block Reward" and shows 2.00.
        assertShown(tab, R.id.tv_pool_blocks_per_hour_label, "Block Reward");
    }
}

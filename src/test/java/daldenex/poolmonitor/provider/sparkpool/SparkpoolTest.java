/*
 * Checks one Sparkpool wallet, paid in ETH, from the wallet row into the miner screen's main tab,
 * then the worker tab and its detail, then the payout and pool tabs, all on one uiMiner. The main
 * tab is awaited first on the daily coin earning and then on the unpaid balance. Reported, current
 * and average hashrates are then read separately. openWorker returns a uiWorker whose content view
 * carries rig-a's hashrate and a two-point chart.
 */
package daldenex.poolmonitor.provider.sparkpool;

import android.view.View;

import daldenex.poolmonitor.R;
import daldenex.poolmonitor.activity.uiMiner;
import daldenex.poolmonitor.provider.ProviderTest;

import org.junit.Test;

public class SparkpoolTest extends ProviderTest {

    @Test
    public void walletRowMinerTabsAndWorkerDetail() {
        View row = mainList(901, "0xc0ffee");
        waitForText(row, R.id.tv_balance, "0.12346 ETH");
        assertShown(row, R.id.tv_hashrate, "260.00 MH/s");
        assertShown(row, R.id.tv_workers, "1");
        assertShown(row, R.id.tv_workers_died, "1");

        uiMiner miner = openMiner();
        View tab = miner.findViewById(R.id.layout_fragment);
        // 0.72 ETH a day per 1 GH/s at the average 240 MH/s
        waitForText(tab, R.id.tv_earning_day_coin, "0.1728");
        // 0.1728 ETH shown as 345.6 USD sets 2000 USD per ETH. At that price 246.91 USD is about
        // 0.123455 ETH, so the balance holds more digits than the 0.12346 shown.
        waitForText(tab, R.id.tv_unpaid_balance, "0.12346 ETH / 246.91 USD");
        assertShown(tab, R.id.tv_earning_day_cur1, "345.6");
        assertShown(tab, R.id.tv_min_payout, "(min : 0.1000 ETH)");
        assertShown(tab, R.id.tv_reported_hashrate, "260.00 MH/s");
        assertShown(tab, R.id.tv_current_hashrate, "250.00 MH/s");
        assertShown(tab, R.id.tv_average_hashrate, "240.00 MH/s");
        // The active worker count reads 2, while the wallet row counts 1 live worker and 1 dead
        // one.
        assertShown(tab, R.id.tv_active_worker_count, "2");
        assertShown(tab, R.id.tv_valid, "90");
        assertPoints(2, tab, R.id.chart_hashrate);

        View workers = tabShowing(miner, R.id.btn_worker, R.id.tv_worker_name, "rig-a");
        assertShown(workers, R.id.tv_worker_name, "rig-a", "rig-b");
        assertShown(workers, R.id.tv_worker_current, "150.00 MH/s", "0.00000 H/s");
        assertShown(workers, R.id.tv_worker_died, "1");
        View detail = openWorker(miner).findViewById(android.R.id.content);
        assertShown(detail, R.id.tv_current_hashrate, "150.00 MH/s");
        assertPoints(2, detail, R.id.chart_hashrate);

        View payouts = tabShowing(miner, R.id.btn_payout, R.id.tv_payouts_coin, "1.00000");
        assertShown(payouts, R.id.tv_payouts_coin, "1.00000", "0.50000");
        // The last total equals the payouts added: 1.0 + 0.5 = 1.5.
        assertShown(payouts, R.id.tv_payout_last_total, "1.5000");

        // The 50 blocks in 24 h below are 2.083 an hour, shown as 2.08.
        View pool = tabShowing(miner, R.id.btn_pool, R.id.tv_pool_active_miners, "1200");
        assertShown(pool, R.id.tv_pool_hashrate, "5.00 TH/s");
        assertShown(pool, R.id.tv_network_difficulty, "1.20 P");
        assertShown(pool, R.id.tv_network_hashrate, "900.00 TH/s");
        // 50 blocks in 24 h
        assertShown(pool, R.id.tv_pool_blocks_per_hour, "2.08");
    }
}

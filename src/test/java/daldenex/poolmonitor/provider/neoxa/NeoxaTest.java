/*
 * Checks a Neoxa wallet from its main-list row through the report, worker, payout and pool tabs,
 * including rig-a's own screen. The payout tab has no payout rows, only a total. For that reason
 * it is opened with tab rather than tabShowing, which would wait for a first row.
 */
package daldenex.poolmonitor.provider.neoxa;

import android.view.View;

import daldenex.poolmonitor.R;
import daldenex.poolmonitor.activity.uiMiner;
import daldenex.poolmonitor.provider.ProviderTest;

import org.junit.Test;

/** The miner's chart keeps only the last 24 h against the clock: the fixture's history lies in 2100. */
public class NeoxaTest extends ProviderTest {

    @Test
    public void walletRowMinerTabsAndWorkerDetail() {
        View row = mainList(5901, "Nc0ffee");
        waitForText(row, R.id.tv_balance, "2.00000 NEOX");
        assertShown(row, R.id.tv_hashrate, "30.00 MH/s");
        assertShown(row, R.id.tv_workers, "2");
        assertShown(row, R.id.tv_workers_died, "0");

        uiMiner miner = openMiner();
        View tab = miner.findViewById(R.id.layout_fragment);
        // earnings from whattomine's last reward at the chart's average 25 MH/s: 180 NEOX a day
        waitForText(tab, R.id.tv_earning_day_coin, "180.0000");
        // 180 NEOX a day shown as 0.36 USD is a price of 0.002 USD per NEOX.
        assertShown(tab, R.id.tv_earning_day_cur1, "0.36");
        assertShown(tab, R.id.tv_unpaid_balance, "2.00000 NEOX / 0 USD");
        assertShown(tab, R.id.tv_immature_balance, "0.50000 NEOX / 0 USD");
        assertShown(tab, R.id.tv_min_payout, "(min : 5.0000 NEOX)");
        // (5 - 2) NEOX at 180 NEOX a day, which is 0.125 a minute, takes 24 minutes.
        assertShownStart(tab, R.id.tv_next_payout, "24m ");
        assertShown(tab, R.id.tv_current_hashrate, "30.00 MH/s");
        assertShown(tab, R.id.tv_average_hashrate, "25.00 MH/s");
        assertShown(tab, R.id.tv_valid, "90");
        assertPoints(2, tab, R.id.chart_hashrate);

        tab = tabShowing(miner, R.id.btn_worker, R.id.tv_worker_name, "rig-a");
        assertShown(tab, R.id.tv_worker_current, "30.00 MH/s", "0.00000 H/s");
        assertShown(tab, R.id.tv_worker_died, "0");
        View detail = openWorker(miner).findViewById(android.R.id.content);
        assertShown(detail, R.id.toolbar_title, "rig-a");
        assertShown(detail, R.id.tv_current_hashrate, "30.00 MH/s");
        // The worker's average is waited for, while its title and current hashrate are read at
        // once.
        waitForText(detail, R.id.tv_average_hashrate, "25.00 MH/s");
        assertPoints(2, detail, R.id.chart_hashrate);

        // the pool lists no payouts, only the total paid
        tab = tab(miner, R.id.btn_payout);
        // Given no values, assertShown checks that the payout list is empty.
        assertShown(tab, R.id.tv_payouts_coin);
        // The total of 200 stands alone, with no payouts to sum.
        assertShown(tab, R.id.tv_payout_last_total, "200.0000");

        tab = tabShowing(miner, R.id.btn_pool, R.id.tv_pool_active_miners, "1200");
        assertShown(tab, R.id.tv_pool_hashrate, "5.00 TH/s");
        assertShown(tab, R.id.tv_pool_active_workers, "3000");
        assertShown(tab, R.id.tv_pool_blocks_per_hour, "0.95");
        assertShown(tab, R.id.tv_network_hashrate, "900.00 GH/s");
        assertShown(tab, R.id.tv_network_difficulty, "12.00 k");
    }
}

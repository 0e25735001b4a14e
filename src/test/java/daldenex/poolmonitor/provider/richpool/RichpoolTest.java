/*
 * Runs one Richpool wallet through the wallet row, the miner screen's main tab, and then its
 * worker, payout and pool tabs on the same uiMiner. The main tab needs two waits, one on the
 * minimum payout and one on the average hashrate, before the other fields are read. Those two
 * values come from separate answers, per the existing comment. The worker tab lists rigs, but
 * openWorker returns null and a toast names the pool.
 */
package daldenex.poolmonitor.provider.richpool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;

import daldenex.poolmonitor.R;
import daldenex.poolmonitor.activity.uiMiner;
import daldenex.poolmonitor.provider.ProviderTest;

import org.junit.Test;

public class RichpoolTest extends ProviderTest {

    @Test
    public void walletRowMinerTabsAndNoWorkerDetail() {
        View row = mainList(5401, "0xc0ffee");
        waitForText(row, R.id.tv_balance, "0.12000 ETH");
        assertShown(row, R.id.tv_hashrate, "250.00 MH/s");
        assertShown(row, R.id.tv_workers, "2");
        assertShown(row, R.id.tv_workers_died, "0");

        uiMiner miner = openMiner();
        View tab = miner.findViewById(R.id.layout_fragment);
        // the pool's minimum payout comes with the pool answer, the last chart point's average wins
        waitForText(tab, R.id.tv_min_payout, "(min : 0.2500 ETH)");
        waitForText(tab, R.id.tv_average_hashrate, "240.00 MH/s");
        // 0.12 ETH shown as 240 USD sets 2000 USD per ETH. 0.005 ETH is then 10 USD, and 1.44 ETH
        // a day is 2880 USD, shown with a grouping comma.
        assertShown(tab, R.id.tv_unpaid_balance, "0.12000 ETH / 240 USD");
        assertShown(tab, R.id.tv_immature_balance, "0.00500 ETH / 10 USD");
        assertShown(tab, R.id.tv_current_hashrate, "250.00 MH/s");
        // Valid shares read "N/A" for this provider.
        assertShown(tab, R.id.tv_valid, "N/A");
        assertShown(tab, R.id.tv_earning_day_coin, "1.4400");
        assertShown(tab, R.id.tv_earning_day_cur1, "2,880");
        assertPoints(2, tab, R.id.chart_hashrate);
        // Both the hashrate chart and the shares chart must hold two points.
        assertPoints(2, tab, R.id.chart_shares);

        tab = tabShowing(miner, R.id.btn_worker, R.id.tv_worker_name, "rig-a");
        assertShown(tab, R.id.tv_worker_current, "250.00 MH/s", "0.00000 H/s");
        assertShown(tab, R.id.tv_worker_died, "0");
        assertNull(openWorker(miner));
        assertEquals("No detail worker available for 'Richpool' Pool", lastToast());

        tab = tabShowing(miner, R.id.btn_payout, R.id.tv_payouts_coin, "1.00000");
        assertShown(tab, R.id.tv_payouts_coin, "1.00000", "0.50000");
        assertShown(tab, R.id.tv_payout_last_duration, "24 h");
        // The last total of 2.0 is not the sum of the two payouts shown (1.0 + 0.5 = 1.5), so it
        // does not come from adding those rows.
        assertShown(tab, R.id.tv_payout_last_total, "2.0000");

        tab = tabShowing(miner, R.id.btn_pool, R.id.tv_pool_active_miners, "1200");
        assertShown(tab, R.id.tv_pool_hashrate, "5.00 TH/s");
        // The pool tab's network values are a difficulty of 1.20 P and a hashrate of 900 TH/s.
        assertShown(tab, R.id.tv_network_difficulty, "1.20 P");
        assertShown(tab, R.id.tv_network_hashrate, "900.00 TH/s");
    }
}

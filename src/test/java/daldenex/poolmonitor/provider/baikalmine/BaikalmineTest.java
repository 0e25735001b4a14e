/*
 * Runs one pool provider through ProviderTest's steps. A due wallet with pool id 5201 is refreshed
 * on the main screen, and then the miner, workers, payout and pool tabs are checked in turn. Each
 * tab waits for a marker text before its other fields are read. Worker detail is refused with a
 * toast. Besides the field texts, the hashrate, shares and coin-reward charts are checked for
 * their first data set's entry count.
 */
package daldenex.poolmonitor.provider.baikalmine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;

import daldenex.poolmonitor.R;
import daldenex.poolmonitor.activity.uiMiner;
import daldenex.poolmonitor.provider.ProviderTest;

import org.junit.Test;

public class BaikalmineTest extends ProviderTest {

    @Test
    public void walletRowMinerTabsAndNoWorkerDetail() {
        View row = mainList(5201, "0xc0ffee");
        // The balance is awaited first, because the row's other fields fill in as each answer
        // arrives.
        waitForText(row, R.id.tv_balance, "0.12000 ETC");
        assertShown(row, R.id.tv_hashrate, "260.00 MH/s");
        assertShown(row, R.id.tv_workers, "1");
        // One worker is counted as active and one as died.
        assertShown(row, R.id.tv_workers_died, "1");

        uiMiner miner = openMiner();
        View tab = miner.findViewById(R.id.layout_fragment);
        // Fiat values are in USD at 20 per coin: 0.12 gives 2.4 and 0.005 gives 0.1.
        waitForText(tab, R.id.tv_unpaid_balance, "0.12000 ETC / 2.4 USD");
        assertShown(tab, R.id.tv_immature_balance, "0.00500 ETC / 0.1 USD");
        assertShown(tab, R.id.tv_min_payout, "(min : 0.2500 ETC)");
        // Only the start of the countdown is compared, because its seconds change while the test
        // runs.
        assertShownStart(tab, R.id.tv_next_payout, "2h 10m ");
        assertShown(tab, R.id.tv_reported_hashrate, "260.00 MH/s");
        assertShown(tab, R.id.tv_average_hashrate, "230.00 MH/s");
        assertShown(tab, R.id.tv_valid, "90");
        assertShown(tab, R.id.tv_earning_day_coin, "1.4400");
        // 1.44 coins a day gives 28.8 at the same rate of 20.
        assertShown(tab, R.id.tv_earning_day_cur1, "28.8");
        assertPoints(2, tab, R.id.chart_hashrate);
        assertPoints(2, tab, R.id.chart_shares);

        tab = tabShowing(miner, R.id.btn_worker, R.id.tv_worker_name, "rig-a");
        // The second worker reports zero, shown as 0.00000 H/s, and accounts for the died count of
        // 1.
        assertShown(tab, R.id.tv_worker_current, "150.00 MH/s", "0.00000 H/s");
        assertShown(tab, R.id.tv_worker_died, "1");
        // No activity is started, so openWorker returns null and the toast names the pool instead.
        assertNull(openWorker(miner));
        assertEquals("No detail worker available for 'Baikalmine' Pool", lastToast());

        tab = tabShowing(miner, R.id.btn_payout, R.id.tv_payouts_coin, "1.00000");
        assertShown(tab, R.id.tv_payouts_coin, "1.00000", "0.50000");
        // The last payout period is shown in hours, and its total is compared separately.
        assertShown(tab, R.id.tv_payout_last_duration, "24 h");
        assertShown(tab, R.id.tv_payout_last_total, "2.0000");

        View pool = tabShowing(miner, R.id.btn_pool, R.id.tv_pool_active_miners, "1200");
        assertShown(pool, R.id.tv_pool_hashrate, "5.00 TH/s");
        assertShown(pool, R.id.tv_network_hashrate, "10.00 TH/s");
        assertShown(pool, R.id.tv_network_block_time, "13.0000 s");
        assertShown(pool, R.id.tv_pool_last_mined, "16500000");
        // The pool tab has its own reward chart, which must reach two entries once its answer has
        // come.
        assertPoints(2, pool, R.id.chart_coin_reward);
    }
}

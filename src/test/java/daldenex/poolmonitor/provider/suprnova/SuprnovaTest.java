/*
 * Holds two Suprnova tests that differ in the wallet text and the coin. The first, for RTM with an
 * "id.apikey" wallet, checks the wallet row, the miner screen's main, worker, payout and pool
 * tabs, and the refused worker detail. The second, for OBTC with a plain key, checks the row, the
 * earnings and the pool tab's scaled hashrates. Each test works on one uiMiner from openMiner.
 */
package daldenex.poolmonitor.provider.suprnova;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;

import daldenex.poolmonitor.R;
import daldenex.poolmonitor.activity.uiMiner;
import daldenex.poolmonitor.provider.ProviderTest;

import org.junit.Test;

public class SuprnovaTest extends ProviderTest {

    @Test
    public void walletRowMinerTabsAndNoWorkerDetail() {
        // "id.apikey" is sent as id=7&api_key=k3y
        View row = mainList(2801, "7.k3y");
        waitForText(row, R.id.tv_balance, "5.47500 RTM");
        assertShown(row, R.id.tv_hashrate, "3.00 kH/s");
        assertShown(row, R.id.tv_workers, "1");
        assertShown(row, R.id.tv_workers_died, "0");

        uiMiner miner = openMiner();
        View tab = miner.findViewById(R.id.layout_fragment);
        // 72 RTM a day is 0.05 RTM a minute, the rate used by the next-payout comment below. 90.5
        // minutes is 1 h 30 m 30 s, so the text starts "1h 30m ".
        waitForText(tab, R.id.tv_earning_day_coin, "72.0000");
        // 50 RTM as 0.05 USD sets 0.001 USD per RTM. So 5.475 RTM is 0.005475, shown as 0.01, and
        // 72 RTM a day is 0.072 USD.
        assertShown(tab, R.id.tv_unpaid_balance, "5.47500 RTM / 0.01 USD");
        assertShown(tab, R.id.tv_immature_balance, "50.00000 RTM / 0.05 USD");
        assertShown(tab, R.id.tv_min_payout, "(min : 10.0000 RTM)");
        // (10 - 5.475) RTM at 0.05 RTM a minute: 90.5 minutes
        assertShownStart(tab, R.id.tv_next_payout, "1h 30m ");
        assertShown(tab, R.id.tv_current_hashrate, "3.00 kH/s");
        assertShown(tab, R.id.tv_valid, "90");
        assertShown(tab, R.id.tv_earning_day_cur1, "0.072");
        // The hashrate chart holds a single point.
        assertPoints(1, tab, R.id.chart_hashrate);

        tab = tabShowing(miner, R.id.btn_worker, R.id.tv_worker_name, "rig-a");
        assertShown(tab, R.id.tv_worker_name, "rig-a");
        assertShown(tab, R.id.tv_worker_current, "3.00 kH/s");
        assertShown(tab, R.id.tv_worker_died, "0");
        assertNull(openWorker(miner));
        assertEquals("No detail worker available for 'Suprnova' Pool", lastToast());

        // The payout tab is opened through tab() instead of tabShowing, and its payouts field gets
        // no expected text.
        assertShown(tab(miner, R.id.btn_payout), R.id.tv_payouts_coin);

        tab = tabShowing(miner, R.id.btn_pool, R.id.tv_pool_active_miners, "150");
        assertShown(tab, R.id.tv_pool_hashrate, "5.00 MH/s");
        assertShown(tab, R.id.tv_pool_blocks_per_hour, "5000.00");
        // Only the start of the last-mined text, "123456 ", is compared.
        assertShownStart(tab, R.id.tv_pool_last_mined, "123456 ");
        assertShown(tab, R.id.tv_network_hashrate, "300.00 MH/s");
        assertShown(tab, R.id.tv_network_difficulty, "250.00 k");
        assertShown(tab, R.id.tv_network_block_time, "60.0000 s");
    }

    @Test
    public void obtcScalesPoolHashratesAndEarnsByMinerstat() {
        // a plain api key is sent as api_key=k3y
        View row = mainList(2802, "k3y");
        waitForText(row, R.id.tv_balance, "0.05000 OBTC");
        // 1.5 kH/s is the 1500 H/s that the earnings comment below multiplies.
        assertShown(row, R.id.tv_hashrate, "1.50 kH/s");

        uiMiner miner = openMiner();
        View tab = miner.findViewById(R.id.layout_fragment);
        // minerstat's reward 0.0001 an hour per H/s at 1500 H/s, a minute: 0.0025
        waitForText(tab, R.id.tv_earning_day_coin, "3.6000");
        // 0.0025 OBTC a minute is 3.6 a day, and 150.3 USD for it implies 41.75 USD per OBTC.
        assertShown(tab, R.id.tv_earning_day_cur1, "150.3");
        assertShown(tab, R.id.tv_min_payout, "(min : 0.1000 OBTC)");

        // OBTC pool and network hashrates take another factor of 1000
        tab = tabShowing(miner, R.id.btn_pool, R.id.tv_pool_active_miners, "40");
        assertShown(tab, R.id.tv_pool_hashrate, "5.00 MH/s");
        assertShown(tab, R.id.tv_network_hashrate, "2.00 GH/s");
    }
}

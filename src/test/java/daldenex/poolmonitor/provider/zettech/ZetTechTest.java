/*
 * Checks ZetTech wallets end to end against canned replies. The ETH test walks the row, the miner
 * tab, the payout, pool and worker tabs, and confirms there is no worker detail. The ETC test
 * opens only the pool tab, to check network figures taken from a different host.
 */
package daldenex.poolmonitor.provider.zettech;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;

import daldenex.poolmonitor.R;
import daldenex.poolmonitor.activity.uiMiner;
import daldenex.poolmonitor.provider.ProviderTest;

import org.junit.Test;

public class ZetTechTest extends ProviderTest {

    /** ETH in Gwei; the reward per minute comes from the daily sum; the paid figure replaces the sum of payouts. */
    @Test
    public void walletRowMinerTabsAndNoWorkerDetail() {
        View row = mainList(2301, "0xfeed");
        waitForText(row, R.id.tv_balance, "0.05000 ETH");
        assertShown(row, R.id.tv_hashrate, "260.00 MH/s");
        assertShown(row, R.id.tv_workers, "1");
        assertShown(row, R.id.tv_workers_died, "1");

        uiMiner miner = openMiner();
        View tab = miner.findViewById(R.id.layout_fragment);
        // The price is 100 / 0.05 = 2,000 USD per ETH, so the immature 0.01 gives 20 and the daily
        // 0.144 gives 288.
        waitForText(tab, R.id.tv_unpaid_balance, "0.05000 ETH / 100 USD");
        assertShown(tab, R.id.tv_immature_balance, "0.01000 ETH / 20 USD");
        assertShown(tab, R.id.tv_min_payout, "(min : 0.1000 ETH)");
        assertShown(tab, R.id.tv_reported_hashrate, "260.00 MH/s");
        assertShown(tab, R.id.tv_current_hashrate, "250.00 MH/s");
        assertShown(tab, R.id.tv_average_hashrate, "240.00 MH/s");
        assertShown(tab, R.id.tv_active_worker_count, "2");
        // 0.144 a day equals 0.0001 ETH a minute over 1,440 minutes.
        assertShown(tab, R.id.tv_earning_day_coin, "0.1440");
        assertShown(tab, R.id.tv_earning_day_cur1, "288");
        assertPoints(2, tab, R.id.chart_hashrate);

        tab = tabShowing(miner, R.id.btn_payout, R.id.tv_payouts_coin, "0.10000");
        assertShown(tab, R.id.tv_payouts_coin, "0.10000", "0.20000");
        // 1.0 is the paid figure, shown in place of the 0.3 that the two rows add up to.
        assertShown(tab, R.id.tv_payout_last_total, "1.0000");

        tab = tabShowing(miner, R.id.btn_pool, R.id.tv_pool_active_miners, "1200");
        assertShown(tab, R.id.tv_pool_active_workers, "3400");
        assertShown(tab, R.id.tv_pool_hashrate, "5.00 TH/s");
        assertShown(tab, R.id.tv_pool_blocks_per_hour, "0.50");
        // The network figures come from another host than the pool figures and may arrive after
        // them, so the difficulty gets a wait of its own.
        waitForText(tab, R.id.tv_network_difficulty, "1.20 P");
        assertShown(tab, R.id.tv_network_hashrate, "900.00 TH/s");

        tab = tabShowing(miner, R.id.btn_worker, R.id.tv_worker_name, "rig-a");
        assertShown(tab, R.id.tv_worker_name, "rig-a", "rig-b");
        assertShown(tab, R.id.tv_worker_current, "250.00 MH/s", "0.00000 H/s");
        assertShown(tab, R.id.tv_worker_died, "1");
        assertNull(openWorker(miner));
        assertEquals("No detail worker available for 'ZetTech' Pool", lastToast());
    }

    /** ETC takes the network figures from the Ethermine ETC host instead of etherchain. */
    @Test
    public void etcNetworkFromEthermine() {
        mainList(2302, "0xfeed");
        uiMiner miner = openMiner();
        // No row or miner-tab checks here; waiting on the difficulty covers the ETC network reply
        // before the rest is read.
        View tab = tabShowing(miner, R.id.btn_pool, R.id.tv_network_difficulty, "300.00 T");
        assertShown(tab, R.id.tv_network_hashrate, "22.00 TH/s");
        assertShown(tab, R.id.tv_network_block_time, "13.5000 s");
        assertShown(tab, R.id.tv_pool_hashrate, "1.00 TH/s");
        assertShown(tab, R.id.tv_pool_active_miners, "300");
    }
}

/*
 * Takes one ETH wallet from its main-list row through the miner summary, worker, payout and pool
 * tabs. The miner screen is opened from the row, and each tab is asserted after a waiting check.
 * The worker tab shows only live and died counts and no worker rows, so no worker screen is
 * opened. The pool tab checks the last mined entry by the start of its text.
 */
package daldenex.poolmonitor.provider.minerall;

import static org.junit.Assert.assertNull;

import android.view.View;

import daldenex.poolmonitor.R;
import daldenex.poolmonitor.activity.uiMiner;
import daldenex.poolmonitor.provider.ProviderTest;

import org.junit.Test;

public class MinerallTest extends ProviderTest {

    @Test
    public void walletRowMinerTabsAndNoWorkerList() {
        View row = mainList(5501, "0xc0ffee");
        waitForText(row, R.id.tv_balance, "0.12000 ETH");
        assertShown(row, R.id.tv_hashrate, "240.00 MH/s");
        // live workers are the active ones of the two
        assertShown(row, R.id.tv_workers, "1");
        assertShown(row, R.id.tv_workers_died, "1");

        uiMiner miner = openMiner();
        View tab = miner.findViewById(R.id.layout_fragment);
        // earnings from whattomine's last reward at 240 MH/s: 0.0024 ETH a day
        waitForText(tab, R.id.tv_earning_day_coin, "0.0024");
        // 0.0024 ETH × 2000 USD = 4.8 USD.
        assertShown(tab, R.id.tv_earning_day_cur1, "4.8");
        // 0.12 ETH shown as 240 USD gives 2000 USD per ETH.
        assertShown(tab, R.id.tv_unpaid_balance, "0.12000 ETH / 240 USD");
        assertShown(tab, R.id.tv_min_payout, "(min : 0.2500 ETH)");
        assertShown(tab, R.id.tv_current_hashrate, "240.00 MH/s");
        assertShown(tab, R.id.tv_valid, "90");
        // The invalid count is filled here, as well as the valid count.
        assertShown(tab, R.id.tv_invalid, "1");
        assertPoints(2, tab, R.id.chart_hashrate);
        assertPoints(2, tab, R.id.chart_shares);

        tab = tabShowing(miner, R.id.btn_worker, R.id.tv_worker_died, "1");
        // The worker tab has no item row layout at all, only the counts.
        assertNull(tab.findViewById(R.id.item_layout_worker));

        tab = tabShowing(miner, R.id.btn_payout, R.id.tv_payouts_coin, "1.00000");
        assertShown(tab, R.id.tv_payouts_coin, "1.00000", "0.50000");
        assertShown(tab, R.id.tv_payout_last_duration, "24 h");
        assertShown(tab, R.id.tv_payout_last_total, "2.0000");

        tab = tabShowing(miner, R.id.btn_pool, R.id.tv_pool_active_miners, "1200");
        assertShown(tab, R.id.tv_pool_hashrate, "5.00 TH/s");
        assertShown(tab, R.id.tv_pool_active_workers, "3000");
        assertShown(tab, R.id.tv_pool_blocks_per_hour, "0.95");
        assertShown(tab, R.id.tv_network_difficulty, "1.20 P");
        View pool = tab;
        // Only the start, a number followed by a space, is compared.
        assertShownStart(pool, R.id.tv_pool_last_mined, "18500000 ");
    }
}

/*
 * Checks one Space Pool wallet, paid in XCH with capacity in TiB and EiB, on the wallet row and on
 * the miner screen's main, worker, payout and pool tabs of one uiMiner. Which rig is live depends
 * on its last partial's age against the clock, as the existing comment says. The worker tab lists
 * valid and invalid counts per rig. openWorker returns null with a toast naming 'Space Pool'.
 */
package daldenex.poolmonitor.provider.spacepool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;

import daldenex.poolmonitor.R;
import daldenex.poolmonitor.activity.uiMiner;
import daldenex.poolmonitor.provider.ProviderTest;

import org.junit.Test;

public class SpacePoolTest extends ProviderTest {

    @Test
    public void walletRowMinerTabsAndNoWorkerDetail() {
        // rig-a's last partial (2100) counts as now, rig-b's (2023) is older than 20 min
        View row = mainList(1701, "xch1");
        waitForText(row, R.id.tv_balance, "0.12500 XCH");
        assertShown(row, R.id.tv_hashrate, "120.00 TiB");
        assertShown(row, R.id.tv_workers, "1");
        assertShown(row, R.id.tv_workers_died, "1");

        uiMiner miner = openMiner();
        View tab = miner.findViewById(R.id.layout_fragment);
        // 0.125 XCH shown as 3.75 USD sets 30 USD per XCH.
        waitForText(tab, R.id.tv_unpaid_balance, "0.12500 XCH / 3.75 USD");
        assertShown(tab, R.id.tv_min_payout, "(min : 0.1000 XCH)");
        assertShown(tab, R.id.tv_current_hashrate, "120.00 TiB");
        assertShown(tab, R.id.tv_average_hashrate, "110.00 TiB");
        // 48 pool blocks of 1.75 XCH a day, 110 TiB of the pool's 1.1 EiB, at 30 USD
        assertShown(tab, R.id.tv_earning_day_coin, "0.0084");
        // 0.0084 comes out when the pool's 1.1 EiB counts as 1,100,000 TiB: 110 / 1,100,000 of 84
        // XCH (48 blocks × 1.75) is 0.0084. At 30 USD that is 0.252.
        assertShown(tab, R.id.tv_earning_day_cur1, "0.252");
        assertPoints(2, tab, R.id.chart_hashrate);

        tab = tabShowing(miner, R.id.btn_worker, R.id.tv_worker_name, "rig-a");
        // rig-a comes first in both rows: valid 1 and 1, invalid 1 and 0.
        assertShown(tab, R.id.tv_worker_valid, "1", "1");
        assertShown(tab, R.id.tv_worker_invalid, "1", "0");
        assertShown(tab, R.id.tv_worker_died, "1");
        assertNull(openWorker(miner));
        assertEquals("No detail worker available for 'Space Pool' Pool", lastToast());

        tab = tabShowing(miner, R.id.btn_payout, R.id.tv_payouts_coin, "0.20000");
        assertShown(tab, R.id.tv_payouts_coin, "0.20000", "0.10000");
        // The last total equals the payouts added: 0.2 + 0.1 = 0.3.
        assertShown(tab, R.id.tv_payout_last_total, "0.3000");

        tab = tabShowing(miner, R.id.btn_pool, R.id.tv_pool_active_miners, "5000");
        // The same 1,100,000 TiB over 1,048,576 TiB per EiB is about 1.049, shown as 1.05 EiB.
        assertShown(tab, R.id.tv_pool_hashrate, "1.05 EiB");
        assertShown(tab, R.id.tv_network_hashrate, "28.61 EiB");
        assertShown(tab, R.id.tv_network_block_time, "600.0000 s");
        // The blocks-per-hour field shows 1.75, the block reward used in the earnings comment.
        assertShown(tab, R.id.tv_pool_blocks_per_hour, "1.75");
    }
}

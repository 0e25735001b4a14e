/*
 * Checks a MineXMR wallet from its main-list row through the miner screen's report, worker, payout
 * and pool tabs. The first value of each stage is waited for, because the screens fill in after
 * loading, and the figures read after it come from the same load. A second test feeds a wallet
 * whose worker list is empty and checks only that the miner screen finishes loading.
 */
package daldenex.poolmonitor.provider.minexmr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;

import daldenex.poolmonitor.R;
import daldenex.poolmonitor.activity.uiMiner;
import daldenex.poolmonitor.provider.ProviderTest;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class MineXmrTest extends ProviderTest {

    @Test
    public void walletRowMinerTabsAndNoWorkerDetail() {
        // rig-a's last share (2100) counts as now, rig-b's (2023) is older than 20 min
        View row = mainList(1101, "4Ax");
        waitForText(row, R.id.tv_balance, "0.12346 XMR");
        assertShown(row, R.id.tv_hashrate, "15.00 kH/s");
        assertShown(row, R.id.tv_workers, "1");
        assertShown(row, R.id.tv_workers_died, "1");

        uiMiner miner = openMiner();
        View tab = miner.findViewById(R.id.layout_fragment);
        // 0.123456 XMR at the 160 USD price named below gives about 19.75 USD.
        waitForText(tab, R.id.tv_unpaid_balance, "0.12346 XMR / 19.75 USD");
        assertShown(tab, R.id.tv_min_payout, "(min : 0.1000 XMR)");
        assertShown(tab, R.id.tv_current_hashrate, "15.00 kH/s");
        assertShown(tab, R.id.tv_valid, "1000");
        // 15 kH/s * 5 / 30 G difficulty * 2 pool blocks an hour, at 160 USD
        assertShown(tab, R.id.tv_earning_day_coin, "0.0072");
        // 0.0072 XMR a day * 160 USD = 1.152 USD.
        assertShown(tab, R.id.tv_earning_day_cur1, "1.152");
        assertPoints(2, tab, R.id.chart_hashrate);

        tab = tabShowing(miner, R.id.btn_worker, R.id.tv_worker_name, "rig-a");
        assertShown(tab, R.id.tv_worker_current, "15.00 kH/s", "0.00000 H/s");
        assertShown(tab, R.id.tv_worker_died, "1");
        // No worker screen opens for this pool: openWorker gives null and a toast names the pool.
        assertNull(openWorker(miner));
        assertEquals("No detail worker available for 'MineXMR' Pool", lastToast());

        tab = tabShowing(miner, R.id.btn_payout, R.id.tv_payouts_coin, "0.05000");
        assertShown(tab, R.id.tv_payouts_coin, "0.05000", "0.02500");
        // The total is the sum of both listed payouts: 0.05 + 0.025 = 0.075.
        assertShown(tab, R.id.tv_payout_last_total, "0.0750");

        tab = tabShowing(miner, R.id.btn_pool, R.id.tv_pool_active_miners, "4000");
        assertShown(tab, R.id.tv_pool_hashrate, "500.00 MH/s");
        assertShown(tab, R.id.tv_network_hashrate, "250.00 MH/s");
        assertShown(tab, R.id.tv_network_difficulty, "30.00 G");
        assertShown(tab, R.id.tv_pool_blocks_per_hour, "2.00");
        // the pool tab's own refresh fetches the pool stats again and closes its dialog
        miner.findViewById(R.id.btn_sync).performClick();
        // The check holds only once the refresh's dialog has been dismissed.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void anEmptyWorkerListStillFinishesLoading() {
        // The empty list must not leave the loading dialog open.
        mainList(1101, "4Em");
        openMiner();
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
    }
}

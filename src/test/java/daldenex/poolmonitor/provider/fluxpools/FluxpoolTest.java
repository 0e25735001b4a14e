/*
 * Runs the Flux pool provider with a FLUX wallet through the wallet row, the overview, the payout,
 * pool and worker tabs, and the worker detail. The tabs are switched in order on one miner screen,
 * the worker tab last. Each tab is read after a wait on a field filled from loaded data.
 */
package daldenex.poolmonitor.provider.fluxpools;

import android.view.View;

import daldenex.poolmonitor.R;
import daldenex.poolmonitor.activity.uiMiner;
import daldenex.poolmonitor.activity.uiWorker;
import daldenex.poolmonitor.provider.ProviderTest;

import org.junit.Test;

public class FluxpoolTest extends ProviderTest {

    /**
     * The pool knows no dead workers; the average is the rolling average of the summed worker
     * histories (kept for the last 24 hours, so they lie ahead, in 2036); payouts are only a total.
     */
    @Test
    public void walletRowMinerTabsAndWorkerDetail() {
        View row = mainList(2101, "t1Feed");
        // Both workers count as alive, at 60 and 0 H/s, matching the class comment's rule that
        // this pool reports no dead workers.
        waitForText(row, R.id.tv_balance, "4.00000 FLUX");
        assertShown(row, R.id.tv_hashrate, "60.00 H/s");
        assertShown(row, R.id.tv_workers, "2");
        assertShown(row, R.id.tv_workers_died, "0");

        uiMiner miner = openMiner();
        View tab = miner.findViewById(R.id.layout_fragment);
        // 4 FLUX is 2.4 USD, so FLUX is at 0.6 USD: 1.44 FLUX a day gives 0.864, and 1 immature
        // FLUX gives 0.6.
        waitForText(tab, R.id.tv_earning_day_coin, "1.4400");
        assertShown(tab, R.id.tv_earning_day_cur1, "0.864");
        assertShown(tab, R.id.tv_unpaid_balance, "4.00000 FLUX / 2.4 USD");
        assertShown(tab, R.id.tv_immature_balance, "1.00000 FLUX / 0.6 USD");
        assertShown(tab, R.id.tv_min_payout, "(min : 2.0000 FLUX)");
        assertShown(tab, R.id.tv_current_hashrate, "60.00 H/s");
        assertShown(tab, R.id.tv_average_hashrate, "55.00 H/s");
        assertShown(tab, R.id.tv_valid, "400");
        assertPoints(2, tab, R.id.chart_hashrate);

        // The payout tab is located by its total, 30.0000, since no individual payout amounts are
        // checked.
        tab = tabShowing(miner, R.id.btn_payout, R.id.tv_payout_last_total, "30.0000");
        assertShown(tab, R.id.tv_payouts_coin);

        tab = tabShowing(miner, R.id.btn_pool, R.id.tv_pool_active_miners, "1200");
        assertShown(tab, R.id.tv_pool_active_workers, "3400");
        assertShown(tab, R.id.tv_pool_hashrate, "5.00 MH/s");
        assertShown(tab, R.id.tv_pool_blocks_per_hour, "75.00");
        // For this pool the blocks-per-hour slot is relabelled "Block Reward" and shows 75.00.
        assertShown(tab, R.id.tv_pool_blocks_per_hour_label, "Block Reward");
        assertShown(tab, R.id.tv_network_difficulty, "12.00 k");
        assertShown(tab, R.id.tv_network_hashrate, "2.50 MH/s");
        // The network block time is shown in seconds with four decimals.
        assertShown(tab, R.id.tv_network_block_time, "120.0000 s");

        tab = tabShowing(miner, R.id.btn_worker, R.id.tv_worker_name, "rig-a");
        assertShown(tab, R.id.tv_worker_name, "rig-a", "rig-b");
        assertShown(tab, R.id.tv_worker_current, "60.00 H/s", "0.00000 H/s");
        assertShown(tab, R.id.tv_worker_died, "0");
        uiWorker worker = openWorker(miner);
        View screen = worker.findViewById(android.R.id.content);
        // rig-a's own average is 50 H/s, below the 55 H/s average of the whole miner.
        waitForText(screen, R.id.tv_average_hashrate, "50.00 H/s");
        assertShown(screen, R.id.toolbar_title, "rig-a");
        assertShown(screen, R.id.tv_current_hashrate, "60.00 H/s");
        assertPoints(2, screen, R.id.chart_hashrate);
    }
}

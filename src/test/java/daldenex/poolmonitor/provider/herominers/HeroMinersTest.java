/*
 * Takes one RVN wallet from its main-list row through the miner summary, worker, payout and pool
 * tabs. The earnings and payout time are derived from the hashrate, the difficulty and the last
 * block reward. The worker tab lists only rig-a, and opening it yields null with a toast. Tabs are
 * entered from the miner screen, which is opened from the row.
 */
package daldenex.poolmonitor.provider.herominers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;

import daldenex.poolmonitor.R;
import daldenex.poolmonitor.activity.uiMiner;
import daldenex.poolmonitor.provider.ProviderTest;

import org.junit.Test;

public class HeroMinersTest extends ProviderTest {

    @Test
    public void walletRowMinerTabsAndNoWorkerDetail() {
        // rig-b's last share is more than 20 days old: neither online nor died, not listed
        View row = mainList(601, "RVNc0ffee");
        waitForText(row, R.id.tv_balance, "12.34568 RVN");
        assertShown(row, R.id.tv_hashrate, "36.00 MH/s");
        // Only rig-a is counted, because the stale rig-b is dropped from both counts.
        assertShown(row, R.id.tv_workers, "1");
        assertShown(row, R.id.tv_workers_died, "0");

        uiMiner miner = openMiner();
        View tab = miner.findViewById(R.id.layout_fragment);
        // 33554432 H/s * 60 / 2^32 / difficulty 1200 * last block reward 2400 RVN = 0.9375 RVN/min
        waitForText(tab, R.id.tv_earning_day_coin, "1350.0000");
        // 12.3456789 RVN shown as 0.25 USD implies 0.02 USD per RVN, and 1350 × 0.02 = 27.
        assertShown(tab, R.id.tv_earning_day_cur1, "27");
        assertShown(tab, R.id.tv_unpaid_balance, "12.34568 RVN / 0.25 USD");
        // 0.5 RVN × 0.02 = 0.01 USD.
        assertShown(tab, R.id.tv_immature_balance, "0.50000 RVN / 0.01 USD");
        assertShown(tab, R.id.tv_min_payout, "(min : 100.0000 RVN)");
        assertShown(tab, R.id.tv_current_hashrate, "36.00 MH/s");
        // The 33554432 H/s used for the earnings is shown here as 33.55 MH/s.
        assertShown(tab, R.id.tv_average_hashrate, "33.55 MH/s");
        assertShown(tab, R.id.tv_valid, "90");
        // (100 - 12.3456789) RVN at 0.9375 RVN/min
        assertShownStart(tab, R.id.tv_next_payout, "1h 33m ");
        assertPoints(2, tab, R.id.chart_hashrate);

        View workers = tabShowing(miner, R.id.btn_worker, R.id.tv_worker_name, "rig-a");
        assertShown(workers, R.id.tv_worker_name, "rig-a");
        assertShown(workers, R.id.tv_worker_current, "36.00 MH/s");
        assertShown(workers, R.id.tv_worker_died, "0");
        // No worker screen opens for this pool: the call yields null and the reason is in the
        // toast.
        assertNull(openWorker(miner));
        assertEquals("No detail worker available for 'HeroMiners' Pool", lastToast());

        View payouts = tabShowing(miner, R.id.btn_payout, R.id.tv_payouts_coin, "1000.00000");
        assertShown(payouts, R.id.tv_payouts_coin, "1000.00000", "500.00000");
        // 1000 + 500 = 1500 RVN.
        assertShown(payouts, R.id.tv_payout_last_total, "1500.0000");

        View pool = tabShowing(miner, R.id.btn_pool, R.id.tv_pool_active_miners, "1200");
        assertShown(pool, R.id.tv_pool_hashrate, "5.00 TH/s");
        assertShown(pool, R.id.tv_network_difficulty, "1.20 k");
        assertShown(pool, R.id.tv_network_hashrate, "20.00 H/s");
        assertShown(pool, R.id.tv_pool_blocks_per_hour, "2400.00");
    }
}

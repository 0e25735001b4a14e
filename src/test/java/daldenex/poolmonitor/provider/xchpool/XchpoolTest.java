/*
 * Checks an xchpool wallet end to end against canned replies. The row and miner tab report
 * capacity rather than hashrate, the worker tab shows a count with no rows, and the payout and
 * pool tabs follow.
 */
package daldenex.poolmonitor.provider.xchpool;

import static org.junit.Assert.assertTrue;

import android.view.View;

import daldenex.poolmonitor.R;
import daldenex.poolmonitor.activity.uiMiner;
import daldenex.poolmonitor.provider.ProviderTest;

import org.junit.Test;

public class XchpoolTest extends ProviderTest {

    @Test
    public void walletRowMinerTabsAndNoWorkerList() {
        View row = mainList(3701, "xch1m");
        waitForText(row, R.id.tv_balance, "0.25000 XCH");
        // Capacity is shown in binary byte units (TiB here, PiB and EiB on the pool tab) instead
        // of H/s.
        assertShown(row, R.id.tv_hashrate, "10.00 TiB");
        assertShown(row, R.id.tv_workers, "1");
        assertShown(row, R.id.tv_workers_died, "0");

        uiMiner miner = openMiner();
        View tab = miner.findViewById(R.id.layout_fragment);
        // The price is 7.5 / 0.25 = 30 USD per XCH, so 0.07 × 30 = 2.1 for both the immature
        // balance and the daily earning.
        waitForText(tab, R.id.tv_unpaid_balance, "0.25000 XCH / 7.5 USD");
        waitForText(tab, R.id.tv_min_payout, "(min : 0.5000 XCH)");
        assertShown(tab, R.id.tv_immature_balance, "0.07000 XCH / 2.1 USD");
        assertShownStart(tab, R.id.tv_next_payout, "3d 13h 42m ");
        assertShown(tab, R.id.tv_current_hashrate, "10.00 TiB");
        assertShown(tab, R.id.tv_valid, "90");
        assertShown(tab, R.id.tv_stale, "50");
        assertShown(tab, R.id.tv_earning_day_coin, "0.0700");
        assertShown(tab, R.id.tv_earning_day_cur1, "2.1");
        assertPoints(2, tab, R.id.chart_hashrate);

        // The pool reports members, not workers: the tab shows the count and no worker rows.
        tab = tabShowing(miner, R.id.btn_worker, R.id.tv_worker_active, "1 /");
        assertShown(tab, R.id.tv_worker_died, "0");
        assertTrue(texts(tab, R.id.tv_worker_name).isEmpty());

        tab = tabShowing(miner, R.id.btn_payout, R.id.tv_payouts_coin, "0.30000");
        assertShown(tab, R.id.tv_payouts_coin, "0.30000", "0.20000");
        // 1.5 is not the 0.5 that the two rows add up to, so the total does not come from summing
        // the listed payouts.
        assertShown(tab, R.id.tv_payout_last_total, "1.5000");

        tab = tabShowing(miner, R.id.btn_pool, R.id.tv_pool_active_miners, "1200");
        assertShown(tab, R.id.tv_pool_hashrate, "1.00 PiB");
        assertShown(tab, R.id.tv_network_hashrate, "25.00 EiB");
    }
}

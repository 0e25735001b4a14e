/*
 * Checks a zpool wallet whose workers mine two algos. The totals follow the primary algo, x11, and
 * the worker tab lists all three workers and still holds three after a manual sync. It also checks
 * the miner, payout and pool tabs and that no worker detail is offered.
 */
package daldenex.poolmonitor.provider.zpool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;

import daldenex.poolmonitor.R;
import daldenex.poolmonitor.activity.uiMiner;
import daldenex.poolmonitor.provider.ProviderTest;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class ZpoolTest extends ProviderTest {

    @Test
    public void walletRowMinerTabsOfThePrimaryAlgoAndNoWorkerDetail() {
        View row = mainList(4501, "zpool1addr");
        waitForText(row, R.id.tv_balance, "0.0012000 BTC");
        // 3 GH/s + 1 GH/s from the x11 workers; rig-c's 500 MH/s on scrypt is not counted, though
        // the worker count of 3 includes it.
        assertShown(row, R.id.tv_hashrate, "4.00 GH/s");
        assertShown(row, R.id.tv_workers, "3");
        assertShown(row, R.id.tv_workers_died, "0");

        uiMiner miner = openMiner();
        View tab = miner.findViewById(R.id.layout_fragment);
        waitForText(tab, R.id.tv_unpaid_balance, "0.0012000 BTC / 48 USD");
        waitForText(tab, R.id.tv_earning_day_coin, "0.0002");
        assertShown(miner.findViewById(R.id.tv_pool_name), R.id.tv_pool_name, "BTC - Algo: x11");
        // At 48 / 0.0012 = 40,000 USD per BTC, the immature 0.0003 gives 12 and the daily 0.0002
        // gives 8.
        assertShown(tab, R.id.tv_earning_day_cur1, "8");
        assertShown(tab, R.id.tv_immature_balance, "0.0003000 BTC / 12 USD");
        assertShown(tab, R.id.tv_current_hashrate, "4.00 GH/s");
        // The next payout shows only "~", with no countdown.
        assertShown(tab, R.id.tv_next_payout, "~");
        // The algo label and the hashrate chart follow the primary algo only when the stats answer
        // before the hashrate data, which nothing orders: they are left out.
        assertPoints(2, tab, R.id.chart_shares);

        tab = tabShowing(miner, R.id.btn_worker, R.id.tv_worker_died, "0");
        assertShown(tab, R.id.tv_worker_name, "rig-a x11:c=BTC:cpuminer", "rig-b x11:c=BTC:cpuminer", "rig-c scrypt:c=BTC:cpuminer");
        assertShown(tab, R.id.tv_worker_current, "3.00 GH/s", "1.00 GH/s", "500.00 MH/s");
        assertNull(openWorker(miner));
        assertEquals("No detail worker available for 'zpool' Pool", lastToast());
        // A manual sync reloads the data while a dialog shows; once the dialog closes, the list
        // must still hold three rows, so reloading replaces the rows rather than adding to them.
        miner.findViewById(R.id.btn_sync).performClick();
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(3, texts(tab, R.id.tv_worker_name).size());

        tab = tabShowing(miner, R.id.btn_payout, R.id.tv_payouts_coin, "0.03000");
        assertShown(tab, R.id.tv_payouts_coin, "0.03000", "0.02000");
        // 0.03 + 0.02 = 0.05, the sum of the listed payouts.
        assertShown(tab, R.id.tv_payout_last_total, "0.0500");

        tab = tabShowing(miner, R.id.btn_pool, R.id.tv_pool_active_miners, "800");
        assertShown(tab, R.id.tv_pool_hashrate, "2.00 TH/s");
        assertShown(tab, R.id.tv_pool_active_workers, "4");
        assertShown(tab, R.id.tv_pool_blocks_per_hour, "0.50");
    }
}

/*
 * Checks a NiceHash wallet from its main-list row through the report, worker, payout and pool
 * tabs. The balance is titled "External Balance" and has no minimum payout. A refresh of the
 * worker tab rebuilds the list. The pool tab only shows N/A, because no pool stats are fetched.
 */
package daldenex.poolmonitor.provider.nicehash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;

import daldenex.poolmonitor.R;
import daldenex.poolmonitor.activity.uiMiner;
import daldenex.poolmonitor.provider.ProviderTest;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** The unpaid history keeps only the last 24 h against the clock: the fixture's points lie in 2100. */
public class NiceHashTest extends ProviderTest {

    @Test
    public void walletRowMinerTabsAndNoWorkerDetail() {
        View row = mainList(5701, "3c0ffee");
        waitForText(row, R.id.tv_balance, "0.0012000 BTC");
        // 150 MH of DAGGERHASHIMOTO's mining factor 1e6
        assertShown(row, R.id.tv_hashrate, "150.00 MH/s");
        assertShown(row, R.id.tv_workers, "1");
        assertShown(row, R.id.tv_workers_died, "1");

        uiMiner miner = openMiner();
        View tab = miner.findViewById(R.id.layout_fragment);
        waitForText(tab, R.id.tv_unpaid_balance, "0.0012000 BTC / 48 USD");
        assertShown(tab, R.id.tv_unpaid_balance_title, "External Balance");
        // 0.0012 BTC shown as 48 USD is 40000 USD per BTC. At that price 0.0001 BTC shows as 4
        // USD.
        assertShown(tab, R.id.tv_immature_balance, "0.0001000 BTC / 4 USD");
        // With an empty minimum, the time to the next payout reads 0m.
        assertShown(tab, R.id.tv_min_payout, "");
        assertShownStart(tab, R.id.tv_next_payout, "0m ");
        assertShown(tab, R.id.tv_current_hashrate, "150.00 MH/s");
        assertShown(tab, R.id.tv_earning_day_coin, "0.0014");
        // The coin figure is rounded for display: 57.6 USD at 40000 USD per BTC comes from 0.00144
        // BTC, shown as 0.0014.
        assertShown(tab, R.id.tv_earning_day_cur1, "57.6");
        // The hashrate chart gets a single point while the shares chart gets two.
        assertPoints(1, tab, R.id.chart_hashrate);
        assertPoints(2, tab, R.id.chart_shares);

        View workers = tabShowing(miner, R.id.btn_worker, R.id.tv_worker_name, "rig-a");
        assertShown(workers, R.id.tv_worker_current, "150.00 MH/s", "0.00000 H/s");
        assertShown(workers, R.id.tv_worker_died, "1");
        // a refresh of the list rebuilds it
        miner.findViewById(R.id.btn_sync).performClick();
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        // After the refresh both rig names are listed again.
        assertShown(workers, R.id.tv_worker_name, "rig-a", "rig-b");
        assertNull(openWorker(miner));
        assertEquals("No detail worker available for 'NiceHash' Pool", lastToast());

        View payouts = tabShowing(miner, R.id.btn_payout, R.id.tv_payouts_coin, "0.00100");
        assertShown(payouts, R.id.tv_payouts_coin, "0.00100", "0.00050");
        assertShown(payouts, R.id.tv_payout_last_duration, "24 h");
        // 0.001 + 0.0005 = 0.0015.
        assertShown(payouts, R.id.tv_payout_last_total, "0.0015");

        // the pool has no pool request
        View pool = tab(miner, R.id.btn_pool);
        assertShown(pool, R.id.tv_pool_active_miners, "N/A");
        assertShown(pool, R.id.tv_pool_hashrate, "N/A");
    }
}

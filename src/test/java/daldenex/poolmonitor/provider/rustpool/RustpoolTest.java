/*
 * Checks one Rustpool wallet, paid in ZIL, on the wallet row and on the miner screen's main,
 * worker, payout and pool tabs of one uiMiner. The main tab is awaited through its daily coin
 * earning before the balances, minimum payout, next-payout estimate and shares are read. The
 * worker tab shows two rigs whose current hashrate reads N/A. openWorker returns null with a toast
 * naming 'Rustpool'.
 */
package daldenex.poolmonitor.provider.rustpool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;

import daldenex.poolmonitor.R;
import daldenex.poolmonitor.activity.uiMiner;
import daldenex.poolmonitor.provider.ProviderTest;

import org.junit.Test;

public class RustpoolTest extends ProviderTest {

    @Test
    public void walletRowMinerTabsAndNoWorkerDetail() {
        View row = mainList(3301, "zil1rust");
        waitForText(row, R.id.tv_balance, "24.99500 ZIL");
        assertShown(row, R.id.tv_hashrate, "30.00 MH/s");
        assertShown(row, R.id.tv_workers, "2");
        assertShown(row, R.id.tv_workers_died, "0");

        uiMiner miner = openMiner();
        View tab = miner.findViewById(R.id.layout_fragment);
        // 14.4 ZIL a day is 0.01 ZIL a minute, and at 0.02 USD it is 0.288 USD. The 7500.5 minutes
        // below are 5 days (7200) plus 300.5 minutes, so the text starts "5d 5h 0m ".
        waitForText(tab, R.id.tv_earning_day_coin, "14.4000");
        // 24.995 ZIL at 0.02 USD is 0.4999, shown as 0.5, and 5 ZIL is 0.1 USD.
        assertShown(tab, R.id.tv_unpaid_balance, "24.99500 ZIL / 0.5 USD");
        assertShown(tab, R.id.tv_immature_balance, "5.00000 ZIL / 0.1 USD");
        // the pool's threshold from /stats, not the 50 ZIL fallback
        assertShown(tab, R.id.tv_min_payout, "(min : 100.0000 ZIL)");
        // (100 - 24.995) ZIL at 0.01 ZIL a minute: 7500.5 minutes
        assertShownStart(tab, R.id.tv_next_payout, "5d 5h 0m ");
        assertShown(tab, R.id.tv_current_hashrate, "30.00 MH/s");
        assertShown(tab, R.id.tv_valid, "90");
        assertShown(tab, R.id.tv_stale, "5");
        assertShown(tab, R.id.tv_earning_day_cur1, "0.288");
        // The hashrate chart holds a single point for this provider.
        assertPoints(1, tab, R.id.chart_hashrate);

        tab = tabShowing(miner, R.id.btn_worker, R.id.tv_worker_name, "rig-a");
        assertShown(tab, R.id.tv_worker_name, "rig-a", "rig-b");
        // Neither rig has a current hashrate, yet the dead count stays 0.
        assertShown(tab, R.id.tv_worker_current, "N/A", "N/A");
        assertShown(tab, R.id.tv_worker_died, "0");
        assertNull(openWorker(miner));
        assertEquals("No detail worker available for 'Rustpool' Pool", lastToast());

        tab = tabShowing(miner, R.id.btn_payout, R.id.tv_payouts_coin, "100.00000");
        assertShown(tab, R.id.tv_payouts_coin, "100.00000", "50.00000");
        // The last total equals the payouts added: 100 + 50 = 150.
        assertShown(tab, R.id.tv_payout_last_total, "150.0000");

        // The 150 s in the comment below are 2.5 minutes, shown in whole minutes as 2.
        tab = tabShowing(miner, R.id.btn_pool, R.id.tv_pool_active_miners, "120");
        assertShown(tab, R.id.tv_pool_hashrate, "2.00 GH/s");
        assertShown(tab, R.id.tv_pool_active_workers, "300");
        // minutes to the next PoW window: 150 s
        assertShown(tab, R.id.tv_pool_last_mined, "2");
        assertShown(tab, R.id.tv_network_hashrate, "4.00 TH/s");
        assertShown(tab, R.id.tv_network_difficulty, "3.50 G");
    }
}

/*
 * Covers one ALPH wallet in two ways. The first test follows it through the UI, from the main-list
 * row to the miner summary, worker, payout and pool tabs, where the worker tab has counts but no
 * named rows. The second runs the background refresh and waits until the stored wallet has a
 * request time. It then checks that both the hashrate and the balance reached it.
 */
package daldenex.poolmonitor.provider.metapool;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.google.gson.Gson;

import daldenex.poolmonitor.R;
import daldenex.poolmonitor.activity.uiMiner;
import daldenex.poolmonitor.model.mWallet;
import daldenex.poolmonitor.provider.ProviderTest;
import daldenex.poolmonitor.service.processLoop;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class MetapoolTest extends ProviderTest {

    @Test
    public void walletRowMinerTabsAndNoWorkerList() {
        View row = mainList(4201, "alph1meta");
        waitForText(row, R.id.tv_balance, "2.50000 ALPH");
        // The hashrate gets its own wait after the balance.
        waitForText(row, R.id.tv_hashrate, "57.27 MH/s");
        assertShown(row, R.id.tv_workers, "2");
        assertShown(row, R.id.tv_workers_died, "0");

        uiMiner miner = openMiner();
        View tab = miner.findViewById(R.id.layout_fragment);
        waitForText(tab, R.id.tv_average_hashrate, "28.63 MH/s");
        waitForText(tab, R.id.tv_min_payout, "(min : 5.0000 ALPH)");
        // 2.5 ALPH shown as 1.25 USD gives 0.5 USD per ALPH.
        assertShown(tab, R.id.tv_unpaid_balance, "2.50000 ALPH / 1.25 USD");
        assertShown(tab, R.id.tv_current_hashrate, "38.18 MH/s");
        assertShown(tab, R.id.tv_earning_day_coin, "14.4000");
        // 14.4 ALPH a day × 0.5 = 7.2 USD.
        assertShown(tab, R.id.tv_earning_day_cur1, "7.2");
        // 5 − 2.5 = 2.5 ALPH at 14.4 ALPH a day takes 0.1736 of a day, 4 h 10 min.
        assertShownStart(tab, R.id.tv_next_payout, "4h 10m ");
        assertPoints(2, tab, R.id.chart_hashrate);

        // Only the start of the active count, "2 /", is matched.
        tab = tabShowing(miner, R.id.btn_worker, R.id.tv_worker_active, "2 /");
        assertShown(tab, R.id.tv_worker_died, "0");
        // The pool gives counts only, so no worker name views exist.
        assertEquals(0, texts(tab, R.id.tv_worker_name).size());

        // 31 days apart, newest first
        tab = tabShowing(miner, R.id.btn_payout, R.id.tv_payouts_coin, "1.50000");
        assertShown(tab, R.id.tv_payouts_coin, "1.50000", "0.50000");
        // The total shown is 12 ALPH, while the two listed payouts are 1.5 and 0.5.
        assertShown(tab, R.id.tv_payout_last_total, "12.0000");

        tab = tabShowing(miner, R.id.btn_pool, R.id.tv_pool_active_miners, "1200");
        assertShown(tab, R.id.tv_pool_hashrate, "5.00 TH/s");
        assertShown(tab, R.id.tv_network_hashrate, "2.00 PH/s");
        assertShown(tab, R.id.tv_network_difficulty, "128.00 P");
        assertShown(tab, R.id.tv_pool_blocks_per_hour, "2.50");
        assertShown(tab, R.id.tv_pool_last_mined, "36");
    }

    /** Both replies of the background refresh reach the stored wallet, whichever comes last. */
    @Test
    public void backgroundRefreshStoresHashrateAndBalance() {
        // storeWallet returns the saved wallet, and its id forms the preferences key read back
        // below.
        String key = "wallet_" + storeWallet(4201, "rig", "alph1meta", true).getWalletId();
        new processLoop().runProcess(RuntimeEnvironment.getApplication());
        // Polls the stored JSON until requestTime is set, which marks a finished refresh.
        waitFor(() -> new Gson().fromJson(prefs().getString(key, ""), mWallet.class).requestTime > 0);
        mWallet stored = new Gson().fromJson(prefs().getString(key, ""), mWallet.class);
        // Read through the formatting getter, so the stored raw hashrate must match the 57.27 MH/s
        // shown in the UI.
        assertEquals("57.27 MH/s", stored.getMinerHashrate());
        assertEquals(2.5, stored.minerBalance, 0);
    }
}

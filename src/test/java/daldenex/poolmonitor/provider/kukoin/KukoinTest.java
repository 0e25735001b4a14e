/*
 * Covers one ETH wallet in two ways. The first test follows it through the UI, from the main-list
 * row to the miner summary, worker, payout and pool tabs. The second runs the background refresh
 * and then reads back both the posted notification and the wallet stored in shared preferences.
 * The two tests depend on the same wallet figures: 250 MH/s, one live worker, one died worker and
 * a 0.004 ETH balance.
 */
package daldenex.poolmonitor.provider.kukoin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.view.View;

import com.google.gson.Gson;

import daldenex.poolmonitor.R;
import daldenex.poolmonitor.activity.uiMiner;
import daldenex.poolmonitor.model.mWallet;
import daldenex.poolmonitor.provider.ProviderTest;
import daldenex.poolmonitor.service.processLoop;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class KukoinTest extends ProviderTest {

    @Test
    public void walletRowMinerTabsAndNoWorkerDetail() {
        View row = mainList(4001, "kc1");
        waitForText(row, R.id.tv_balance, "0.00400 ETH");
        assertShown(row, R.id.tv_hashrate, "250.00 MH/s");
        assertShown(row, R.id.tv_workers, "1");
        assertShown(row, R.id.tv_workers_died, "1");

        uiMiner miner = openMiner();
        View tab = miner.findViewById(R.id.layout_fragment);
        // 0.004 ETH shown as 8 USD gives 2000 USD per ETH.
        waitForText(tab, R.id.tv_unpaid_balance, "0.00400 ETH / 8 USD");
        waitForText(tab, R.id.tv_current_hashrate, "250.00 MH/s");
        waitForText(tab, R.id.tv_earning_day_coin, "0.0024");
        // 0.005 ETH × 2000 = 10 USD.
        assertShown(tab, R.id.tv_immature_balance, "0.00500 ETH / 10 USD");
        assertShown(tab, R.id.tv_min_payout, "(min : 0.0100 ETH)");
        assertShown(tab, R.id.tv_average_hashrate, "240.00 MH/s");
        // 0.0024 ETH a day × 2000 = 4.8 USD.
        assertShown(tab, R.id.tv_earning_day_cur1, "4.8");
        assertPoints(2, tab, R.id.chart_hashrate);

        View workers = tabShowing(miner, R.id.btn_worker, R.id.tv_worker_name, "rig-a");
        assertShown(workers, R.id.tv_worker_current, "150.00 MH/s", "0.00000 H/s");
        assertShown(workers, R.id.tv_worker_died, "1");
        // This pool has no worker screen: the call gives null and the toast names the pool.
        assertNull(openWorker(miner));
        assertEquals("No detail worker available for 'Kukoin' Pool", lastToast());

        // The payout tab is checked only through its last total, which the helper itself waits
        // for.
        tabShowing(miner, R.id.btn_payout, R.id.tv_payout_last_total, "1.5000");

        View pool = tabShowing(miner, R.id.btn_pool, R.id.tv_network_difficulty, "1.20 P");
        assertShown(pool, R.id.tv_network_hashrate, "900.00 TH/s");
        assertShown(pool, R.id.tv_network_block_time, "13.2000 s");
    }

    @Test
    public void backgroundRefreshStoresTheFiguresAndNotifiesTheDeadWorker() {
        mWallet stored = storeWallet(4001, "rig", "kc1", true);
        new processLoop().runProcess(RuntimeEnvironment.getApplication());

        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // Waits until at least one notification is posted, since the refresh finishes on its own
        // time.
        waitFor(() -> !shadowOf(nm).getAllNotifications().isEmpty());
        // The single died worker is the source of the count in this text.
        assertEquals("1 Workers are dead", shadowOf(shadowOf(nm).getAllNotifications().get(0)).getContentText().toString());
        // The wallet is read back as JSON from shared preferences under "wallet_" plus its id.
        mWallet refreshed = new Gson().fromJson(prefs().getString("wallet_" + stored.getWalletId(), ""), mWallet.class);
        // 250 MH/s is stored as 250000000 H/s and is compared exactly.
        assertEquals(250000000, refreshed.minerHashRate, 0);
        assertEquals(1, refreshed.minerWorker);
        assertEquals(1, refreshed.minerWorkerDied);
        assertEquals(0.004, refreshed.minerBalance, 0);
    }
}

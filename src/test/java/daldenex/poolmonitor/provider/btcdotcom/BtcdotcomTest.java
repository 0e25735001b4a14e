/*
 * Checks the BTC.com provider in two ways: through the screens (wallet row, miner tabs and worker
 * detail) and through the background refresh, which stores the wallet as JSON in preferences and
 * posts a notification. The screen test walks one miner screen through its tabs in order, and each
 * tab is read only after a wait on a field that loaded data fills. The background test reads the
 * wallet back with Gson under "wallet_" plus the stored wallet's id. Both tests start from the
 * same wallet, (4701, "btckey1"), so their numbers agree: 120 TH/s, 0.0012 BTC and one dead
 * worker.
 */
package daldenex.poolmonitor.provider.btcdotcom;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import android.view.View;

import com.google.gson.Gson;

import daldenex.poolmonitor.R;
import daldenex.poolmonitor.activity.uiMiner;
import daldenex.poolmonitor.activity.uiWorker;
import daldenex.poolmonitor.model.mWallet;
import daldenex.poolmonitor.provider.ProviderTest;
import daldenex.poolmonitor.service.processLoop;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The share-history charts ask for a start_ts relative to now, which no fixture can name. */
public class BtcdotcomTest extends ProviderTest {

    /**
     * The amounts imply 40000 USD per BTC: 0.0012 BTC gives 48 USD and the immature 0.0003 BTC
     * gives 12 USD.
     */
    @Test
    public void walletRowMinerTabsAndWorkerDetail() {
        View row = mainList(4701, "btckey1");
        waitForText(row, R.id.tv_balance, "0.0012000 BTC");
        waitForText(row, R.id.tv_hashrate, "120.00 TH/s");
        assertShown(row, R.id.tv_workers, "1");
        assertShown(row, R.id.tv_workers_died, "1");

        uiMiner miner = openMiner();
        View tab = miner.findViewById(R.id.layout_fragment);
        // The day's earning shows rounded to 0.0007, while the USD line uses the unrounded 0.00072
        // BTC: 0.00072 × 40000 = 28.8.
        waitForText(tab, R.id.tv_earning_day_coin, "0.0007");
        waitForText(tab, R.id.tv_unpaid_balance, "0.0012000 BTC / 48 USD");
        waitForText(tab, R.id.tv_valid, "800");
        assertShown(tab, R.id.tv_earning_day_cur1, "28.8");
        assertShown(tab, R.id.tv_immature_balance, "0.0003000 BTC / 12 USD");
        assertShown(tab, R.id.tv_min_payout, "(min : 0.0050 BTC)");
        assertShown(tab, R.id.tv_current_hashrate, "120.00 TH/s");
        assertShown(tab, R.id.tv_average_hashrate, "110.00 TH/s");
        // Only the leading days, hours and minutes are compared. The 0.0038 BTC still short of the
        // 0.005 minimum, earned at 0.00072 BTC a day, takes about 5.28 days.
        assertShownStart(tab, R.id.tv_next_payout, "5d 6h 39m ");
        // This pool's overview is checked on the shares chart rather than the hashrate chart.
        assertPoints(2, tab, R.id.chart_shares);

        // Worker rows show the name followed by a suffix in parentheses, here "(grp)".
        tab = tabShowing(miner, R.id.btn_worker, R.id.tv_worker_name, "rig-a (grp)");
        assertShown(tab, R.id.tv_worker_name, "rig-a (grp)", "rig-b (grp)");
        assertShown(tab, R.id.tv_worker_current, "120.00 TH/s", "0.00000 H/s");
        assertShown(tab, R.id.tv_worker_died, "1");
        uiWorker worker = openWorker(miner);
        View detail = worker.getWindow().getDecorView();
        waitForText(detail, R.id.tv_current_hashrate, "120.00 TH/s");
        assertShown(detail, R.id.tv_average_hashrate, "110.00 TH/s");
        // The detail's 500 valid shares are rig-a's own, below the 800 shown for the whole miner.
        assertShown(detail, R.id.tv_worker_valid, "500");

        tab = tabShowing(miner, R.id.btn_payout, R.id.tv_payouts_coin, "0.00030");
        assertShown(tab, R.id.tv_payouts_coin, "0.00030", "0.00020");
        assertShown(tab, R.id.tv_payout_last_total, "0.0500");

        tab = tabShowing(miner, R.id.btn_pool, R.id.tv_pool_active_miners, "1500");
        // The pool tab waits a second time, on the network hashrate, before reading the rest of
        // the pool and network fields.
        waitForText(tab, R.id.tv_network_hashrate, "500.00 EH/s");
        assertShown(tab, R.id.tv_pool_hashrate, "5.00 EH/s");
        assertShown(tab, R.id.tv_pool_active_workers, "90000");
        assertShown(tab, R.id.tv_network_difficulty, "60.00 T");
        assertShown(tab, R.id.tv_pool_blocks_per_hour, "6.25");
    }

    /** The background refresh has no curProvider: the puid lookup still leads to stats and balance. */
    @Test
    public void backgroundRefreshStoresTheWalletAndNotifiesTheDeadWorker() {
        Context app = RuntimeEnvironment.getApplication();
        // The key matches the name the refresh writes the wallet under, so the result can be read
        // back from preferences below.
        String key = "wallet_" + storeWallet(4701, "rig", "btckey1", true).getWalletId();
        new processLoop().runProcess(app);
        // The refresh is polled for, and the stored copy counts as written only once its
        // requestTime is above zero.
        waitFor(() -> new Gson().fromJson(prefs().getString(key, ""), mWallet.class).requestTime > 0);
        mWallet stored = new Gson().fromJson(prefs().getString(key, ""), mWallet.class);
        // 1.2e14 H/s is the 120.00 TH/s on the wallet row, and 0.0012 is the balance shown there.
        assertEquals(1.2e14, stored.minerHashRate, 0);
        assertEquals(0.0012, stored.minerBalance, 0);
        NotificationManager notes = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Exactly one notification is expected, and its text counts the single dead worker.
        waitFor(() -> shadowOf(notes).size() == 1);
        Notification sent = shadowOf(notes).getAllNotifications().get(0);
        assertEquals("1 Workers are dead", sent.extras.getString(Notification.EXTRA_TEXT));
    }
}

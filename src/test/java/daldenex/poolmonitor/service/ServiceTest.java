/*
 * Runs EndlessService over one stored wallet and checks the alerts it posts after refreshing it: a
 * hashrate drop, a rise in dead workers, or nothing. Each test seeds the wallet's previous
 * hashrate and dead-worker count, then starts the service. It waits for the refreshed wallet to be
 * saved before reading the posted notifications.
 */
package daldenex.poolmonitor.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import daldenex.poolmonitor.AppTest;
import daldenex.poolmonitor.model.mWallet;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class ServiceTest extends AppTest {

    /** The texts of the posted alerts, without the service's own foreground notification. */
    private static List<String> alerts() {
        Context app = RuntimeEnvironment.getApplication();
        List<String> out = new ArrayList<>();
        for (Notification n : shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications()) {
            String text = n.extras.getCharSequence(Notification.EXTRA_TEXT).toString();
            // The foreground notification is recognised by its description text. Each alert is
            // kept as "title: text", where the title is the wallet name, "rig-s".
            if (!text.equals(globalConst.NOTIF_MINMON_DESC)) out.add(n.extras.getCharSequence(Notification.EXTRA_TITLE) + ": " + text);
        }
        return out;
    }

    /** Stores a due CrazyPool wallet (its fixture reports 260 MH/s and 1 dead worker) and starts the service. */
    private static void monitor(double oldHashrate, int oldDead) {
        mWallet wallet = storeWallet(1201, "rig-s", "0xc0ffee", true);
        wallet.minerHashRate = oldHashrate;
        wallet.minerWorkerDied = oldDead;
        storeWallet(wallet);
        Context app = RuntimeEnvironment.getApplication();
        Robolectric.buildService(EndlessService.class, new Intent(app, EndlessService.class).setAction(globalConst.START))
                .create().startCommand(0, 1);
        // The stored JSON gains the fixture's balance only once the refresh has finished and been
        // saved, so the alerts are read only after that.
        waitFor(() -> prefs().getString("wallet_" + wallet.getWalletId(), "").contains("\"minerBalance\":0.123456789"));
    }

    @Test
    public void serviceRefreshesDueWalletsAndNotifiesAHashrateDrop() {
        monitor(400e6, 1);
        assertEquals(globalConst.STARTED, globalConst.getServiceState(RuntimeEnvironment.getApplication()));
        waitFor(() -> alerts().size() == 1);
        // From 400 MH/s to the fixture's 260 MH/s is a 140 MH/s drop, and 140 / 400 = 35 %. The
        // dead count stays at 1, so there is no second alert.
        assertEquals("rig-s: Hasrhate drop by 140.00 MH/s (35 %)", alerts().get(0));
    }

    @Test
    public void moreDeadWorkersAreNotifiedAndASmallDropIsNot() {
        // 280 to 260 MH/s is a 20 MH/s drop, about 7 %, which raises no alert, while dead workers
        // go from 0 to 1.
        monitor(280e6, 0);
        waitFor(() -> alerts().size() == 1);
        assertEquals("rig-s: 1 Workers are dead", alerts().get(0));
    }

    @Test
    public void noNotificationWhenNeitherHappens() throws Exception {
        monitor(260e6, 1);
        // Nothing here signals completion, so the test sleeps to give the service time to post any
        // alert before it counts them.
        Thread.sleep(500);
        waitFor(() -> true);
        assertEquals(0, alerts().size());
    }
}

/*
 * Robolectric tests of uiMain's navigation drawer. Each drawer item is fired through the
 * NavigationView menu, and the intent it starts is read back from the shadow activity. The
 * toolbar's back button and system back are then checked for whether they open the drawer or
 * finish the activity.
 */
package daldenex.poolmonitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;

import daldenex.poolmonitor.activity.uiAppInfo;
import daldenex.poolmonitor.activity.uiSettings;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

public class DrawerTest extends AppTest {
    uiMain main;

    @Before
    public void openMain() {
        // Skips the intro, so the first intent that select reads belongs to the drawer item and
        // not to uiIntro.
        prefs().edit().putBoolean("ShowIntro", false).commit();
        main = Robolectric.buildActivity(uiMain.class).setup().get();
    }

    /**
     * getNextStartedActivity takes the oldest started intent off the list, so each call to select
     * sees its own item's intent as long as every item starts exactly one.
     */
    private Intent select(int item) {
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(item, 0);
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void drawerActionsOpenTheirScreensAndSendTheirIntents() {
        assertEquals(uiSettings.class.getName(), select(R.id.nav_setting).getComponent().getClassName());
        assertEquals(uiAppInfo.class.getName(), select(R.id.nav_app_info).getComponent().getClassName());

        Intent share = select(R.id.nav_share_app);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=daldenex.poolmonitor"));
        assertEquals("market://details?id=daldenex.appmining", select(R.id.nav_rate_us).getDataString());
        assertEquals("http://app-server.example/mining-monitor-release-notes-and-bugs-report", select(R.id.nav_bugs_report).getDataString());
        assertEquals("http://app-server.example/privacy-policy-mining-monitor-application", select(R.id.nav_privacy_policy).getDataString());

        // Sign out is checked on a new uiMain, because it finishes the activity it runs on.
        main = Robolectric.buildActivity(uiMain.class).setup().get();
        select(R.id.nav_sign_out);
        assertTrue(main.isFinishing());
    }

    @Test
    public void backOpensTheDrawerAndBackWithTheDrawerOpenFinishes() {
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        main.findViewById(R.id.btn_toolbar_back).performClick();
        // No renderer draws here, so the test runs the drawer's frames (computeScroll) itself.
        waitFor(() -> {
            drawer.computeScroll();
            return drawer.isDrawerOpen(GravityCompat.START);
        });
        assertFalse(main.isFinishing());
        // Only once the drawer reports open does the same button finish the activity, so the wait
        // above has to complete first.
        main.findViewById(R.id.btn_toolbar_back).performClick();
        assertTrue(main.isFinishing());
    }

    @Test
    public void systemBackOpensTheDrawerInsteadOfFinishing() {
        main.onBackPressed();
        assertFalse(main.isFinishing());
    }
}

/*
 * Robolectric tests of uiMain's first start and its wallet list. Wallets are written straight into
 * preferences with storeWallet before the screen is built. Wallet data comes back on other
 * threads, so every check on the list goes through waitFor on the texts of the shown tv_name or
 * tv_title views.
 */
package daldenex.poolmonitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.Button;

import daldenex.poolmonitor.intro.uiIntro;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class MainTest extends AppTest {

    @Test
    public void firstStartOpensTheIntroWhoseButtonWalksThePagesAndClosesIt() {
        // ShowIntro is left unset here, so the first uiMain starts uiIntro.
        uiMain main = Robolectric.buildActivity(uiMain.class).setup().get();
        Intent intro = shadowOf(main).getNextStartedActivity();
        assertEquals(uiIntro.class.getName(), intro.getComponent().getClassName());

        uiIntro slider = Robolectric.buildActivity(uiIntro.class, intro).setup().get();
        Button button = slider.findViewById(R.id.button);
        // Three clicks walk pages 2 to 4. waitFor(() -> true) idles the main looper once per
        // click, so each page change settles before the next click.
        for (int page = 1; page < 4; page++) {
            button.performClick();
            waitFor(() -> true);
        }
        assertEquals(slider.getString(R.string.get_started), button.getText().toString());
        button.performClick();
        assertTrue(slider.isFinishing());

        uiMain again = Robolectric.buildActivity(uiMain.class).setup().get();
        assertEquals(null, shadowOf(again).getNextStartedActivity());
    }

    @Test
    public void walletsAreGroupedByPoolAndAGroupCollapsesAndKeepsThatState() {
        prefs().edit().putBoolean("ShowIntro", false).commit();
        // Pool 701 falls under Flexpool and pools 201 and 202 under Nanopool, giving three wallet
        // rows under two headers.
        storeWallet(701, "rig-flex", "0xf1", true);
        storeWallet(201, "rig-nano", "0xa1", true);
        storeWallet(202, "rig-nano-etc", "0xa2", false);

        ActivityController<uiMain> run = Robolectric.buildActivity(uiMain.class).setup();
        View list = run.get().findViewById(R.id.recycler_view);
        waitFor(() -> texts(list, R.id.tv_name).size() == 3);
        assertEquals(Arrays.asList("Flexpool", "Nanopool"), texts(list, R.id.tv_title));

        ((View) list.findViewById(R.id.tv_arrow).getParent()).performClick();
        waitFor(() -> texts(list, R.id.tv_name).size() == 2);
        assertTrue(texts(list, R.id.tv_name).containsAll(Arrays.asList("rig-nano", "rig-nano-etc")));
        assertEquals(false, prefs().getBoolean("GroupExpand_Flexpool", true));
        // After a full teardown, the stored false keeps Flexpool collapsed on the new screen until
        // its header is clicked again.
        run.pause().stop().destroy();

        View relaunched = Robolectric.buildActivity(uiMain.class).setup().get().findViewById(R.id.recycler_view);
        waitFor(() -> texts(relaunched, R.id.tv_title).size() == 2);
        assertEquals(2, texts(relaunched, R.id.tv_name).size());
        ((View) relaunched.findViewById(R.id.tv_arrow).getParent()).performClick();
        waitFor(() -> texts(relaunched, R.id.tv_name).size() == 3);
    }

    @Test
    public void eyeButtonSwitchesBetweenAllWalletsAndAutoUpdateWallets() {
        prefs().edit().putBoolean("ShowIntro", false).commit();
        storeWallet(701, "rig-auto", "0xf1", true);
        storeWallet(701, "rig-manual", "0xf2", false);

        uiMain main = Robolectric.buildActivity(uiMain.class).setup().get();
        View list = main.findViewById(R.id.recycler_view);
        waitFor(() -> texts(list, R.id.tv_name).size() == 2);

        // cmd1 toggles TYPE_SHOW_ALL_WALLET: when off, only wallets with autoUpdate true are
        // shown; when on again, both are shown.
        main.findViewById(R.id.btn_toolbar_cmd1).performClick();
        waitFor(() -> texts(list, R.id.tv_name).equals(Arrays.asList("rig-auto")));
        assertEquals(false, prefs().getBoolean(uiMain.TYPE_SHOW_ALL_WALLET, true));

        main.findViewById(R.id.btn_toolbar_cmd1).performClick();
        waitFor(() -> texts(list, R.id.tv_name).size() == 2);
    }
}

/*
 * Checks the home-screen wallet widget. The configuration activity refuses the free version, while
 * a bound widget draws its wallet, refreshes it on a tap and opens the miner screen. A widget is
 * bound through the preference "mm_widget_" plus the widget id, which holds the wallet id.
 */
package daldenex.poolmonitor.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import daldenex.poolmonitor.AppTest;
import daldenex.poolmonitor.R;
import daldenex.poolmonitor.activity.uiMiner;
import daldenex.poolmonitor.model.mWallet;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowDialog;

public class WidgetTest extends AppTest {

    /**
     * Reads one view's text from the widget's latest rendering in the shadow widget manager.
     */
    private static String shown(ShadowAppWidgetManager widgets, int widgetId, int viewId) {
        return ((TextView) widgets.getViewFor(widgetId).findViewById(viewId)).getText().toString();
    }

    @Test
    public void configIsProOnlyAndBindsNothingForTheFreeVersion() {
        storeWallet(1201, "rig-w", "0xc0ffee", true);
        Intent configure = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 7);
        WidgetConfig config = Robolectric.buildActivity(WidgetConfig.class, configure).setup().get();
        View list = config.findViewById(R.id.recycler_view);
        waitForText(list, R.id.tv_name, "rig-w");

        // In the free version, tapping a wallet opens a dialog instead of binding it.
        list.findViewById(R.id.layout_main).performClick();
        TextView message = ShadowDialog.getLatestDialog().findViewById(R.id.label_desc);
        assertTrue(message.getText().toString().contains("only for the PRO User"));
        // No binding for widget 7 is saved, and the activity's result stays RESULT_CANCELED.
        assertFalse(prefs().contains("mm_widget_7"));
        assertEquals(Activity.RESULT_CANCELED, shadowOf(config).getResultCode());
    }

    @Test
    public void widgetDrawsItsWalletRefreshesItAndOpensTheMinerScreen() {
        mWallet wallet = storeWallet(1201, "rig-w", "0xc0ffee", true);
        Application app = RuntimeEnvironment.getApplication();
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        int id = widgets.createWidget(WidgetWallet.class, R.layout.widget_wallet1);
        // The binding WidgetConfig stores for a PRO user.
        prefs().edit().putString("mm_widget_" + id, wallet.getWalletId()).commit();
        // The widget is drawn from the stored wallet, so the balance still reads 0 before any
        // refresh.
        WidgetWallet.addNewWidget(app, id);
        assertEquals("rig-w", shown(widgets, id, R.id.tv_name));
        assertEquals("0.00000 ETH", shown(widgets, id, R.id.tv_balance));

        widgets.getViewFor(id).findViewById(R.id.btn_refresh).performClick();
        // The refresh pulls the fixture balance, 0.123456789, which shows rounded to five places
        // as 0.12346 ETH.
        waitFor(() -> shown(widgets, id, R.id.tv_balance).equals("0.12346 ETH"));
        assertEquals("260.00 MH/s", shown(widgets, id, R.id.tv_hashrate));

        widgets.getViewFor(id).findViewById(R.id.layout_main_frame).performClick();
        waitFor(() -> true);
        // Tapping the frame starts uiMiner for the bound wallet, whose id is passed in the
        // "walletId" extra.
        Intent miner = shadowOf(app).getNextStartedActivity();
        assertEquals(uiMiner.class.getName(), miner.getComponent().getClassName());
        assertEquals(wallet.getWalletId(), miner.getStringExtra("walletId"));
    }
}

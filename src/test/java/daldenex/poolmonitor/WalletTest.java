/*
 * Drives the wallet list end to end in Robolectric. Main's toolbar or row buttons start uiWallet
 * for a result, and the test builds that activity from the recorded intent. It then fills the
 * fields, submits, and hands the result code and intent back to main by hand, because Robolectric
 * does not deliver activity results by itself. The assertions read the names and titles in main's
 * recycler view and the stored wallets_list preference. openMain runs before each test so main and
 * list exist, and openWallet must come before submit, since submit answers the request that
 * openWallet recorded.
 */
package daldenex.poolmonitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import daldenex.poolmonitor.activity.uiQrAnyOrientation;
import daldenex.poolmonitor.activity.uiWallet;
import daldenex.poolmonitor.base.baseCrypto;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

public class WalletTest extends AppTest {
    uiMain main;
    View list;
    /**
     * Request recorded by the last openWallet call. submit replies against its intent, so each new
     * opening overwrites it.
     */
    ShadowActivity.IntentForResult asked;

    @Before
    public void openMain() {
        // Written with commit rather than apply, so the value is stored before main is built on
        // the next line.
        prefs().edit().putBoolean("ShowIntro", false).commit();
        main = Robolectric.buildActivity(uiMain.class).setup().get();
        list = main.findViewById(R.id.recycler_view);
    }

    /** Opens the uiWallet that main asked for. */
    private uiWallet openWallet(int requestCode) {
        // Takes the activity that main started for a result. The request code tells an add
        // (CODE_NEW_WALLET) apart from an edit (CODE_EDIT_WALLET).
        asked = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(requestCode, asked.requestCode);
        uiWallet screen = Robolectric.buildActivity(uiWallet.class, asked.intent).setup().get();
        waitFor(() -> true);
        return screen;
    }

    /** Saves the screen and hands its result back to main. */
    private void submit(uiWallet screen) {
        screen.findViewById(R.id.tv_submit).performClick();
        assertTrue(screen.isFinishing());
        // Without this hand-off main never sees the saved wallet, because the shadow does not pass
        // the result back on its own.
        shadowOf(main).receiveResult(asked.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    /**
     * Returns the first position whose item's toString equals poolName. If no item matches, it
     * fails with the name as the message, so a renamed pool shows up as such and not as a wrong
     * selection.
     */
    private static int poolsIndex(Spinner spinner, String poolName) {
        for (int i = 0; i < spinner.getCount(); i++) {
            if (spinner.getItemAtPosition(i).toString().equals(poolName)) return i;
        }
        throw new AssertionError(poolName);
    }

    @Test
    public void walletIsAddedEditedAndDeleted() {
        main.findViewById(R.id.btn_toolbar_cmd4).performClick();
        uiWallet add = openWallet(baseCrypto.CODE_NEW_WALLET);
        Spinner pools = add.findViewById(R.id.spinner_pools);
        pools.setSelection(poolsIndex(pools, "Nanopool"));
        waitFor(() -> true);
        ((Spinner) add.findViewById(R.id.spinner_pool)).setSelection(1);
        ((EditText) add.findViewById(R.id.edit_wallet_name)).setText("rig-1");
        ((EditText) add.findViewById(R.id.edit_wallet_address)).setText("0xabc");
        submit(add);
        // The row appears only after the result is handled, so the names are polled until the list
        // holds exactly rig-1.
        waitFor(() -> texts(list, R.id.tv_name).equals(Arrays.asList("rig-1")));
        assertEquals(Arrays.asList("Nanopool"), texts(list, R.id.tv_title));

        list.findViewById(R.id.btn_edit).performClick();
        uiWallet edit = openWallet(baseCrypto.CODE_EDIT_WALLET);
        // The index is computed from the add screen's spinner, which assumes both screens list the
        // pools in the same order.
        assertEquals(poolsIndex(pools, "Nanopool"), ((Spinner) edit.findViewById(R.id.spinner_pools)).getSelectedItemPosition());
        assertEquals(1, ((Spinner) edit.findViewById(R.id.spinner_pool)).getSelectedItemPosition());
        assertEquals("0xabc", ((EditText) edit.findViewById(R.id.edit_wallet_address)).getText().toString());
        ((EditText) edit.findViewById(R.id.edit_wallet_name)).setText("rig-2");
        submit(edit);
        waitFor(() -> texts(list, R.id.tv_name).equals(Arrays.asList("rig-2")));
        // The edit replaced the wallet and did not add one: the stored list splits on commas into
        // a single part.
        assertEquals(1, prefs().getString("wallets_list", "").split(",").length);

        list.findViewById(R.id.btn_delete).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.btn_submit).performClick();
        waitFor(() -> texts(list, R.id.tv_name).isEmpty());
        // After deletion the stored list is the text [].
        assertEquals("[]", prefs().getString("wallets_list", ""));
    }

    @Test
    public void emptyAddressIsRefusedAndNothingStored() {
        main.findViewById(R.id.btn_toolbar_cmd4).performClick();
        uiWallet add = openWallet(baseCrypto.CODE_NEW_WALLET);
        ((EditText) add.findViewById(R.id.edit_wallet_name)).setText("no address");
        add.findViewById(R.id.tv_submit).performClick();
        // The refused save never calls finish, so the screen stays open.
        assertFalse(add.isFinishing());
        assertEquals("[]", prefs().getString("wallets_list", ""));
    }

    @Test
    public void scannedQrCodeFillsTheAddress() {
        main.findViewById(R.id.btn_toolbar_cmd4).performClick();
        uiWallet add = openWallet(baseCrypto.CODE_NEW_WALLET);
        add.findViewById(R.id.tv_qr_code).performClick();
        ShadowActivity.IntentForResult scan = shadowOf(add).getNextStartedActivityForResult();
        // The scan is requested with code 0xC0DE and must target uiQrAnyOrientation.
        assertEquals(0xC0DE, scan.requestCode);
        assertEquals(uiQrAnyOrientation.class.getName(), scan.intent.getComponent().getClassName());

        // The camera is a device: the result comes back as the capture activity would send it.
        shadowOf(add).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "0xfeed"));
        assertEquals("0xfeed", ((EditText) add.findViewById(R.id.edit_wallet_address)).getText().toString());

        // a cancelled scan keeps the address
        add.findViewById(R.id.tv_qr_code).performClick();
        scan = shadowOf(add).getNextStartedActivityForResult();
        // A cancelled result carries no SCAN_RESULT, so the field keeps the address from the
        // earlier scan.
        shadowOf(add).receiveResult(scan.intent, Activity.RESULT_CANCELED, new Intent());
        assertEquals("0xfeed", ((EditText) add.findViewById(R.id.edit_wallet_address)).getText().toString());
    }
}

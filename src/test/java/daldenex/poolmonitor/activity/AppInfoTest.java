/*
 * Checks the app-info and restore-licence screens while the licence server refuses every request,
 * so no path here ends with a stored licence. The first test follows uiAppInfo through the shown
 * device id, the refused licence fetch, the PRO button and the blog bar. The other two tests give
 * uiRestoreLicense empty input, the current device's id, and another device's id, then read the
 * dialog it shows. Dialogs are read through ShadowDialog.getLatestDialog, so each check must
 * follow the click that should raise the dialog.
 */
package daldenex.poolmonitor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import daldenex.poolmonitor.AppTest;
import daldenex.poolmonitor.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class AppInfoTest extends AppTest {

    /**
     * Reads a TextView by id as a String so that assertions compare plain strings rather than
     * CharSequences.
     */
    private static String text(android.app.Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheDeviceIdAndStaysFreeWhenTheServerRefusesTheLicence() {
        uiAppInfo info = Robolectric.buildActivity(uiAppInfo.class).setup().get();
        // The field shows exactly what getDeviceID returns, and that value is not empty.
        assertEquals(info.getDeviceID(), text(info, R.id.tv_device_id));
        assertFalse(text(info, R.id.tv_device_id).isEmpty());
        assertEquals("Free version", text(info, R.id.tv_app_version));

        // The licence fetch comes back (refused) and the screen stays free.
        waitFor(() -> !text(info, R.id.tv_license_note).isEmpty());
        assertEquals("Free version", text(info, R.id.tv_app_version));
        assertEquals("", prefs().getString("LOCAL_LICENSE", ""));

        // Billing finds no Play store here, so the PRO button starts no purchase.
        info.findViewById(R.id.btn_remove_ads).performClick();
        // No activity is started and SHOW_ADS keeps its default of true.
        assertNull(shadowOf(info).getNextStartedActivity());
        assertTrue(prefs().getBoolean("SHOW_ADS", true));

        // The blog link shows a bar whose button opens the restore-licence post.
        info.findViewById(R.id.tv_blog_link).performClick();
        // The bar is taken as the last child added under the content view, and its button as that
        // child's second child. Any change to the bar's layout breaks this lookup.
        ViewGroup content = info.findViewById(android.R.id.content);
        ((ViewGroup) content.getChildAt(content.getChildCount() - 1)).getChildAt(1).performClick();
        assertEquals("http://blog.example/2021/11/mining-monitor-restore-license", shadowOf(info).getNextStartedActivity().getDataString());
    }

    @Test
    public void restoreSendsNothingForEmptyFieldsAndRefusesTheCurrentDevice() {
        uiRestoreLicense restore = Robolectric.buildActivity(uiRestoreLicense.class).setup().get();
        restore.findViewById(R.id.btn_restore_license).performClick();
        // With both fields empty the click shows no dialog at all.
        assertNull(ShadowDialog.getLatestDialog());

        ((EditText) restore.findViewById(R.id.edit_device_id)).setText(restore.getDeviceID());
        ((EditText) restore.findViewById(R.id.edit_license_pin)).setText("77");
        restore.findViewById(R.id.btn_restore_license).performClick();
        Dialog refused = ShadowDialog.getLatestDialog();
        // Entering this device's own id is refused locally with an explanatory dialog, and no
        // answer from the server is needed.
        assertTrue(((TextView) refused.findViewById(R.id.label_desc)).getText().toString().contains("same as your current Device ID"));
    }

    @Test
    public void restoreSendsOtherInputAndShowsTheServersRefusal() {
        uiRestoreLicense restore = Robolectric.buildActivity(uiRestoreLicense.class).setup().get();
        ((EditText) restore.findViewById(R.id.edit_device_id)).setText("old-device");
        ((EditText) restore.findViewById(R.id.edit_license_pin)).setText("77");
        restore.findViewById(R.id.btn_restore_license).performClick();
        // The refusal arrives asynchronously. The latest dialog is polled until it exists and has
        // a label_desc, so a dialog without that label is not taken as the answer.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.label_desc) != null);
        Dialog answer = ShadowDialog.getLatestDialog();
        assertEquals("The licence server refuses every request", ((TextView) answer.findViewById(R.id.label_desc)).getText().toString());
    }
}

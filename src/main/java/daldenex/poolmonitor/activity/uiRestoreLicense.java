/*
 * Screen that sends the server a license-restore request pairing the current device ID with an old
 * device ID and license PIN typed in by the user. The restore button checks the two fields, builds
 * a JSON packet of type APP_RESTORE_LICENSE and posts it with libHttpThread. The response is
 * handled in url_receive_data, which parses it into an mModel and shows a dialog chosen by its
 * status. Both the toolbar back button and the hardware back key return to the app info screen.
 */
package daldenex.poolmonitor.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import daldenex.poolmonitor.R;
import daldenex.poolmonitor.base.baseCrypto;
import daldenex.poolmonitor.base.baseDialog;
import daldenex.poolmonitor.dialog.myAlertDialog;
import daldenex.poolmonitor.lib.libAnimation;
import daldenex.poolmonitor.lib.libHttpThread;
import daldenex.poolmonitor.lib.libString;
import daldenex.poolmonitor.model.mModel;

import org.json.JSONException;
import org.json.JSONObject;

public class uiRestoreLicense extends baseCrypto {
    EditText edit_device_id;
    EditText edit_license_pin;
    TextView btn_restore_license;

    // ------------------------------- Events ---------------------------------
    public void eventBackClicked() {
        gotoAppInfoActivity();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed and sent to the app info screen instead of the default finish;
        // any other key goes to the superclass.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            eventBackClicked();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ui_restore_license);
        init_http(10);

        TextView btn_back = (TextView) findViewById(R.id.btn_toolbar_back);
        TextView tv_title = (TextView) findViewById(R.id.toolbar_title);

        edit_device_id = (EditText) findViewById(R.id.edit_device_id);
        edit_license_pin = (EditText) findViewById(R.id.edit_license_pin);
        btn_restore_license = (TextView) findViewById(R.id.btn_restore_license);

        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                libAnimation.addClickAnimationEvent(view);
                eventBackClicked();
            }
        });

        btn_restore_license.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                libAnimation.addClickAnimationEvent(view);
                httpRestoreLicense();
            }
        });

        tv_title.setText(R.string.app_restore_license);
    }

    // --------------------------------  Http -----------------------------------
    private void httpRestoreLicense() {
        String old_device_id = edit_device_id.getText().toString().trim();
        String old_license_pin = edit_license_pin.getText().toString().trim();

        // Fields are trimmed first, so input made only of spaces counts as empty, and the request
        // is dropped with no message.
        if (old_device_id.isEmpty() || old_license_pin.isEmpty()) return;

        // An old ID equal to this device's own ID is refused locally with an information dialog
        // (type 3), and no request is sent.
        if (old_device_id.equals(getDeviceID())) {
            showDialogInfo(3, getString(R.string.information_string), "Your old Device ID is the same as your current Device ID. Please contact me by e-mail if you have any issues regarding the license of this device", getString(R.string.ok_string));
            return;
        }

        // The packet nests the three values under PARAMS beside a TYPE tag; the same
        // APP_RESTORE_LICENSE string is also passed to libHttpThread as its last string argument.
        JSONObject packet = new JSONObject();
        try {
            JSONObject data = new JSONObject();
            data.put("DeviceId", getDeviceID());
            data.put("OldDeviceId", old_device_id);
            data.put("OldLicensePin", old_license_pin);

            packet.put("TYPE", "APP_RESTORE_LICENSE");
            packet.put("PARAMS", data);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        libString.printdebug(bdebug, getClass().getName(), getServerUrl());
        libString.printdebug(bdebug, getClass().getName(), packet.toString());

        libHttpThread httpTask = new libHttpThread(this, getServerUrl(), getString(R.string.please_wait), "post", packet.toString(), "raw", "APP_RESTORE_LICENSE", true);
        httpTask.execute();
    }

    @Override
    public void url_receive_data(String result_data) {
        libString.printdebug(bdebug, getClass().getName(), result_data);

        // A negative status ends handling with no dialog. Status 0 shows dialog type 1, and any
        // positive status shows type 2, whose confirm button also leaves this screen.
        mModel result_model = new mModel(result_data, false);
        if (result_model.status < 0) return;
        else if (result_model.status == 0) showDialogInfo(1, result_model);
        else showDialogInfo(2, result_model);
    }

    // --------------------------------  Dialog ---------------------------------
    private void showDialogInfo(final int dialog_type, mModel result_model) {
        new myAlertDialog(context, dialog_type)
                .setTitleText(result_model.title)
                .setDescriptionText(result_model.message)
                .showCancelButton(false)
                .setConfirmText(getString(R.string.ok_string))
                .setConfirmClickListener(new baseDialog.OnDialogClickListener() {
                    @Override
                    public void onClick(baseDialog dialog) {
                        // Only the type 2 dialog navigates back to the app info screen; after the
                        // other types the user stays on the form to try again.
                        if (dialog_type == 2) {
                            eventBackClicked();
                        }
                        dialog.cancel();
                    }
                }).show();
    }

    /**
     * Overload for messages built locally rather than from a server reply; its confirm button only
     * closes the dialog.
     */
    private void showDialogInfo(final int type, String title, String message, String btn_text) {
        new myAlertDialog(context, type)
                .setTitleText(title)
                .setDescriptionText(message)
                .showCancelButton(false)
                .setConfirmText(btn_text)
                .setConfirmClickListener(new baseDialog.OnDialogClickListener() {
                    @Override
                    public void onClick(baseDialog dialog) {
                        dialog.cancel();
                    }
                }).show();
    }
}

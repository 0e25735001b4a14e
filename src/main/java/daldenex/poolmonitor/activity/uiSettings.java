/*
 * Settings screen that loads stored preferences into an mAppSettings object and binds each control
 * to it, writing every change straight back with writePref. onCreate looks up the views, wires the
 * blog-link toast, the sound test and the back button, and fills the two currency spinners from
 * the bundled money.json asset. It then calls initUi, which fills the remaining spinners, switch,
 * checkboxes and seek bar. List-backed settings are stored as the selected item's position, so the
 * order of the hard-coded lists defines what the stored numbers mean. The back key and the toolbar
 * back button both return to the main activity.
 */
package daldenex.poolmonitor.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import daldenex.poolmonitor.R;
import daldenex.poolmonitor.base.baseCrypto;
import daldenex.poolmonitor.components.SuperToasts.Style;
import daldenex.poolmonitor.components.SuperToasts.SuperActivityToast;
import daldenex.poolmonitor.components.SuperToasts.utils.PaletteUtils;
import daldenex.poolmonitor.exchanges.adapterMoney;
import daldenex.poolmonitor.exchanges.libMoney;
import daldenex.poolmonitor.exchanges.mMoney;
import daldenex.poolmonitor.lib.libAnimation;
import daldenex.poolmonitor.model.mAppSettings;
import daldenex.poolmonitor.service.playRingtone;

import java.util.ArrayList;
import java.util.Map;

public class uiSettings extends baseCrypto {
    Spinner spinner_cur1, spinner_cur2, spinner_reward_hashrate, spinner_refresh_period, spinner_sound_ringtone;
    Switch switch_autocheck;
    Map<String, mMoney> map_money, map_money2;

    ArrayList<mMoney> list_money, list_money2;
    adapterMoney adapter, adapter2;
    /**
     * Positions in list_money and list_money2 of the currently chosen currencies; the selection
     * listeners use them to clear the old item's bcheck flag before marking the new one.
     */
    int selected_money, selected_money2;
    mAppSettings settings;

    CheckBox checkbox_vibrated, checkbox_worker_offline, checkbox_hashrate_reference;
    LinearLayout layout_settings_check;
    TextView btn_test_sound;

    TextView tv_hashrate_drop;
    SeekBar seek_hashrate_drop;

    // --------------------------------- Events --------------------------------
    public void eventBackClicked() {
        gotoMainActivity();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed and routed to the main activity rather than finishing this screen
        // normally.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            eventBackClicked();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Shared listener for the button on the blog-link toast, so every toast created by the link
     * opens the same page.
     */
    private final SuperActivityToast.OnButtonClickListener onButtonClickListener = new SuperActivityToast.OnButtonClickListener() {
        @Override
        public void onClick(View view, Parcelable token) {
            openBrowserActivity0("http://miner-blog.example/mining-monitor-settings");
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ui_settings);

        TextView btn_back = findViewById(R.id.btn_toolbar_back);
        TextView tv_title = findViewById(R.id.toolbar_title);

        spinner_cur1 = findViewById(R.id.spinner_cur1);
        spinner_cur2 = findViewById(R.id.spinner_cur2);
        spinner_reward_hashrate = findViewById(R.id.spinner_reward_hashrate);
        switch_autocheck = findViewById(R.id.switch_autocheck);
        spinner_refresh_period = findViewById(R.id.spinner_refresh_period);
        checkbox_vibrated = findViewById(R.id.checkbox_vibrated);
        checkbox_worker_offline = findViewById(R.id.checkbox_worker_offline);
        checkbox_hashrate_reference = findViewById(R.id.checkbox_hashrate_reference);

        tv_hashrate_drop = findViewById(R.id.tv_hashrate_drop);
        seek_hashrate_drop = findViewById(R.id.seek_hashrate_drop);

        layout_settings_check = findViewById(R.id.layout_settings_check);
        spinner_sound_ringtone = findViewById(R.id.spinner_sound_ringtone);
        btn_test_sound = findViewById(R.id.btn_test_sound);

        TextView tv_blog_link = findViewById(R.id.tv_blog_link);
        tv_blog_link.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Style style = new Style();
                // The toast shows for 3500 ms with an "Open URL" button; the page opens only if
                // that button is pressed, not when the link text itself is tapped.
                SuperActivityToast superActivityToast = SuperActivityToast.create(context, style, 2);
                superActivityToast.setButtonText("Open URL").setOnButtonClickListener("good_tag_name", null, onButtonClickListener)
                        .setProgressBarColor(Color.WHITE)
                        .setText(getString(R.string.open_blog_in_the_url))
                        .setDuration(3500)
                        .setFrame(3)
                        .setColor(PaletteUtils.getSolidColor("FF5722"))
                        .setTextColor(Color.WHITE)
                        .setAnimations(4).show();
            }
        });

        btn_test_sound.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                libAnimation.addClickAnimationEvent(view);
                // Plays the ringtone whose index is currently held in settings, so a spinner
                // change can be tested right away without leaving the screen.
                playRingtone.playRingtoneById(context, settings.ringtoneId);
            }
        });

        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                eventBackClicked();
            }
        });
        initBase(R.string.app_data);
        tv_title.setText(R.string.app_settings);

        // The currency spinners read their own preferences directly, while initUi creates the
        // settings object that the sound test button later reads.
        fillSpinnerMoney();
        fillSpinnerMoney2();

        initUi();
    }

    private void initUi() {
        // A fresh mAppSettings is built from preference_read each time the UI is set up; each
        // listener below updates this object and the stored preference together.
        settings = new mAppSettings(preference_read);
        // ----------------------- AutoCheck Switch ----------------------------
        switch_autocheck.setChecked(settings.autoCheck);
        // INVISIBLE hides the auto-check options but keeps their space in the layout, so the
        // screen does not reflow when the switch is toggled.
        if (settings.autoCheck) layout_settings_check.setVisibility(View.VISIBLE);
        else layout_settings_check.setVisibility(View.INVISIBLE);

        switch_autocheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                settings.autoCheck = isChecked;
                writePref("SetAutoCheck", settings.autoCheck);
                if (settings.autoCheck) layout_settings_check.setVisibility(View.VISIBLE);
                else layout_settings_check.setVisibility(View.INVISIBLE);
            }
        });

        // ---------------------- Reward Hashrate Reference ---------------------
        ArrayList<String> list = new ArrayList<>();
        list.add("Average hashrate");
        list.add("Current hashrates");
        list.add("Reported hashrates");

        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, R.layout.my_simple_spinner_item, list);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_reward_hashrate.setAdapter(dataAdapter);

        // A stored index outside the list falls back to the first entry; for example a saved 5
        // with three items becomes 0, which keeps setSelection inside range.
        if (settings.hashrateRewardRef >= list.size()) settings.hashrateRewardRef = 0; // Check Index
        spinner_reward_hashrate.setSelection(settings.hashrateRewardRef);

        spinner_reward_hashrate.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                settings.hashrateRewardRef = i;
                writePref("SetHashrateRewardPref", settings.hashrateRewardRef);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // ------------------------ Refresh Period Spinner ----------------------
        ArrayList<String> list2 = new ArrayList<>();
        // The stored value is the position, not minutes: choosing "30 minutes" saves 4 and "1
        // Hours" saves 6, so inserting or reordering items changes the meaning of saved values.
        list2.add("5 Minutes");
        list2.add("10 Minutes");
        list2.add("15 Minutes");
        list2.add("20 Minutes");
        list2.add("30 minutes");
        list2.add("45 Minutes");
        list2.add("1 Hours");

        ArrayAdapter<String> dataAdapter2 = new ArrayAdapter<String>(this, R.layout.my_simple_spinner_item, list2);
        dataAdapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_refresh_period.setAdapter(dataAdapter2);

        if (settings.refreshPeriod >= list2.size()) settings.refreshPeriod = 0; // Check Index
        spinner_refresh_period.setSelection(settings.refreshPeriod);

        spinner_refresh_period.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                settings.refreshPeriod = i;
                writePref("SetRefreshPeriod", settings.refreshPeriod);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // ------------------ Sound and Other ---------------------
        ArrayList<String> list3 = new ArrayList<>();
        // Position 0 is "No Sound", so the saved ringtoneId for the five ringtones runs from 1 to
        // 5.
        list3.add("No Sound");
        list3.add("Ringtone 1");
        list3.add("Ringtone 2");
        list3.add("Ringtone 3");
        list3.add("Ringtone 4");
        list3.add("Ringtone 5");
        ArrayAdapter<String> dataAdapter3 = new ArrayAdapter<String>(this, R.layout.my_simple_spinner_item, list3);
        dataAdapter3.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_sound_ringtone.setAdapter(dataAdapter3);

        // Same index guard as above: a saved ringtoneId of 6 or more is reset to 0 before it is
        // used for the selection.
        if (settings.ringtoneId >= list3.size()) settings.ringtoneId = 0; // Check Index
        spinner_sound_ringtone.setSelection(settings.ringtoneId);

        spinner_sound_ringtone.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                settings.ringtoneId = i;
                writePref("SetRingtoneId", settings.ringtoneId);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        checkbox_vibrated.setChecked(settings.playVibrated);
        checkbox_vibrated.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                settings.playVibrated = isChecked;
                writePref("SetPlayVibrated", settings.playVibrated);
            }
        });

        checkbox_worker_offline.setChecked(settings.workerOffline);
        checkbox_worker_offline.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                settings.workerOffline = isChecked;
                writePref("SetWorkerOffline", settings.workerOffline);
            }
        });

        checkbox_hashrate_reference.setChecked(settings.reportedHashrateAsReference);
        checkbox_hashrate_reference.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                settings.reportedHashrateAsReference = isChecked;
                writePref("SetReporedHashrateAsRef", settings.reportedHashrateAsReference);
            }
        });

        // ******************* Hashrate Drop Seek Bar *******************
        seek_hashrate_drop.setProgress(settings.hashrateDrop);
        // The doubled percent sign prints a literal percent, so a drop of 25 shows as the label
        // followed by "( 25% )".
        tv_hashrate_drop.setText(String.format("%s ( %d%% )", getString(R.string.hashrate_drop), settings.hashrateDrop));

        seek_hashrate_drop.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The label and the preference are both updated on every progress step while
                // dragging, not only when the touch ends.
                settings.hashrateDrop = progress;
                tv_hashrate_drop.setText(String.format("%s ( %d%% )", getString(R.string.hashrate_drop), settings.hashrateDrop));
                writePref("SetHashrateDrop", settings.hashrateDrop);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    /**
     * Builds the first currency list from money.json. The list follows the map's iteration order,
     * and counter tracks each entry's position so that selected_money is a list index. If the
     * saved symbol (default USD) is missing, the selection stays at 0 and no item is flagged.
     */
    private void fillSpinnerMoney() {
        String json_money = libMoney.getJsonFromAssets(context, "money.json");
        map_money = libMoney.jsonToMoneyList(json_money);

        list_money = new ArrayList<>();
        selected_money = 0;
        String pref_cur = getPref("CurrencySymbol", "USD");
        int counter = 0;
        for (Map.Entry<String, mMoney> entry : map_money.entrySet()) {
            mMoney item = entry.getValue();
            // Each entry is rebuilt from its map key plus the value's moneyCountry and moneyId, so
            // moneyKey in the list is the map key that is saved as CurrencySymbol.
            list_money.add(new mMoney(entry.getKey(), item.moneyCountry, item.moneyId, false));
            if (entry.getKey().equals(pref_cur)) {
                selected_money = counter;
                list_money.get(selected_money).bcheck = true;
            }
            counter++;
        }

        adapter = new adapterMoney(context, list_money);
        spinner_cur1.setAdapter(adapter);

        // Because the listener is attached before layout, the spinner reports its initial
        // selection too; with an unknown saved symbol this writes entry 0's id and symbol as the
        // new preference.
        spinner_cur1.setSelection(selected_money);
        spinner_cur1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Clears the flag at the old position before moving it, so that only one list item
                // is marked as checked at a time.
                list_money.get(selected_money).bcheck = false;

                selected_money = i;
                list_money.get(selected_money).bcheck = true;

                // Saves both the id and the symbol of the chosen entry; the symbol is what
                // fillSpinnerMoney matches against to restore the selection next time.
                writePref("CurrencyId", list_money.get(i).moneyId);
                writePref("CurrencySymbol", list_money.get(i).moneyKey);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * Builds the second currency list the same way, but with its own preference keys
     * (CurrencySymbol2, default EUR, and CurrencyId2) and its own separate map and list.
     */
    private void fillSpinnerMoney2() {
        String json_money = libMoney.getJsonFromAssets(context, "money.json");
        map_money2 = libMoney.jsonToMoneyList(json_money);

        list_money2 = new ArrayList<>();
        selected_money2 = 0;
        String pref_cur2 = getPref("CurrencySymbol2", "EUR");
        int counter = 0;
        for (Map.Entry<String, mMoney> entry : map_money2.entrySet()) {
            mMoney item = entry.getValue();
            list_money2.add(new mMoney(entry.getKey(), item.moneyCountry, item.moneyId, false));
            if (entry.getKey().equals(pref_cur2)) {
                selected_money2 = counter;
                list_money2.get(selected_money2).bcheck = true;
            }
            counter++;
        }

        // BTC is appended after all entries from money.json, so its position equals the map size
        // (counter after the loop); for example, with 30 currencies in the file BTC sits at index
        // 30.
        list_money2.add(new mMoney("BTC", "BITCOIN", "bitcoin", false)); // Bitcoin
        if ("BTC".equals(pref_cur2)) {
            selected_money2 = counter;
            list_money2.get(selected_money2).bcheck = true;
        }

        adapter2 = new adapterMoney(context, list_money2);
        spinner_cur2.setAdapter(adapter2);

        spinner_cur2.setSelection(selected_money2);
        spinner_cur2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Uses the old selected_money2 to unflag the previous entry before recording the
                // new position and its id and symbol.
                list_money2.get(selected_money2).bcheck = false;

                selected_money2 = i;
                list_money2.get(selected_money2).bcheck = true;

                writePref("CurrencyId2", list_money2.get(i).moneyId);
                writePref("CurrencySymbol2", list_money2.get(i).moneyKey);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }
}

/*
 * Checks that uiSettings writes its controls to shared preferences and restores them, and follows
 * two controls into other components. open builds the screen and waits once; select waits after
 * each spinner change so that the next change or assertion sees its effect. The first test sets
 * every control, checks the stored values, then opens a second screen to prove each control
 * reloads its state. The second test follows the auto-check switch into EndlessService's start and
 * stop commands. The third checks that the test button plays a raw sound through MediaPlayer.
 */
package daldenex.poolmonitor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import daldenex.poolmonitor.AppTest;
import daldenex.poolmonitor.R;
import daldenex.poolmonitor.service.EndlessService;
import daldenex.poolmonitor.service.globalConst;
import daldenex.poolmonitor.uiMain;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

public class SettingsTest extends AppTest {

    private static uiSettings open() {
        uiSettings screen = Robolectric.buildActivity(uiSettings.class).setup().get();
        waitFor(() -> true);
        return screen;
    }

    private static void select(uiSettings screen, int spinner, int position) {
        ((Spinner) screen.findViewById(spinner)).setSelection(position);
        waitFor(() -> true);
    }

    @Test
    public void eachControlWritesItsPreferenceAndTheScreenReopensWithIt() {
        uiSettings screen = open();
        Spinner cur1 = screen.findViewById(R.id.spinner_cur1);
        Spinner cur2 = screen.findViewById(R.id.spinner_cur2);
        // The first currency list has 13 entries. Position 13 exists only in the second list,
        // which therefore holds more entries.
        assertEquals(13, cur1.getCount());
        assertEquals("USD - United States Dollar", cur1.getSelectedItem());
        assertEquals("EUR - Euro", cur2.getSelectedItem());
        assertEquals("BTC - BITCOIN", cur2.getItemAtPosition(13));
        assertEquals("45 Minutes", ((Spinner) screen.findViewById(R.id.spinner_refresh_period)).getItemAtPosition(5));

        // Position 5 of the first list is stored as symbol GBP and id british-pound-sterling.
        // Position 13 of the second list is stored as id bitcoin.
        select(screen, R.id.spinner_cur1, 5);
        select(screen, R.id.spinner_cur2, 13);
        select(screen, R.id.spinner_reward_hashrate, 2);
        select(screen, R.id.spinner_refresh_period, 3);
        select(screen, R.id.spinner_sound_ringtone, 4);
        ((Switch) screen.findViewById(R.id.switch_autocheck)).setChecked(true);
        ((CheckBox) screen.findViewById(R.id.checkbox_vibrated)).setChecked(true);
        ((CheckBox) screen.findViewById(R.id.checkbox_worker_offline)).setChecked(false);
        ((CheckBox) screen.findViewById(R.id.checkbox_hashrate_reference)).setChecked(false);
        ((SeekBar) screen.findViewById(R.id.seek_hashrate_drop)).setProgress(40);

        assertEquals("GBP", prefs().getString("CurrencySymbol", ""));
        assertEquals("british-pound-sterling", prefs().getString("CurrencyId", ""));
        assertEquals("bitcoin", prefs().getString("CurrencyId2", ""));
        // The seek bar stores its progress as a plain int, 40 here, which the label later shows as
        // a percentage.
        assertEquals(40, prefs().getInt("SetHashrateDrop", 0));

        // A fresh screen has none of the first screen's state, so every value checked here must
        // come back from preferences.
        uiSettings again = open();
        assertEquals("GBP - British Pound Sterling", ((Spinner) again.findViewById(R.id.spinner_cur1)).getSelectedItem());
        assertEquals("BTC - BITCOIN", ((Spinner) again.findViewById(R.id.spinner_cur2)).getSelectedItem());
        assertEquals(2, ((Spinner) again.findViewById(R.id.spinner_reward_hashrate)).getSelectedItemPosition());
        assertEquals(3, ((Spinner) again.findViewById(R.id.spinner_refresh_period)).getSelectedItemPosition());
        assertEquals(4, ((Spinner) again.findViewById(R.id.spinner_sound_ringtone)).getSelectedItemPosition());
        assertTrue(((Switch) again.findViewById(R.id.switch_autocheck)).isChecked());
        assertTrue(((CheckBox) again.findViewById(R.id.checkbox_vibrated)).isChecked());
        assertFalse(((CheckBox) again.findViewById(R.id.checkbox_worker_offline)).isChecked());
        assertFalse(((CheckBox) again.findViewById(R.id.checkbox_hashrate_reference)).isChecked());
        assertEquals(40, ((SeekBar) again.findViewById(R.id.seek_hashrate_drop)).getProgress());
        // The label's text ends with the progress written as ( 40% ).
        assertTrue(((TextView) again.findViewById(R.id.tv_hashrate_drop)).getText().toString().endsWith("( 40% )"));
    }

    @Test
    public void autoCheckStartsTheServiceOnTheNextStartAndStopsIt() {
        prefs().edit().putBoolean("ShowIntro", false).commit();
        ((Switch) open().findViewById(R.id.switch_autocheck)).setChecked(true);
        // After main's setup, the next started service must be EndlessService with the START
        // action.
        Robolectric.buildActivity(uiMain.class).setup();
        Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(EndlessService.class.getName(), start.getComponent().getClassName());
        assertEquals(globalConst.START, start.getAction());
        // Robolectric does not run the started service, so it is created and given the intent by
        // hand with start id 1. The state read from the application then reports STARTED.
        Robolectric.buildService(EndlessService.class, start).create().startCommand(0, 1);
        assertEquals(globalConst.STARTED, globalConst.getServiceState(RuntimeEnvironment.getApplication()));

        ((Switch) open().findViewById(R.id.switch_autocheck)).setChecked(false);
        // Main is built again after the switch is cleared, and this time the started service
        // carries STOP.
        Robolectric.buildActivity(uiMain.class).setup();
        Intent stop = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(globalConst.STOP, stop.getAction());
        // A new service instance handles STOP with start id 2, and afterwards the state from the
        // application reports STOPPED.
        Robolectric.buildService(EndlessService.class, stop).create().startCommand(0, 2);
        assertEquals(globalConst.STOPPED, globalConst.getServiceState(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void ringtoneTestButtonPlaysTheChosenRawSound() {
        List<MediaPlayer> players = new ArrayList<>();
        // Every MediaPlayer created from here on is collected, so the test can find the player
        // that the button made.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        DataSource sound = DataSource.toDataSource(RuntimeEnvironment.getApplication(),
                Uri.parse("android.resource://daldenex.poolmonitor/2131689474"));
        // Robolectric's MediaPlayer only prepares sources it has media info for. This registers
        // the resource with a 200 ms duration and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(sound, new ShadowMediaPlayer.MediaInfo(200, 0));
        // The device's ringer volume is up.
        ((AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE))
                .setStreamVolume(AudioManager.STREAM_RING, 5, 0);

        uiSettings screen = open();
        // Ringtone position 3 must map to the resource registered above. Any other choice gives a
        // different data source and fails the first assertion.
        select(screen, R.id.spinner_sound_ringtone, 3);
        screen.findViewById(R.id.btn_test_sound).performClick();
        // Playback is started asynchronously, so the test waits until the first player has been
        // created.
        waitFor(() -> !players.isEmpty());
        assertEquals(sound, shadowOf(players.get(0)).getDataSource());
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(players.get(0)).getState());
    }
}

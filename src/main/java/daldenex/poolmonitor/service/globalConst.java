/*
 * Gathers the service's intent action strings, its notification channel and text constants, and
 * helpers around the app's private SharedPreferences file, which is named by the app_data string
 * resource. Every accessor opens that file through getPreferences, so the state that
 * setServiceState writes is the one getServiceState reads.
 */
package daldenex.poolmonitor.service;

import android.content.Context;
import android.content.SharedPreferences;

import daldenex.poolmonitor.R;
import daldenex.poolmonitor.lib.libString;

public class globalConst {
    public static final String START = "SERVICE_START";
    public static final String STOP = "SERVICE_STOP";
    public static final String STARTED = "SERVICE_STARTED";
    public static final String STOPPED = "SERVICE_STOPPED";

    public static final String SERVICE_CHANNEL_ID = "ServiceMiningMonitor";
    public static final String SERVICE_CHANNEL_NAME = "Service Mining Monitor";
    public static final String SERVICE_CHANNEL_DESC = "Service Mining Monitor Description";

    public static final String NOTIF_MINMON_TITLE = "Mining Monitor Service";
    public static final String NOTIF_MINMON_DESC = "Application running in the foreground service. Tap to change service settings";

    public static final int NOTIF_MINMON_ID = 101;
    /**
     * 60 * 1000, a value in milliseconds if read as one minute for the wake lock.
     */
    public static final long WAKELOCK_ACQUIRE = 60*1000;

    public static final String PREF_SERVICE_STATE_KEY = "SERVICE_STATE_KEY";

    public static void log(String TAG, String message )
    {
        libString.printdebug(false,TAG, message);
    }

    public static void setServiceState( Context context, String state )
    {
        SharedPreferences.Editor editor = getPreferences(context).edit();
        editor.putString( PREF_SERVICE_STATE_KEY, state);
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // a read right after this already sees the new state.
        editor.apply();
    }

    public static String getServiceState( Context context )
    {
        // With no stored state the service is reported as STOPPED.
        return getPreferences(context).getString( PREF_SERVICE_STATE_KEY, STOPPED);
    }

    public static int getServiceRefreshPeriod(Context context )
    {
        // Reads the SetRefreshPeriod key and returns 0 when it has never been stored.
        return getPreferences(context).getInt( "SetRefreshPeriod", 0);
    }

    public static SharedPreferences getPreferences( Context context)
    {
        return context.getSharedPreferences(context.getString(R.string.app_data), Context.MODE_PRIVATE);
    }

}

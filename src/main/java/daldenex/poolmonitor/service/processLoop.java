/*
 * Runs a background pass over the user's saved wallets. runProcess reads the list of wallet ids
 * and the pool table from assets. For each wallet that has an id, has auto-update on, has a known
 * pool and whose last request is old enough, it asks mProvider to fetch fresh stats.
 * createNotifMessage compares an old and a new wallet, saves the new one, refreshes the
 * home-screen widgets, and posts a notification when the hashrate drops or more workers die.
 * context and settings must be set by setContextData or runProcess before createNotifMessage or
 * runWalletFromWidget is used.
 */
package daldenex.poolmonitor.service;

import android.app.Notification;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;

import androidx.core.app.NotificationManagerCompat;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import daldenex.poolmonitor.R;
import daldenex.poolmonitor.cryptolib.cryptoConvert;
import daldenex.poolmonitor.cryptolib.libCrypto;
import daldenex.poolmonitor.lib.libDate;
import daldenex.poolmonitor.lib.libString;
import daldenex.poolmonitor.model.mAppSettings;
import daldenex.poolmonitor.model.mPool;
import daldenex.poolmonitor.model.mWallet;
import daldenex.poolmonitor.provider.mProvider;
import daldenex.poolmonitor.widget.WidgetWallet;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.concurrent.ThreadLocalRandom;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;

public class processLoop {

    /**
     * Passed to every printdebug call here; the constructor turns it off.
     */
    public boolean bdebug;
    Context context;
    /**
     * Rebuilt from preferences by setContextData and runProcess; createNotifMessage reads
     * hashrateDrop, ringtoneId and playVibrated from it.
     */
    public mAppSettings settings;

    mProvider provider;
    /**
     * Created once per instance and public, together with JSON, so code given this object can
     * reuse one OkHttpClient.
     */
    public OkHttpClient client;
    public MediaType JSON;

    public processLoop()
    {
        bdebug = false;
        provider = new mProvider();
        client = new OkHttpClient();
        JSON = MediaType.parse("application/json; charset=utf-8");
    }

    public void setContextData( Context context)
    {
        this.context = context;
        SharedPreferences preferences = context.getSharedPreferences(context.getString(R.string.app_data), Context.MODE_PRIVATE);
        settings = new mAppSettings(preferences);
    }

    private String getPreferenceWalletKey(String walletId )
    {
        // For example, the wallet id abc is stored under wallet_abc.
        return "wallet_" + walletId;
    }

    private mWallet readWalletDataContents( SharedPreferences preferences, String mWalletId )
    {
        // A missing entry gives an empty string, which Gson parses to null, so the fallback below
        // returns an empty wallet.
        String stData = preferences.getString( getPreferenceWalletKey( mWalletId), "");

        Gson gson = new Gson();
        mWallet result = gson.fromJson(stData, new TypeToken<mWallet>(){}.getType());

        if ( result==null)  result = new mWallet();
        return result;
    }

    public void runProcess( Context context)
    {
        this.context = context;

        // The formatted date is used only in the debug line below.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = new Date();
        String currentDate = sdf.format(date);

        SharedPreferences preferences = context.getSharedPreferences(context.getString(R.string.app_data), Context.MODE_PRIVATE);
        settings = new mAppSettings(preferences);

        HashMap<Integer, mPool> mapPools = libCrypto.createMapPool( libCrypto.readPoolsFromAssets(this.context) );
        // The wallets_list preference holds the ids to visit.
        ArrayList<String> mFavs = libCrypto.readWalletsList( preferences.getString( "wallets_list", ""));

        for (int i = 0; i < mFavs.size(); i++) {
            mWallet old_wallet = readWalletDataContents( preferences, mFavs.get(i));
            if ( old_wallet.isIdExist()) {
                if (!old_wallet.getAutoUpdate())continue;
                // The pool comes from the asset table by pool id, and a wallet whose id is not in
                // the table is skipped.
                old_wallet.pool = mapPools.get( old_wallet.getPoolId());
                if (old_wallet.pool == null)  continue;

                long currTime = libDate.getCurrentTimeInLong();
                // The 10000 added to the elapsed time lets a wallet that is almost due refresh now
                // instead of waiting a whole period. For example, with maxT 300000 and 290000
                // elapsed, dT is 300000, so the fetch runs.
                long dT = ((currTime - old_wallet.requestTime) + 1000 * 10);
                long maxT = mAppSettings.getRefreshPeriodInMs(settings.refreshPeriod);

                if (dT >= maxT) {
                    libString.printdebug(bdebug, getClass().getSimpleName(), String.format("Thread : %s dT=%d Period=%d", currentDate, dT, maxT));
                    // This method does not update requestTime, so the check above relies on the
                    // fetch path to change it.
                    provider.apiWalletStatBackground( this, old_wallet);
                }
            }
        }
    }

    public void runWalletFromWidget(mWallet wallet)
    {
        // Fetches no matter the auto-update flag or refresh period, unlike runProcess.
        provider.apiWalletStatBackground( this, wallet);
    }

    public void createNotifMessage(mWallet w0, mWallet w1)
    {
        libString.printdebug( bdebug, getClass().getSimpleName(), "parse new wallet" );
        boolean bNotification = false;
        // delta is positive when the hashrate fell.
        double delta = w0.minerHashRate - w1.minerHashRate;
        // For example, 100 to 70 gives delta 30 and dPerc 30. The int cast truncates, so a 28.9 %
        // drop counts as 28, and a rise gives a negative percentage. If w0's hashrate is 0, the
        // division gives NaN or an infinity, which the cast turns into 0 or an int limit.
        int dPerc = (int)((delta/w0.minerHashRate)*100.0);

        // create notification message
        String message = "";

        libString.printdebug( bdebug, getClass().getSimpleName(), String.format("hashrate0=%f hashrate1=%f perc=%d  max_drop=%d", w0.minerHashRate, w1.minerHashRate, dPerc, settings.hashrateDrop ));
        if ( dPerc >= settings.hashrateDrop )
        {
            // The size of the drop is shown in units chosen from the pool's crypto key.
            message = String.format( "Hasrhate drop by %s (%d %%)", cryptoConvert.getHashrate( delta, libCrypto.getHashrateUnits(w0.pool.getCryptoKey())), dPerc );
            bNotification = true;
        }

        // Only a rise in dead workers notifies, and the message gives w1's total, not the
        // increase.
        if ( w1.minerWorkerDied > w0.minerWorkerDied )
        {
            // Adds a comma separator when the hashrate part is already present.
            if ( !message.isEmpty()) message = String.format( "%s, ", message );
            message = String.format( "%s%d Workers are dead", message, w1.minerWorkerDied );
            bNotification = true;

        }
        // The new wallet is saved and the widgets refreshed on every call, whether or not a
        // notification follows.
        writeWalletDataContents( w1 );
        updateWidgetFromService();

        if (bNotification) {
            libString.printdebug( bdebug, getClass().getSimpleName(), message );
            myNotification notif = new myNotification();
            // false leaves the notification with no tap action; the wallet's identifier becomes
            // the title.
            Notification notification = notif.setNotification(context, false, settings.ringtoneId, settings.playVibrated, w0.getWalletIdentified(), message, R.mipmap.ic_launcher);

            // A random id makes each alert a separate notification instead of replacing the last
            // one, though two ids could still be the same.
            int notificationId = ThreadLocalRandom.current().nextInt();
            NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
            notificationManager.notify(notificationId, notification);
        }
    }

    private void updateWidgetFromService()
    {
        libString.printdebug( bdebug, getClass().getSimpleName(), "updateWidgetFromService");
        AppWidgetManager widgetManager = AppWidgetManager.getInstance(context);
        WidgetWallet myWidget = new WidgetWallet();
        // Finds every placed WidgetWallet and refreshes them by calling the widget's onUpdate
        // directly with their ids.
        int[] ids = AppWidgetManager.getInstance(context)
                .getAppWidgetIds(new ComponentName(context, WidgetWallet.class));
        myWidget.onUpdate(context, widgetManager, ids);
    }


    private void writeWalletDataContents( mWallet wallet )
    {
        SharedPreferences pref = context.getSharedPreferences(context.getString(R.string.app_data), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        String stData = wallet.convertToJsonString();

        // Saved under the same key that readWalletDataContents reads, so the next pass treats this
        // wallet as the old one.
        editor.putString( getPreferenceWalletKey( wallet.getWalletId()), stData );
        editor.apply();
    }


}

/*
 * An AppWidgetProvider that shows one wallet's summary in each placed widget and handles its taps.
 * updateAppWidget wires a tap on the main frame and on the refresh button to broadcasts back to
 * this class, tagged with the widget id. It then fills the views from the wallet whose id
 * WidgetConfig saved under that widget's key, reading the wallet's JSON from shared preferences.
 * onReceive sends ACTION_OPEN_WIDGET to the uiMiner activity and ACTION_REFRESH_WIDGET to a
 * spinner plus a processLoop run. Screen-on and user-present broadcasts redraw every widget of
 * this provider. Nothing is kept between calls: each redraw reads the preferences and pool assets
 * again.
 */
package daldenex.poolmonitor.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import daldenex.poolmonitor.R;
import daldenex.poolmonitor.activity.uiMiner;
import daldenex.poolmonitor.components.Toasty.Toasty;
import daldenex.poolmonitor.cryptolib.libCrypto;
import daldenex.poolmonitor.lib.libString;
import daldenex.poolmonitor.model.mPool;
import daldenex.poolmonitor.model.mWallet;
import daldenex.poolmonitor.service.processLoop;

import java.lang.reflect.Type;
import java.util.HashMap;

/**
 * Implementation of App Widget functionality.
 */
public class WidgetWallet extends AppWidgetProvider {
    /**
     * Extra key that carries the widget id inside both click intents.
     */
    public static final String PREF_WIDGET_ID = "PREF_WIDGET_ID";

    /**
     * The two click actions, told apart in onReceive.
     */
    public static final String ACTION_REFRESH_WIDGET = "ACTION_REFRESH_WIDGET";
    public static final String ACTION_OPEN_WIDGET = "ACTION_OPEN_WIDGET";


    /**
     * Reads from the same private preferences file, named by R.string.app_data, that WidgetConfig
     * writes to; the default is returned when the key is absent.
     */
    public static String getPref(Context context, String pref_name, String default_value) {
        String app_data = context.getString(R.string.app_data);
        int MODE = Context.MODE_PRIVATE;

        SharedPreferences prefs = context.getSharedPreferences(app_data, MODE);

        return prefs.getString(pref_name, default_value);

    }

    @Override
    public void onAppWidgetOptionsChanged(Context context, AppWidgetManager appWidgetManager, int appWidgetId, Bundle newOptions) {
        super.onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId, newOptions);
    }

    /**
     * Both PendingIntents use the widget id as request code, so each widget gets its own pair, and
     * the different actions keep a widget's two intents apart. With flags 0, a matching
     * PendingIntent that already exists is reused.
     */
    static void updateAppWidget(Context context, AppWidgetManager appWidgetManager, int appWidgetId) {
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_wallet1);

        {
            Intent intentClick = new Intent(context, WidgetWallet.class);
            intentClick.putExtra(PREF_WIDGET_ID, appWidgetId);
            intentClick.setAction(ACTION_OPEN_WIDGET);
            PendingIntent pendingIntentClick = PendingIntent.getBroadcast(
                    context, appWidgetId,
                    intentClick, 0);
            views.setOnClickPendingIntent(R.id.layout_main_frame, pendingIntentClick);
        }

        {
            Intent intentClick = new Intent(context, WidgetWallet.class);
            intentClick.putExtra(PREF_WIDGET_ID, appWidgetId);
            intentClick.setAction(ACTION_REFRESH_WIDGET);
            PendingIntent pendingIntentClick = PendingIntent.getBroadcast(
                    context, appWidgetId,
                    intentClick, 0);
            views.setOnClickPendingIntent(R.id.btn_refresh, pendingIntentClick);
        }

        // The views are filled before being pushed, so the single updateAppWidget call replaces
        // the whole widget at once.
        updateWidgetUi(context, views, appWidgetId);

        appWidgetManager.updateAppWidget(appWidgetId, views);
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {

        for (int appWidgetId : appWidgetIds) {
            updateAppWidget(context, appWidgetManager, appWidgetId);
        }
        super.onUpdate(context, appWidgetManager, appWidgetIds);
    }

    @Override
    public void onEnabled(Context context) {
    }

    @Override
    public void onDisabled(Context context) {
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
    }


    @Override
    public void onReceive(Context context, Intent intent) {
        // super dispatches the standard widget broadcasts, such as the update broadcast to
        // onUpdate, before the custom actions are checked.
        super.onReceive(context, intent);

        String action = intent.getAction();
        Bundle mExtras = intent.getExtras();

        int appWidgetId;
        String walletId;
        Intent intentMiner;
        mWallet wallet;
        RemoteViews views;

        switch (action) {
            case ACTION_REFRESH_WIDGET:
                appWidgetId = mExtras.getInt(PREF_WIDGET_ID);

                // The wallet id is read here only for the debug line; getWalletForWidget looks it
                // up again.
                walletId = getPref(context, libString.getWidgetWalletPreference(appWidgetId), "");
                libString.printdebug(false, "WidgetWallet",
                        String.format("%s Widget [ %d ] wallet [ %s ]", ACTION_REFRESH_WIDGET, appWidgetId, walletId));

                wallet = getWalletForWidget(context, appWidgetId);
                // A widget with no bound wallet, or with empty wallet data, ignores the refresh.
                if (wallet == null) break;

                views = new RemoteViews(context.getPackageName(), R.layout.widget_wallet1);
                // A partial update shows only the spinner and leaves the rest of the layout as it
                // is; updateWidgetUi hides it again on the next full redraw.
                views.setInt(R.id.progress_widget, "setVisibility", View.VISIBLE);
                AppWidgetManager.getInstance(context).partiallyUpdateAppWidget(appWidgetId, views);

                Toasty.info(context, String.format("Wallet is synced"), Toast.LENGTH_SHORT).show();

                // The refresh itself is handed to processLoop, using this receiver's context.
                processLoop p = new processLoop();
                p.setContextData(context);
                p.runWalletFromWidget(wallet);

                break;


            case ACTION_OPEN_WIDGET:
                appWidgetId = mExtras.getInt(PREF_WIDGET_ID);

                walletId = getPref(context, libString.getWidgetWalletPreference(appWidgetId), "");
                libString.printdebug(false, "WidgetWallet",
                        String.format("%s Widget [ %d ] wallet [ %s ]", ACTION_OPEN_WIDGET, appWidgetId, walletId));

                // Opens uiMiner for the bound wallet, or with an empty id if none is bound;
                // FLAG_ACTIVITY_NEW_TASK is required to start an activity from a receiver's
                // context.
                intentMiner = new Intent(context, uiMiner.class);
                intentMiner.putExtra("walletId", walletId);
                intentMiner.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intentMiner);

                break;


            case Intent.ACTION_USER_PRESENT:
            case Intent.ACTION_SCREEN_ON:
                onUpdateFromService(context);
                break;

            default:
                break;
        }

    }

    /**
     * The component name of this provider class collects all of its placed widgets, and onUpdate
     * redraws each one.
     */
    private void onUpdateFromService(Context context)
    {
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        ComponentName witName = new ComponentName(context, getClass().getName());
        int [] widgetIds = appWidgetManager.getAppWidgetIds(witName);
        onUpdate(context, appWidgetManager, widgetIds);
    }

    /**
     * Called by WidgetConfig right after it stores the widget's wallet id.
     */
    public static void addNewWidget(Context context, int appWidgetId){
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        updateAppWidget(context, appWidgetManager, appWidgetId);
    }

    /**
     * Makes two lookups: widget id to wallet id, then wallet id to that wallet's JSON. It returns
     * null on a blank id, blank JSON or a null parse, so callers only check for null.
     */
    private static mWallet getWalletForWidget(Context context, int appWidgetId){

        String wallet_id = getPref(context, libString.getWidgetWalletPreference(appWidgetId), "");
        if(wallet_id.trim().isEmpty()){
            libString.printdebug(false, "WidgetWallet",
                    String.format("Widget [%d] Empty Wallet id [%s]", appWidgetId, wallet_id));
            return null;
        }

        String JSON_data = getPref(context, libString.getPreferenceWalletKey(wallet_id), "");
        if(JSON_data.trim().isEmpty()){
            libString.printdebug(false, "WidgetWallet",
                    String.format("Widget [%d] Empty Wallet contents [%s]", appWidgetId, wallet_id));
            return null;
        }

        Gson gson = new Gson();
        Type type = new TypeToken<mWallet>(){}.getType();

        mWallet wallet = gson.fromJson(JSON_data, type);
        if(wallet == null){
            libString.printdebug(false, "WidgetWallet",
                    String.format("Widget [%d] Empty JSON wallet [%s]", appWidgetId, wallet_id));
            return null;
        }

        return wallet;
    }

    /**
     * The spinner is hidden first, so even a widget with no wallet drops the progress indicator on
     * redraw.
     */
    private static void updateWidgetUi(Context context, RemoteViews views, int appWidgetId){
        views.setInt(R.id.progress_widget, "setVisibility", View.GONE);

        mWallet wallet = getWalletForWidget(context, appWidgetId);
        if(wallet == null) return;

        libString.printdebug(false, "WidgetWallet", String.format("updateWidgetUi") + " " + wallet.getLastShares());

        HashMap<Integer, mPool> mapPool = libCrypto.createMapPool(libCrypto.readPoolsFromAssets(context));

        // The pool is taken from the asset map by the wallet's pool id, not from the stored JSON.
        wallet.pool = mapPool.get(wallet.getPoolId());

        views.setImageViewResource(R.id.iv_pool, wallet.pool.getPoolsImage(context));
        views.setImageViewResource(R.id.iv_logo, wallet.pool.getImage(context));

        views.setTextViewText(R.id.tv_name, wallet.getWalletIdentified());
        views.setTextViewText(R.id.tv_hashrate, wallet.getMinerHashrate());
        views.setTextViewText(R.id.tv_workers, wallet.getMinerWorker());
        views.setTextViewText(R.id.tv_workers_died, wallet.getMinerWorkerDied());
        views.setTextViewText(R.id.tv_balance,wallet.getMinerBalance());
        views.setTextViewText(R.id.tv_last_updated, wallet.getLastShares());
        views.setTextViewText(R.id.tv_last_updated_short, wallet.getLastSeenShares());

        // A second balance, prefixed " + ", appears only for dual mining; otherwise the view is
        // hidden.
        if(wallet.isDualMining()){
            views.setTextViewText(R.id.tv_balance2," + " + wallet.getMinerBalance2());
            views.setInt(R.id.tv_balance2, "setVisibility", View.VISIBLE);
        }
        else{
            views.setInt(R.id.tv_balance2, "setVisibility", View.GONE);
        }

        // RemoteViews can only set the whole value, so the flags are given outright: 0 when
        // auto-update is on, strike-through plus anti-alias when it is off.
        if(wallet.getAutoUpdate()) {
            views.setInt(R.id.tv_last_updated, "setPaintFlags", 0);
        }
        else{
            views.setInt(R.id.tv_last_updated,"setPaintFlags", Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        }
    }

}

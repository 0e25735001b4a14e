/*
 * Shared activity base for the app's screens, covering navigation, wallet storage, license checks
 * and service control. Navigation helpers start other screens with the same slide-in animation,
 * and some of them also close the current one. Wallets are stored as JSON strings in preferences
 * under "wallet_<id>" keys. The stored license is decoded into mining_pay, and license requests
 * are posted to a fixed server endpoint through libHttpThread. The fields curWallet and
 * curProvider are shared state that callers must fill first: readCurrentWallet sets curWallet, and
 * curProvider must be non-null before gotoWorkerActivity runs or before
 * writeWalletDataContents(true) copies live figures into the wallet.
 */
package daldenex.poolmonitor.base;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import daldenex.poolmonitor.R;
import daldenex.poolmonitor.activity.uiAppInfo;
import daldenex.poolmonitor.activity.uiMiner;
import daldenex.poolmonitor.activity.uiQrAnyOrientation;
import daldenex.poolmonitor.activity.uiRestoreLicense;
import daldenex.poolmonitor.activity.uiSettings;
import daldenex.poolmonitor.activity.uiWallet;
import daldenex.poolmonitor.activity.uiWorker;
import daldenex.poolmonitor.components.Toasty.Toasty;
import com.google.zxing.integration.android.IntentIntegrator;
import daldenex.poolmonitor.cryptolib.libCrypto;
import daldenex.poolmonitor.intro.uiIntro;
import daldenex.poolmonitor.lib.libDate;
import daldenex.poolmonitor.lib.libEncryption;
import daldenex.poolmonitor.lib.libHttpThread;
import daldenex.poolmonitor.lib.libString;
import daldenex.poolmonitor.model.mAppSettings;
import daldenex.poolmonitor.model.mMiningPayment;
import daldenex.poolmonitor.model.mPool;
import daldenex.poolmonitor.model.mPools;
import daldenex.poolmonitor.model.mWallet;
import daldenex.poolmonitor.model.mWallets;
import daldenex.poolmonitor.provider.mProvider;
import daldenex.poolmonitor.provider.mWorker;
import daldenex.poolmonitor.provider.mWorkerParcel;
import daldenex.poolmonitor.service.EndlessService;
import daldenex.poolmonitor.service.globalConst;
import daldenex.poolmonitor.uiMain;
import daldenex.poolmonitor.widget.WidgetWallet;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class baseCrypto extends baseActivity {

    /**
     * Preference keys for two separate local currency choices, each kept as an id and a symbol.
     */
    public static final String PREF_SETTING_LOCAL_CURRENCY_ID           = "CurrencyId";
    public static final String PREF_SETTING_LOCAL_CURRENCY_SYMBOL       = "CurrencySymbol";

    public static final String PREF_SETTING_LOCAL_CURRENCY_ID2          = "CurrencyId2";
    public static final String PREF_SETTING_LOCAL_CURRENCY_SYMBOL2      = "CurrencySymbol2";

    public static final String PREF_WALLETS_LIST                        = "wallets_list";
    /**
     * Prefix for per-wallet preference keys; getPreferenceWalletKey joins it to a wallet id, so id
     * "42" gives "wallet_42".
     */
    public static final String WALLET_KEY                               = "wallet";
    public static final String PREF_WIDGET_KEY                          = "mm_widget";

    /**
     * The GET and ADD names serve twice: as the "TYPE" field of the JSON posted to the server, and
     * as the request tag handed to libHttpThread.
     */
    public static final String APP_RESTORE_LICENSE                      = "APP_RESTORE_LICENSE";
    public static final String APP_GET_LICENSE                          = "APP_GET_LICENSE";
    public static final String APP_ADD_LICENSE                          = "APP_ADD_LICENSE";
    public static final String PREF_INTRO                               = "ShowIntro";
    public static final String PREF_GROUP_EXPANDING                     = "GroupExpand";

    /**
     * Request codes for startActivityForResult; gotoMinerActivity always uses CODE_VIEW_WALLET,
     * while gotoWalletActivity uses whichever code its caller passes.
     */
    public static final int CODE_NEW_WALLET                             = 100;
    public static final int CODE_EDIT_WALLET                            = 101;
    public static final int CODE_VIEW_WALLET                            = 102;

    /**
     * Rebuilt from scratch on every getLocalLicense call.
     */
    public mMiningPayment mining_pay;
    public mAppSettings settings;
    /**
     * Prefixes for transaction links; the hash is appended to them, and a null prefix makes the
     * matching openBrowserActivity method do nothing.
     */
    public String urlTxHash;
    public String urlTxHash2;
    public mProvider curProvider;
    public mWallet curWallet;

    public static final String BLOG_URL_MOVING_LICENSE      = "http://maker.example/2021/11/mining-monitor-restore-license";
    public static final String BLOG_URL_PRIVACY_POLICY      = "http://maker.example/privacy-policy-mining-monitor-application";
    public static final String BLOG_URL_APP_SETTINGS        = "http://maker.example/mining-monitor-settings";
    public static final String BLOG_URL_RELEASE_NOTES       = "http://maker.example/mining-monitor-release-notes-and-bugs-report";

    /**
     * Refreshes every placed WidgetWallet by calling its onUpdate directly with all of that
     * provider's widget ids; if none are placed, the id array is empty.
     */
    public void updateWidgetFromActivity() {
        libString.printdebug(bdebug, getClass().getSimpleName(), "updateWidgetFromActivity");
        //so update the widget
        final AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        WidgetWallet widget = new WidgetWallet();
        int[] appWidgetIds = AppWidgetManager.getInstance(context).getAppWidgetIds(new ComponentName(context, WidgetWallet.class));
        widget.onUpdate(context, appWidgetManager, appWidgetIds);
    }

    /**
     * Reads the LOCAL_LICENSE preference (empty by default), base64-decodes it and lets
     * mMiningPayment check it against this device's id. Only when isCreate is true is SHOW_ADS
     * rewritten, as the inverse of the license's validity; otherwise the stored flag is left as it
     * was.
     */
    public void getLocalLicense(boolean isCreate) {
        String getEP1 = getPref("LOCAL_LICENSE", "");
        mining_pay = new mMiningPayment();
        mining_pay.readLicense(libEncryption.stringDecode64(getEP1, 2), getDeviceID());
        if (isCreate) {
            writePref("SHOW_ADS", !mining_pay.isValid());
        }
    }

    public void gotoIntroActivity() {
        // Unlike most of the other goto methods, this one does not call finish, so going back
        // returns to the calling screen.
        startActivity(new Intent(getApplicationContext(), uiIntro.class));
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    public void gotoAppInfoActivity() {
        startActivity(new Intent(getApplicationContext(), uiAppInfo.class));
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        finish();
    }

    public void gotoRestoreLicenseActivity() {
        startActivity(new Intent(getApplicationContext(), uiRestoreLicense.class));
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        finish();
    }

    public void gotoMainActivity() {
        startActivity(new Intent(getApplicationContext(), uiMain.class));
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        finish();
    }

    /**
     * Only the wallet id is passed; the result comes back to onActivityResult under the given
     * codeActivity.
     */
    public void gotoWalletActivity(mWallet wallet, int codeActivity) {
        Intent intent = new Intent(getApplicationContext(), uiWallet.class);
        intent.putExtra("walletId", wallet.walletId);
        startActivityForResult(intent, codeActivity);
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    public void gotoSettingsActivity() {
        Intent settings = new Intent(getApplicationContext(), uiSettings.class);
        startActivity(settings);
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        finish();
    }

    public void gotoMinerActivity(mWallet wallet) {
        Intent miner = new Intent(getApplicationContext(), uiMiner.class);
        miner.putExtra("walletId", wallet.walletId);
        startActivityForResult(miner, CODE_VIEW_WALLET);
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    /**
     * Shows a warning and returns early when the current provider has no worker detail;
     * curProvider must be non-null here. The worker travels in the intent wrapped in an
     * mWorkerParcel.
     */
    public void gotoWorkerActivity(mWorker worker, mWallet workerWallet) {
        if (!curProvider.showWorkersDetail) {
            Toasty.warning(context, String.format("No detail worker available for '%s' Pool", workerWallet.pool.poolName), Toast.LENGTH_SHORT).show();
            return;
        }
        mWorkerParcel workerParcel = new mWorkerParcel(worker);
        Intent intent = new Intent(getApplicationContext(), uiWorker.class);
        intent.putExtra("workerId", workerParcel);
        intent.putExtra("walletId", workerWallet.walletId);
        startActivity(intent);
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    /**
     * Starts a scan for every barcode format through the IntentIntegrator library, using camera id
     * 0 and the custom capture screen uiQrAnyOrientation; the result arrives in onActivityResult
     * under IntentIntegrator.REQUEST_CODE.
     */
    public void gotoBarCodeActivity() {
        IntentIntegrator intentIntegrator = new IntentIntegrator(this);
        intentIntegrator.setDesiredBarcodeFormats(IntentIntegrator.ALL_CODE_TYPES);
        intentIntegrator.setPrompt("Scan Barcode / QR");
        intentIntegrator.setCameraId(0);
        intentIntegrator.setBeepEnabled(true);
        intentIntegrator.setBarcodeImageEnabled(false);

        intentIntegrator.setOrientationLocked(true);
        intentIntegrator.setRequestCode(IntentIntegrator.REQUEST_CODE);

        intentIntegrator.setCaptureActivity(uiQrAnyOrientation.class);
        intentIntegrator.initiateScan();
    }

    /**
     * Opens a full URL; an empty string is ignored, and urlHash must be non-null because isEmpty
     * is called on it.
     */
    public void openBrowserActivity0(String urlHash) {
        if (urlHash.isEmpty()) {
            return; // so do nothing
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(urlHash));
        startActivity(intent);
    }

    /**
     * Builds the link by plain concatenation of urlTxHash and hash, so the prefix must already end
     * where the hash belongs.
     */
    public void openBrowserActivity(String hash) {
        if (urlTxHash == null) {
            System.out.println("urlTxHash = NULL");
            return; // so do nothing
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(urlTxHash+hash));
        startActivity(intent);
    }

    public void openBrowserActivity2(String hash) {
        if (urlTxHash2 == null) {
            System.out.println("urlTxHash2 = NULL");
            return; // so do nothing
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(urlTxHash2+hash));
        startActivity(intent);
    }

    /**
     * Loads the pool list from assets and the stored wallet, then resolves the wallet's pool id
     * through a map. The wallet is never null, since a fresh mWallet replaces a missing one, but
     * pool becomes null when the id is not in the map.
     */
    public void readCurrentWallet(String walletId) {
        ArrayList<mPools> arrayPool = libCrypto.readPoolsFromAssets(context);
        curWallet = readWalletDataContents(walletId);

        HashMap<Integer, mPool> mapPool = libCrypto.createMapPool(arrayPool);
        curWallet.pool = mapPool.get(curWallet.getPoolId());
    }

    /**
     * Empty hooks that subclasses can override; calling them here does nothing.
     */
    public void updateAdapterUi() {}
    public void updateAdapterUi(mWallet wallet) {}
    public void updateFragmentView() {}

    public boolean getPreferenceGroupExpanding(String poolsName) {
        // Groups count as expanded (true) until a state has been saved for that pool name.
        return getPrefBoolean(getPreferenceByKey(PREF_GROUP_EXPANDING, poolsName), true);
    }

    public void setPreferenceGroupExpanding(mWallets groupItem) {
        writePrefBoolean(getPreferenceByKey(PREF_GROUP_EXPANDING, groupItem.getPoolName()), groupItem.getExpand());
    }

    public String getPreferenceWalletKey(String walletId) {
        return WALLET_KEY+"_"+walletId;
    }

    /**
     * Overwrites any earlier JSON stored for the same wallet id.
     */
    public void writeWalletDataContents(mWallet wallet) {
        String wallet_json = wallet.convertToJsonString();
        writePref(getPreferenceWalletKey(wallet.getWalletId()), wallet_json);
    }

    /**
     * When writeProvider is true, copies the provider's live figures into curWallet and stamps
     * requestTime with the current time before saving. The reported hashrate is used only when the
     * setting asks for it and the wallet's pool is known and supports reporting; in every other
     * case the current hashrate is used.
     */
    public void writeWalletDataContents(boolean writeProvider) {
        mAppSettings settings = new mAppSettings(preference_read);
        if (writeProvider) {
            curWallet.minerWorker = curProvider.workersActive;
            curWallet.minerWorkerDied = curProvider.workersDied;
            curWallet.minerBalance = curProvider.unpaidBalance;
            if (settings.reportedHashrateAsReference) {
                if (curWallet.pool != null && curWallet.pool.getPoolReported()) {
                    curWallet.minerHashRate = curProvider.curWorker.reportedHashrate;
                } else {
                    curWallet.minerHashRate = curProvider.curWorker.currentHashrate;
                }
            } else {
                curWallet.minerHashRate = curProvider.curWorker.currentHashrate;
            }

            curWallet.lastUpdated = curProvider.curWorker.lastSeenShares;
            curWallet.requestTime = libDate.getCurrentTimeInLong();
        }

        String wallet_json = curWallet.convertToJsonString();
        writePref(getPreferenceWalletKey(curWallet.getWalletId()), wallet_json);
    }

    /**
     * A missing preference yields an empty string, which Gson parses to null, so the caller always
     * gets a wallet object: either the stored one or a new empty mWallet.
     */
    public mWallet readWalletDataContents(String walletId) {
        String wallet_detail = getPref(getPreferenceWalletKey(walletId), "");

        Gson gson = new Gson();
        Type type = new TypeToken<mWallet>() {}.getType();
        mWallet wallet = gson.fromJson(wallet_detail, type);

        if (wallet != null) {
            return wallet;
        } else {
            return new mWallet();
        }
    }

    /**
     * Maps the flag to the action string that the service receives.
     */
    public void startOrStopService(boolean onStart) {
        if (onStart) {
            globalConst.log(getLocalClassName(), "START THE FOREGROUND SERVICE ON DEMAND");
            actionOnService("SERVICE_START");
        } else {
            globalConst.log(getLocalClassName(), "STOP THE FOREGROUND SERVICE ON DEMAND");
            actionOnService("SERVICE_STOP");
        }
    }

    private void actionOnService(String action) {
        // A stop request for a service already marked stopped is dropped; a stop request otherwise
        // still goes through startService, carrying the stop action for the service to act on.
        if (globalConst.getServiceState(this).equals("SERVICE_STOPPED") && action.equals("SERVICE_STOP")) return;

        Intent intent = new Intent(this, EndlessService.class);
        intent.setAction(action);
        // From API 26 on, background apps must use startForegroundService, and the started service
        // is then expected to call startForeground promptly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            globalConst.log(getLocalClassName(), "Starting the service in >=26 Mode");
            startForegroundService(intent);
        } else {
            globalConst.log(getLocalClassName(), "Starting the service in < 26 Mode");
            startService(intent);
        }
    }

    /**
     * Posts {"TYPE":"APP_ADD_LICENSE","PARAMS":{"msg":licenseString}}; if a JSONException occurs,
     * the trace is printed and whatever was already put is still sent. bshow is passed through to
     * libHttpThread unchanged.
     */
    public void uploadLicenseToServer(String licenseString, boolean bshow) {
        JSONObject object = new JSONObject();
        try {
            JSONObject input1 = new JSONObject();
            input1.put("msg", licenseString);

            object.put("TYPE", APP_ADD_LICENSE);
            object.put("PARAMS", input1);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        libString.printdebug(bdebug, getClass().getName(), getServerUrl());
        libString.printdebug(bdebug, getClass().getName(), object.toString());
        libHttpThread httpPost =
                new libHttpThread(baseCrypto.this, getServerUrl(), getString(R.string.please_wait), "post", object.toString(), "raw", APP_ADD_LICENSE, bshow);
        httpPost.execute();
    }

    /**
     * Same request shape as uploadLicenseToServer, but the PARAMS object carries this device's id
     * under "DeviceId" and the type is APP_GET_LICENSE.
     */
    public void getAppLicenseFromServer(boolean show) {
        JSONObject object = new JSONObject();
        try {
            JSONObject input1 = new JSONObject();
            input1.put("DeviceId", getDeviceID());

            object.put("TYPE", APP_GET_LICENSE);
            object.put("PARAMS", input1);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        libString.printdebug(bdebug, getClass().getName(), getServerUrl());
        libString.printdebug(bdebug, getClass().getName(), object.toString());
        libHttpThread httpPost =
                new libHttpThread(baseCrypto.this, getServerUrl(), getString(R.string.please_wait), "post", object.toString(), "raw", APP_GET_LICENSE, show);
        httpPost.execute();
    }

    /**
     * Fixed endpoint used by both license requests.
     */
    public String getServerUrl() {
        return "https://maker.example/PhpGoogleStore/v27/app-mining.php";
    }
}

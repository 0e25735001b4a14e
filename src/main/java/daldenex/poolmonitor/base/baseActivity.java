/*
 * Shared base activity that gives screens a network check, an OkHttp client with a JSON media
 * type, Play Store sharing and linking, preference key builders, a device identifier and clipboard
 * copying. initBase ties the setup together. It reads the app name from a string resource, builds
 * the HTTP client with ten-second timeouts, and opens the private preferences file named after the
 * app. It then passes the same resource id on to initShowAdsRef. Subclasses receive server replies
 * by overriding the url_receive_data overloads, which do nothing here.
 */
package daldenex.poolmonitor.base;

import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.Settings;

import daldenex.poolmonitor.R;
import daldenex.poolmonitor.components.Toasty.Toasty;
import daldenex.poolmonitor.lib.libString;

import java.util.Collections;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import okhttp3.ConnectionSpec;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;

import org.json.JSONArray;
import org.json.JSONObject;

public class baseActivity extends baseAdsActivity {
    public static final String LOCAL_LICENSE = "LOCAL_LICENSE";

    public boolean ENABLE_CRASHLYTICS = true;
    /**
     * JSON and client stay null until one of the init_http overloads runs; initBase calls the
     * timed one.
     */
    public MediaType JSON;
    public OkHttpClient client;

    public boolean isInternetConnected() {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(
                CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when no network is active, so the null check must come
        // first to avoid a NullPointerException.
        NetworkInfo connectedNetwork = connectivityManager.getActiveNetworkInfo();
        return (connectedNetwork != null) && connectedNetwork.isConnected();
    }

    /**
     * Lets callers try an intent that may have no handler: it returns false instead of throwing
     * when no activity can take it.
     */
    public boolean MyStartActivity(Intent aIntent) {
        try {
            startActivity(aIntent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }

    public String getPlayStoreAppUrl(String package_id) {
        return String.format("https://play.google.com/store/apps/details?id=%s", package_id);
    }

    public void shareApp(String app_name, String package_id) {
        String url = String.format("%s\n%s", app_name, getPlayStoreAppUrl(package_id));
        libString.printdebug(bdebug, this.getClass().getSimpleName(), "share: " + url);
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, url);
        sendIntent.setType("text/plain");
        startActivity(sendIntent);
    }

    public void openPlayStoreProject(String packageID) {
        libString.printdebug(bdebug, this.getClass().getSimpleName(),
                "playstore: " + getPlayStoreAppUrl(packageID));
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Tries the market: scheme first; if no store app handles it, the same intent is reused
        // with the web URL, and the result of that second attempt is ignored.
        intent.setData(Uri.parse(String.format("market://details?id=%s", packageID)));
        if (!MyStartActivity(intent)) {//market app not available
            intent.setData(Uri.parse(getPlayStoreAppUrl(packageID)));
            MyStartActivity(intent);
        }
    }

    public void initBase(int app_name_id) {
        // Order matters: AppName must be set before it names the preferences file, and
        // preference_write is taken from preference_read.
        AppName = getString(app_name_id);
        init_http(10);
        preference_read = getSharedPreferences(AppName, Context.MODE_PRIVATE);
        preference_write = preference_read.edit();
        initShowAdsRef(app_name_id);
    }

    /**
     * Builds a client with OkHttp's own default timeouts; initBase does not use this overload.
     */
    public void init_http() {
        client = new OkHttpClient();
        JSON = MediaType.parse("application/json; charset=utf-8");
    }

    /**
     * The one value in seconds applies to connect, write and read alike, so init_http(10) gives
     * each ten seconds.
     */
    public void init_http(int second) {
        ConnectionSpec spec = new ConnectionSpec.Builder(ConnectionSpec.COMPATIBLE_TLS)
                .allEnabledCipherSuites()
                .allEnabledTlsVersions()
                .build();
        // Uses the platform's default certificate and hostname verification
        client = new OkHttpClient.Builder().connectionSpecs(
                Collections.singletonList(spec))
                .connectTimeout(second, TimeUnit.SECONDS)
                .writeTimeout(second, TimeUnit.SECONDS)
                .readTimeout(second, TimeUnit.SECONDS)
                .build();
        JSON = MediaType.parse("application/json; charset=utf-8");
    }

    public String getPreferenceById(String label, int id) {
        // Appends the number directly to the label: ("score", 3) gives "score3".
        return String.format("%s%d", label, id);
    }

    /**
     * Default receivers for parsed JSON objects, JSON arrays and raw text; subclasses override
     * whichever form they expect.
     */
    public void url_receive_data(JSONObject data) {
        //interface must override
    }

    public void url_receive_data(JSONArray data) {
        //interface must override
    }

    public void url_receive_data(String data) {
        //interface must override
    }

    public String getPreferenceByKey(String label, String key) {
        // Joins with an underscore: ("score", "pH") gives "score_pH".
        return String.format("%s_%s", label, key);
    }

    public void startCrashlytics() {

    }

    public void demoCrashlyticsCrash() {
        // Always throws an unchecked exception, ending the caller's flow unless caught.
        throw new RuntimeException("Demo Crashlytics crash V1");
    }

    private static final String PREF_UNIQUE_ID = "PREF_UNIQUE_ID";

    /**
     * Return pseudo unique ID
     *
     * @return ID
     */
    public String getDeviceID() {
        String uniqueID = null;
        uniqueID = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);

        // ANDROID_ID is used when available. Only when it is null does the code fall back to a
        // random UUID kept in its own preferences file, so the fallback stays the same across
        // launches.
        if (uniqueID == null) {
            SharedPreferences sharedPrefs = context.getSharedPreferences(PREF_UNIQUE_ID,
                    Context.MODE_PRIVATE);
            uniqueID = sharedPrefs.getString(PREF_UNIQUE_ID, null);
            if (uniqueID == null) {
                uniqueID = UUID.randomUUID().toString();
                SharedPreferences.Editor editor = sharedPrefs.edit();
                editor.putString(PREF_UNIQUE_ID, uniqueID);
                // commit writes synchronously, so the new ID is stored before it is returned.
                editor.commit();
            }
        }
        return uniqueID;
    }

    public void copyText(String txt) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(
                CLIPBOARD_SERVICE);
        // The clip is labelled "text"; the toast then shows the text_copy string resource.
        ClipData clip = ClipData.newPlainText("text", txt);
        clipboard.setPrimaryClip(clip);
        String message = String.format(
                context.getString(R.string.text_copy));
        Toasty.info(context, message).show();
    }

    /**
     * Same copy as above, but the caller supplies the toast text.
     */
    public void copyText(String txt, String message) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(
                CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("text", txt);
        clipboard.setPrimaryClip(clip);
        Toasty.info(context, message).show();
    }
}

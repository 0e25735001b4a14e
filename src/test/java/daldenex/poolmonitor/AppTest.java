package daldenex.poolmonitor;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import daldenex.poolmonitor.cryptolib.libCrypto;
import daldenex.poolmonitor.model.mWallet;

import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import server.PoolServerStandIn;

/**
 * Runs the app in Robolectric with the server stand-in answering from src/test/resources/server, on a
 * tall screen so that whole lists are laid out.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public abstract class AppTest {

    @BeforeClass
    public static void startServer() throws Exception {
        PoolServerStandIn.start(Paths.get("src/test/resources/server"));
    }

    /** The app's preferences file, named by R.string.app_data. */
    public static SharedPreferences prefs() {
        Context context = RuntimeEnvironment.getApplication();
        return context.getSharedPreferences(context.getString(R.string.app_data), Context.MODE_PRIVATE);
    }

    /**
     * Stores a wallet as the app does once it has been shown: its id in wallets_list, its JSON with
     * its pool under wallet_<id>.
     */
    public static mWallet storeWallet(int poolId, String name, String address, boolean autoUpdate) {
        mWallet wallet = new mWallet();
        wallet.setPoolId(poolId);
        wallet.pool = libCrypto.createMapPool(libCrypto.readPoolsFromAssets(RuntimeEnvironment.getApplication())).get(poolId);
        wallet.setWalletName(name);
        wallet.setWalletAddress(address);
        wallet.setAutoUpdate(autoUpdate);
        wallet.generateWalletId();
        return storeWallet(wallet);
    }

    /** Stores the wallet's JSON, adding its id to wallets_list when it is new. */
    public static mWallet storeWallet(mWallet wallet) {
        ArrayList<String> ids = libCrypto.readWalletsList(prefs().getString("wallets_list", ""));
        if (!ids.contains(wallet.getWalletId())) ids.add(wallet.getWalletId());
        prefs().edit().putString("wallets_list", libCrypto.writeWalletList(ids))
                .putString("wallet_" + wallet.getWalletId(), wallet.convertToJsonString()).commit();
        return wallet;
    }

    /** The texts of the shown views with this id under root, in layout order. */
    public static List<String> texts(View root, int id) {
        List<String> out = new ArrayList<>();
        if (root.getId() == id && root instanceof TextView && root.isShown()) out.add(((TextView) root).getText().toString());
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) out.addAll(texts(((ViewGroup) root).getChildAt(i), id));
        }
        return out;
    }

    /** Waits until a shown view with this id under root shows the text. */
    public static void waitForText(View root, int id, String text) {
        try {
            waitFor(() -> texts(root, id).contains(text));
        } catch (AssertionError e) {
            throw new AssertionError("expected " + text + " in " + texts(root, id));
        }
    }

    /** Runs the main looper until the condition holds: OkHttp answers come back on other threads. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) return;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        } while (System.currentTimeMillis() < end);
        throw new AssertionError("condition not met in 15 s");
    }
}

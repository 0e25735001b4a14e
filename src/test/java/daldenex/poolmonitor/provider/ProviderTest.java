package daldenex.poolmonitor.provider;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.data.DataSet;

import daldenex.poolmonitor.AppTest;
import daldenex.poolmonitor.R;
import daldenex.poolmonitor.activity.uiMiner;
import daldenex.poolmonitor.activity.uiWorker;
import daldenex.poolmonitor.uiMain;

import java.util.Arrays;
import java.util.function.Supplier;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/**
 * Job 4 for one pool provider: the wallet's row on the main screen after a refresh, the miner screen's
 * tabs and a worker's detail, through the server stand-in and the fixtures of the pool's host.
 */
public abstract class ProviderTest extends AppTest {
    protected uiMain main;
    protected View list;

    /** Stores a due auto-update wallet and starts the main screen, which refreshes it. */
    protected View mainList(int poolId, String address) {
        prefs().edit().putBoolean("ShowIntro", false).commit();
        storeWallet(poolId, "rig", address, true);
        main = Robolectric.buildActivity(uiMain.class).setup().get();
        list = main.findViewById(R.id.recycler_view);
        return list;
    }

    /** Opens the miner screen from the wallet's row; it starts on the miner tab. */
    protected uiMiner openMiner() {
        list.findViewById(R.id.layout_main).performClick();
        Intent asked = shadowOf(main).getNextStartedActivity();
        assertEquals(uiMiner.class.getName(), asked.getComponent().getClassName());
        return Robolectric.buildActivity(uiMiner.class, asked).setup().get();
    }

    /** Clicks a tab button (btn_report, btn_worker, btn_payout, btn_pool) and returns the fragment's view. */
    protected static View tab(uiMiner miner, int button) {
        miner.findViewById(button).performClick();
        waitFor(() -> true);
        return miner.findViewById(R.id.layout_fragment);
    }

    /** Clicks the first worker row of the workers tab; returns the worker screen, or null after the toast. */
    protected static uiWorker openWorker(uiMiner miner) {
        miner.findViewById(R.id.item_layout_worker).performClick();
        Intent asked = shadowOf(miner).getNextStartedActivity();
        if (asked == null) return null;
        return Robolectric.buildActivity(uiWorker.class, asked).setup().get();
    }

    /**
     * Asserts the texts that the shown views with this id under root show, in layout order. The
     * answers fill the shown wallet one by one, so a view can be drawn between them: wait first.
     */
    protected static void assertShown(View root, int id, String... expected) {
        assertSoon(Arrays.asList(expected), () -> texts(root, id));
    }

    /** Asserts the start of the text of the first shown view with this id under root. */
    protected static void assertShownStart(View root, int id, String start) {
        assertSoon(start, () -> {
            String text = texts(root, id).get(0);
            return text.substring(0, Math.min(start.length(), text.length()));
        });
    }

    /** Asserts the entries of the chart's first data set, once its answer has come. */
    protected static void assertPoints(int expected, View root, int chart) {
        assertSoon(expected, () -> points(root, chart));
    }

    private static void assertSoon(Object expected, Supplier<Object> actual) {
        try {
            waitFor(() -> expected.equals(actual.get()));
        } catch (AssertionError timeout) {
            assertEquals(expected, actual.get());
        }
    }

    /** Opens a tab and waits until the view with this id shows the text. */
    protected static View tabShowing(uiMiner miner, int button, int id, String text) {
        View tab = tab(miner, button);
        waitForText(tab, id, text);
        return tab;
    }

    /** The entries of the first data set of the chart with this id under root, 0 before any data. */
    private static int points(View root, int id) {
        Chart<?> chart = root.findViewById(id);
        return chart.getData() == null ? 0 : ((DataSet<?>) chart.getData().getDataSetByIndex(0)).getEntryCount();
    }

    /** The warning shown for a pool without worker detail. */
    protected static String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }
}

/*
 * Checks a Viabtc wallet end to end against canned replies: the main-list row, the miner tab with
 * its hashrate chart, the worker tab and its detail screen, and the payout and pool tabs. A second
 * test parses a reply that has no list straight through Gson into the worker and payout models.
 */
package daldenex.poolmonitor.provider.viabtc;

import android.view.View;

import daldenex.poolmonitor.R;
import daldenex.poolmonitor.activity.uiMiner;
import daldenex.poolmonitor.activity.uiWorker;
import daldenex.poolmonitor.provider.ProviderTest;

import com.google.gson.Gson;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class ViabtcTest extends ProviderTest {

    @Test
    public void walletRowMinerTabsAndWorkerDetail() {
        View row = mainList(3501, "vk1");
        waitForText(row, R.id.tv_balance, "0.0025000 BTC");
        assertShown(row, R.id.tv_hashrate, "120.00 TH/s");
        assertShown(row, R.id.tv_workers, "1");
        assertShown(row, R.id.tv_workers_died, "1");

        uiMiner miner = openMiner();
        View tab = miner.findViewById(R.id.layout_fragment);
        waitForText(tab, R.id.tv_unpaid_balance, "0.0025000 BTC / 100 USD");
        waitForText(tab, R.id.tv_earning_day_coin, "0.0072");
        assertPoints(2, tab, R.id.chart_hashrate);
        assertShown(tab, R.id.tv_immature_balance, "0.0005000 BTC / 20 USD");
        assertShown(tab, R.id.tv_min_payout, "(min : 0.0010 BTC)");
        assertShown(tab, R.id.tv_current_hashrate, "120.00 TH/s");
        assertShown(tab, R.id.tv_average_hashrate, "100.00 TH/s");
        // All USD values use one price, 100 / 0.0025 = 40,000 USD per BTC: the immature 0.0005
        // gives 20 and the daily 0.0072 gives 288.
        assertShown(tab, R.id.tv_earning_day_cur1, "288");

        View workers = tabShowing(miner, R.id.btn_worker, R.id.tv_worker_name, "rig-a");
        assertShown(workers, R.id.tv_worker_current, "120.00 TH/s", "0.00000 H/s");
        assertShown(workers, R.id.tv_worker_died, "1");
        // Viabtc has worker detail, so openWorker returns a screen, whose chart holds three points
        // against two on the miner tab.
        uiWorker worker = openWorker(miner);
        View detail = worker.findViewById(android.R.id.content);
        assertPoints(3, detail, R.id.chart_hashrate);
        assertShown(detail, R.id.tv_current_hashrate, "120.00 TH/s");
        assertShown(detail, R.id.tv_average_hashrate, "100.00 TH/s");

        View payouts = tabShowing(miner, R.id.btn_payout, R.id.tv_payouts_coin, "0.00300");
        assertShown(payouts, R.id.tv_payouts_coin, "0.00300", "0.00200");
        // The total, 0.0500, is not the 0.005 that the two rows add up to, so it does not come
        // from summing the listed payouts.
        assertShown(payouts, R.id.tv_payout_last_total, "0.0500");

        View pool = tabShowing(miner, R.id.btn_pool, R.id.tv_network_difficulty, "60.00 T");
        assertShown(pool, R.id.tv_network_hashrate, "500.00 EH/s");
        assertShown(pool, R.id.tv_pool_blocks_per_hour, "6.25");
    }

    /** Worker and payout replies without their list are read, as the tabs read them, as empty. */
    @Test
    public void aReplyWithoutItsListIsEmpty() {
        String reply = "{\"data\":{\"count\":0}}";
        assertEquals(0, new Gson().fromJson(reply, minerWorkers.class).getWorkerSize());
        assertEquals(0, new Gson().fromJson(reply, minerPayout.class).getPaymentSize());
    }
}

/*
 * Checks a Zergpool wallet whose workers mine two algos. The row, the miner tab and the pool name
 * follow the primary algo, x11, while the worker tab lists every worker. It also checks the
 * hashrate and shares charts, that no worker detail is offered, and the payout and pool tabs.
 */
package daldenex.poolmonitor.provider.zergpool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.DataSet;

import daldenex.poolmonitor.R;
import daldenex.poolmonitor.activity.uiMiner;
import daldenex.poolmonitor.provider.ProviderTest;

import org.junit.Test;

public class ZergpoolTest extends ProviderTest {

    @Test
    public void walletRowMinerTabsOfThePrimaryAlgoAndNoWorkerDetail() {
        View row = mainList(4601, "zerg1addr");
        waitForText(row, R.id.tv_balance, "0.0012000 BTC");
        // 4.00 GH/s counts only the x11 workers, rig-a's 3 GH/s plus rig-b's 1 GH/s; rig-c's 500
        // MH/s on scrypt is left out, while the worker count of 3 includes it.
        assertShown(row, R.id.tv_hashrate, "4.00 GH/s");
        assertShown(row, R.id.tv_workers, "3");
        assertShown(row, R.id.tv_workers_died, "0");

        uiMiner miner = openMiner();
        View tab = miner.findViewById(R.id.layout_fragment);
        waitForText(tab, R.id.tv_unpaid_balance, "0.0012000 BTC / 48 USD");
        waitForText(tab, R.id.tv_earning_day_coin, "0.0002");
        waitForText(tab, R.id.miner_chart_algo, " Algo: x11 ");
        assertShown(miner.findViewById(R.id.tv_pool_name), R.id.tv_pool_name, "BTC - Algo: x11");
        // 48 / 0.0012 gives 40,000 USD per BTC, so the immature 0.0003 gives 12 and the daily
        // 0.0002 gives 8.
        assertShown(tab, R.id.tv_earning_day_cur1, "8");
        assertShown(tab, R.id.tv_immature_balance, "0.0003000 BTC / 12 USD");
        assertShown(tab, R.id.tv_min_payout, "(min : 0.0025 BTC)");
        assertShown(tab, R.id.tv_current_hashrate, "4.00 GH/s");
        assertShownStart(tab, R.id.tv_next_payout, "6d 12h 0m ");
        LineChart chart = tab.findViewById(R.id.chart_hashrate);
        // The chart's data can still be null when the tab shows, so the test waits until it
        // carries two data sets before counting points.
        waitFor(() -> chart.getData() != null && chart.getData().getDataSetCount() == 2);
        assertPoints(2, tab, R.id.chart_hashrate);
        assertPoints(2, tab, R.id.chart_shares);

        tab = tabShowing(miner, R.id.btn_worker, R.id.tv_worker_died, "0");
        // Names keep the algo and coin suffixes as reported; rig-c on scrypt stays listed even
        // though the totals leave it out.
        assertShown(tab, R.id.tv_worker_name, "rig-a x11:c=BTC:v1", "rig-b x11:c=BTC:v1", "rig-c scrypt:c=BTC:v1");
        assertShown(tab, R.id.tv_worker_current, "3.00 GH/s", "1.00 GH/s", "500.00 MH/s");
        assertNull(openWorker(miner));
        assertEquals("No detail worker available for 'Zergpool' Pool", lastToast());

        tab = tabShowing(miner, R.id.btn_payout, R.id.tv_payouts_coin, "0.03000");
        assertShown(tab, R.id.tv_payouts_coin, "0.03000", "0.02000");
        // 0.03 + 0.02 = 0.05, the sum of the listed payouts.
        assertShown(tab, R.id.tv_payout_last_total, "0.0500");

        tab = tabShowing(miner, R.id.btn_pool, R.id.tv_pool_active_workers, "120");
        assertShown(tab, R.id.tv_pool_hashrate, "1.00 PH/s");
        assertShown(tab, R.id.tv_network_hashrate, "400.00 EH/s");
        assertShown(tab, R.id.tv_network_difficulty, "60.00 T");
        assertShown(tab, R.id.tv_pool_blocks_per_hour, "6.25");
        assertShown(tab, R.id.tv_pool_last_mined, "800000");
    }
}

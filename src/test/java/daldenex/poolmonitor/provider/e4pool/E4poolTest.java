/*
 * Tests two e4pool wallets. One is an ETH wallet checked through every miner tab, including that
 * no worker detail opens. The other is an EVOX wallet checked on its row, overview, payouts and
 * pool. Each screen is read after a wait on one field set from loaded data, with the tabs switched
 * in order on one miner screen.
 */
package daldenex.poolmonitor.provider.e4pool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;

import daldenex.poolmonitor.R;
import daldenex.poolmonitor.activity.uiMiner;
import daldenex.poolmonitor.provider.ProviderTest;

import org.junit.Test;

/** ETH on e4pool.com: its PHP proxy is told the pool's own API in the query (api=http://ru.e4pool.com:9901/...). */
public class E4poolTest extends ProviderTest {

    /**
     * ETH at 2000 USD: 0.05 ETH is 100 USD, 0.005 ETH is 10 USD, and 0.1728 ETH a day is 345.6
     * USD.
     */
    @Test
    public void ethWalletRowMinerTabsAndNoWorkerDetail() {
        View row = mainList(4801, "0xe4");
        waitForText(row, R.id.tv_balance, "0.05000 ETH");
        assertShown(row, R.id.tv_hashrate, "250.00 MH/s");
        assertShown(row, R.id.tv_workers, "1");
        assertShown(row, R.id.tv_workers_died, "1");

        uiMiner miner = openMiner();
        View tab = miner.findViewById(R.id.layout_fragment);
        waitForText(tab, R.id.tv_unpaid_balance, "0.05000 ETH / 100 USD");
        assertShown(tab, R.id.tv_immature_balance, "0.00500 ETH / 10 USD");
        assertShown(tab, R.id.tv_min_payout, "(min : 0.1000 ETH)");
        assertShown(tab, R.id.tv_current_hashrate, "250.00 MH/s");
        assertShown(tab, R.id.tv_average_hashrate, "240.00 MH/s");
        assertShown(tab, R.id.tv_earning_day_coin, "0.1728");
        assertShown(tab, R.id.tv_earning_day_cur1, "345.6");
        // The 0.05 ETH still short of the 0.1 minimum, at 0.1728 ETH a day, takes 0.2894 days, or
        // 6h 56.7m, so only "6h 56m " is compared.
        assertShownStart(tab, R.id.tv_next_payout, "6h 56m ");
        assertPoints(2, tab, R.id.chart_hashrate);
        // This pool's overview fills both the hashrate chart and the shares chart.
        assertPoints(2, tab, R.id.chart_shares);

        tab = tabShowing(miner, R.id.btn_worker, R.id.tv_worker_name, "rig-a");
        assertShown(tab, R.id.tv_worker_name, "rig-a", "rig-b");
        assertShown(tab, R.id.tv_worker_current, "250.00 MH/s", "0.00000 H/s");
        assertShown(tab, R.id.tv_worker_died, "1");
        // No detail screen opens for this pool; a toast naming it is shown instead.
        assertNull(openWorker(miner));
        assertEquals("No detail worker available for 'E4pool' Pool", lastToast());

        tab = tabShowing(miner, R.id.btn_payout, R.id.tv_payouts_coin, "1.00000");
        assertShown(tab, R.id.tv_payouts_coin, "1.00000", "0.50000");
        assertShown(tab, R.id.tv_payout_last_total, "1.5000");

        tab = tabShowing(miner, R.id.btn_pool, R.id.tv_pool_active_miners, "1200");
        // The network difficulty gets its own wait before the other pool fields are read.
        waitForText(tab, R.id.tv_network_difficulty, "1.20 P");
        assertShown(tab, R.id.tv_pool_hashrate, "5.00 TH/s");
        assertShown(tab, R.id.tv_network_hashrate, "900.00 TH/s");
    }

    /** EVOX answers HeroMiners-style from its own host, amounts in 1e-8 coins. */
    @Test
    public void evoxWalletRowMinerPayoutsAndPool() {
        View row = mainList(4805, "EV1addr");
        waitForText(row, R.id.tv_balance, "150.00000 EVOX");
        assertShown(row, R.id.tv_hashrate, "2.00 kH/s");
        assertShown(row, R.id.tv_workers, "1");
        assertShown(row, R.id.tv_workers_died, "1");

        uiMiner miner = openMiner();
        View tab = miner.findViewById(R.id.layout_fragment);
        // The 150 EVOX balance is already past the 100 minimum, and no USD side or next payout is
        // checked for this coin.
        waitForText(tab, R.id.tv_earning_day_coin, "0.0900");
        assertShown(tab, R.id.tv_min_payout, "(min : 100.0000 EVOX)");
        assertShown(tab, R.id.tv_average_hashrate, "1.80 kH/s");
        assertShown(tab, R.id.tv_valid, "900000");

        tab = tabShowing(miner, R.id.btn_payout, R.id.tv_payouts_coin, "200.00000");
        // The two payouts, 200 and 300 EVOX, add up to the 500.0000 total.
        assertShown(tab, R.id.tv_payouts_coin, "200.00000", "300.00000");
        assertShown(tab, R.id.tv_payout_last_total, "500.0000");

        tab = tabShowing(miner, R.id.btn_pool, R.id.tv_pool_active_miners, "50");
        assertShown(tab, R.id.tv_pool_blocks_per_hour, "5.00");
        assertShown(tab, R.id.tv_network_difficulty, "8.64 G");
    }
}

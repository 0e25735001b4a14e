/*
 * Checks WoolyPooly wallets end to end against canned replies. The pool test walks the row, the
 * miner tab and the worker, payout and pool tabs. The solo test uses a second fixture whose solo
 * figures must replace the pool ones in the row, the miner tab, the chart and the pool tab.
 */
package daldenex.poolmonitor.provider.woolypooly;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;

import daldenex.poolmonitor.R;
import daldenex.poolmonitor.activity.uiMiner;
import daldenex.poolmonitor.provider.ProviderTest;

import org.junit.Test;

public class WoolyPoolyTest extends ProviderTest {

    @Test
    public void walletRowMinerTabsAndNoWorkerDetail() {
        View row = mainList(1401, "alph1");
        waitForText(row, R.id.tv_balance, "12.50000 ALPH");
        assertShown(row, R.id.tv_hashrate, "2.60 GH/s");
        assertShown(row, R.id.tv_workers, "1");
        assertShown(row, R.id.tv_workers_died, "1");

        uiMiner miner = openMiner();
        View tab = miner.findViewById(R.id.layout_fragment);
        // The price is 6.25 / 12.5 = 0.5 USD per ALPH, which also gives 1.5 × 0.5 = 0.75 for the
        // immature balance.
        waitForText(tab, R.id.tv_unpaid_balance, "12.50000 ALPH / 6.25 USD");
        assertShown(tab, R.id.tv_immature_balance, "1.50000 ALPH / 0.75 USD");
        assertShown(tab, R.id.tv_min_payout, "(min : 2.0000 ALPH)");
        assertShown(tab, R.id.tv_reported_hashrate, "2.60 GH/s");
        assertShown(tab, R.id.tv_current_hashrate, "2.50 GH/s");
        assertShown(tab, R.id.tv_average_hashrate, "2.40 GH/s");
        // minerstat's reward 2.5e-10 an hour per H/s at 2.4 GH/s, at 0.5 USD
        assertShown(tab, R.id.tv_earning_day_coin, "14.4000");
        assertShown(tab, R.id.tv_earning_day_cur1, "7.2");
        assertPoints(2, tab, R.id.chart_hashrate);

        tab = tabShowing(miner, R.id.btn_worker, R.id.tv_worker_name, "rig-a");
        assertShown(tab, R.id.tv_worker_current, "1.50 GH/s", "0.00000 H/s");
        assertShown(tab, R.id.tv_worker_died, "1");
        // WoolyPooly has no worker detail: opening a worker returns null and leaves a toast naming
        // the pool.
        assertNull(openWorker(miner));
        assertEquals("No detail worker available for 'WoolyPooly' Pool", lastToast());

        tab = tabShowing(miner, R.id.btn_payout, R.id.tv_payouts_coin, "20.00000");
        assertShown(tab, R.id.tv_payouts_coin, "20.00000", "10.00000");
        // 20 + 10 = 30, the sum of the listed payouts.
        assertShown(tab, R.id.tv_payout_last_total, "30.0000");

        tab = tabShowing(miner, R.id.btn_pool, R.id.tv_pool_active_miners, "1200");
        assertShown(tab, R.id.tv_pool_hashrate, "500.00 GH/s");
        assertShown(tab, R.id.tv_network_hashrate, "10.00 TH/s");
        assertShown(tab, R.id.tv_network_difficulty, "1.23 G");
        assertShown(tab, R.id.tv_pool_blocks_per_hour, "3.00");
    }

    @Test
    public void soloTakesTheSoloFigures() {
        View row = mainList(1402, "alph1");
        waitForText(row, R.id.tv_hashrate, "950.00 MH/s");

        uiMiner miner = openMiner();
        View tab = miner.findViewById(R.id.layout_fragment);
        waitForText(tab, R.id.tv_current_hashrate, "900.00 MH/s");
        assertShown(tab, R.id.tv_average_hashrate, "800.00 MH/s");
        // 4.8 is 2.5e-10 × 8e8 × 24, the pool test's reward rate applied to the solo average of
        // 800 MH/s.
        assertShown(tab, R.id.tv_earning_day_coin, "4.8000");
        // The solo chart holds a single point, against two for the pool account.
        assertPoints(1, tab, R.id.chart_hashrate);

        tab = tabShowing(miner, R.id.btn_pool, R.id.tv_pool_active_miners, "40");
        assertShown(tab, R.id.tv_pool_hashrate, "100.00 GH/s");
    }
}

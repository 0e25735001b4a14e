/*
 * Checks the Ezil provider's two-coin display. An ETH wallet that also earns ZIL shows both
 * balances, both day earnings and both payout totals. A ZIL-ETH wallet shows only the ZIL side.
 * Tabs are walked in order on one miner screen, each read after a wait on a field set from loaded
 * data.
 */
package daldenex.poolmonitor.provider.ezil;

import android.view.View;

import daldenex.poolmonitor.R;
import daldenex.poolmonitor.activity.uiMiner;
import daldenex.poolmonitor.activity.uiWorker;
import daldenex.poolmonitor.provider.ProviderTest;

import org.junit.Test;

public class EzilTest extends ProviderTest {
    /**
     * ZIL is at 0.02 USD (150.5 × 0.02 = 3.01) and ETH at 2000 USD (0.123456789 × 2000 = 246.91).
     */
    @Test
    public void dualWalletRowMinerTabsAndWorkerDetail() {
        View row = mainList(1303, "0xe211");
        // The row is waited on twice, for the ZIL balance in the second balance field and then the
        // ETH balance in the first.
        waitForText(row, R.id.tv_balance2, "150.50000 ZIL");
        waitForText(row, R.id.tv_balance, "0.12346 ETH");
        assertShown(row, R.id.tv_hashrate, "260.00 MH/s");
        assertShown(row, R.id.tv_workers, "1");
        assertShown(row, R.id.tv_workers_died, "1");

        uiMiner miner = openMiner();
        View tab = miner.findViewById(R.id.layout_fragment);
        waitForText(tab, R.id.tv_unpaid_balance, "0.12346 ETH / 246.91 USD");
        assertShown(tab, R.id.tv_unpaind_balance2, "150.50000 ZIL / 3.01 USD");
        assertShown(tab, R.id.tv_min_payout, "(min : 0.1000 ETH)");
        assertShown(tab, R.id.tv_reported_hashrate, "260.00 MH/s");
        assertShown(tab, R.id.tv_current_hashrate, "250.00 MH/s");
        assertShown(tab, R.id.tv_average_hashrate, "240.00 MH/s");
        assertShown(tab, R.id.tv_valid, "90");
        // the calculator at 240 MH/s: 0.144 ETH and 72 ZIL a day, at 2000 and 0.02 USD
        assertShown(tab, R.id.tv_earning_day_coin, "0.1440 + 72.00");
        // 0.144 × 2000 + 72 × 0.02 = 288 + 1.44 = 289.44.
        assertShown(tab, R.id.tv_earning_day_cur1, "289.44");
        assertPoints(2, tab, R.id.chart_hashrate);

        tab = tabShowing(miner, R.id.btn_worker, R.id.tv_worker_name, "rig-a");
        assertShown(tab, R.id.tv_worker_current, "150.00 MH/s", "0.00000 H/s");
        assertShown(tab, R.id.tv_worker_died, "1");
        uiWorker worker = openWorker(miner);
        View detail = worker.findViewById(android.R.id.content);
        // The detail shows rig-a's own reported, current and average hashrates and 90 valid
        // shares.
        waitForText(detail, R.id.tv_worker_valid, "90");
        assertShown(detail, R.id.tv_reported_hashrate, "155.00 MH/s");
        assertShown(detail, R.id.tv_current_hashrate, "150.00 MH/s");
        assertShown(detail, R.id.tv_average_hashrate, "140.00 MH/s");
        assertPoints(2, detail, R.id.chart_hashrate);

        tab = tabShowing(miner, R.id.btn_payout, R.id.tv_payouts_coin, "0.10000");
        // The payout list mixes coins: two ETH rows and one ZIL row, each coin with its own last
        // total.
        assertShown(tab, R.id.tv_payouts_coin, "0.10000", "0.05000", "120.00000");
        assertShown(tab, R.id.tv_payout_last_total, "1.5000");
        assertShown(tab, R.id.tv_payout_last_total2, "120.0000");

        tab = tabShowing(miner, R.id.btn_pool, R.id.tv_pool_active_miners, "1200");
        assertShown(tab, R.id.tv_pool_hashrate, "5.00 TH/s");
        assertShown(tab, R.id.tv_network_difficulty, "1.20 P");
        assertShown(tab, R.id.tv_pool_blocks_per_hour, "2.05");
    }

    @Test
    public void zilOfEthMinedWithEth() {
        // ZIL-ETH: the ZIL balance and payouts, the ZIL earned by the ETH hashrate
        View row = mainList(1305, "0xe211");
        // Here the main balance field holds ZIL and no ETH balance is checked.
        waitForText(row, R.id.tv_balance, "150.50000 ZIL");

        uiMiner miner = openMiner();
        View tab = miner.findViewById(R.id.layout_fragment);
        waitForText(tab, R.id.tv_unpaid_balance, "150.50000 ZIL / 3.01 USD");
        // 72 ZIL a day at 0.02 USD is 1.44 USD, with no ETH earning added.
        assertShown(tab, R.id.tv_earning_day_coin, "72.0000");
        assertShown(tab, R.id.tv_earning_day_cur1, "1.44");

        // Only that the payout and pool tabs fill is checked.
        tabShowing(miner, R.id.btn_payout, R.id.tv_payouts_coin, "120.00000");
        tabShowing(miner, R.id.btn_pool, R.id.tv_pool_active_miners, "1200");
    }
}

/*
 * Checks one Rplant wallet, whose coin is LOZZ, across the wallet row and the miner screen's main,
 * worker, payout and pool tabs, using one uiMiner throughout. Each screen waits for a first value
 * before assertShown reads its remaining fields. tabShowing selects each tab and waits for a keyed
 * text. The worker detail is refused: openWorker returns null and lastToast names 'Rplant'.
 */
package daldenex.poolmonitor.provider.rplant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;

import daldenex.poolmonitor.R;
import daldenex.poolmonitor.activity.uiMiner;
import daldenex.poolmonitor.provider.ProviderTest;

import org.junit.Test;

public class RplantTest extends ProviderTest {

    @Test
    public void walletRowMinerTabsAndNoWorkerDetail() {
        View row = mainList(1001, "Lz1");
        waitForText(row, R.id.tv_balance, "12.50000 LOZZ");
        assertShown(row, R.id.tv_hashrate, "2.00 MH/s");
        assertShown(row, R.id.tv_workers, "2");
        assertShown(row, R.id.tv_workers_died, "0");

        uiMiner miner = openMiner();
        View tab = miner.findViewById(R.id.layout_fragment);
        // 12.5 LOZZ at 11.237 USD is 140.4625, shown as 140.46, and 1.5 immature LOZZ is 16.8555,
        // shown as 16.86.
        waitForText(tab, R.id.tv_unpaid_balance, "12.50000 LOZZ / 140.46 USD");
        assertShown(tab, R.id.tv_immature_balance, "1.50000 LOZZ / 16.86 USD");
        assertShown(tab, R.id.tv_min_payout, "(min : 1.0000 LOZZ)");
        assertShown(tab, R.id.tv_current_hashrate, "2.00 MH/s");
        assertShown(tab, R.id.tv_average_hashrate, "1.50 MH/s");
        assertShown(tab, R.id.tv_valid, "90");
        // 1.5 MH/s of 15 GH/s, 100 LOZZ a block, a block a minute: 0.01 LOZZ a minute at 11.237 USD
        assertShown(tab, R.id.tv_earning_day_coin, "14.4000");
        // The 0.01 LOZZ a minute from the comment above is 14.4 LOZZ a day. At 11.237 USD that is
        // 161.8128, shown as 161.81.
        assertShown(tab, R.id.tv_earning_day_cur1, "161.81");
        assertPoints(2, tab, R.id.chart_hashrate);

        tab = tabShowing(miner, R.id.btn_worker, R.id.tv_worker_name, "rig-a");
        assertShown(tab, R.id.tv_worker_current, "1.50 MH/s", "0.00000 H/s");
        assertShown(tab, R.id.tv_worker_died, "0");
        assertNull(openWorker(miner));
        assertEquals("No detail worker available for 'Rplant' Pool", lastToast());

        tab = tabShowing(miner, R.id.btn_payout, R.id.tv_payouts_coin, "20.00000");
        assertShown(tab, R.id.tv_payouts_coin, "20.00000", "10.00000");
        // The last total equals the two payouts added: 20 + 10 = 30.
        assertShown(tab, R.id.tv_payout_last_total, "30.0000");

        tab = tabShowing(miner, R.id.btn_pool, R.id.tv_pool_active_miners, "120");
        assertShown(tab, R.id.tv_pool_hashrate, "5.00 GH/s");
        // This 15 GH/s network hashrate is the divisor in the earnings comment: 1.5 MH/s is one
        // ten-thousandth of it.
        assertShown(tab, R.id.tv_network_hashrate, "15.00 GH/s");
        assertShown(tab, R.id.tv_network_difficulty, "1.23 M");
        assertShown(tab, R.id.tv_pool_blocks_per_hour, "50.00");
    }
}

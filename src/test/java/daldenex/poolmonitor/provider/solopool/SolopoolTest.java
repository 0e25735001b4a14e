/*
 * Takes one Solopool wallet, paid in DGB, through the wallet row and the miner screen's main,
 * worker, payout and pool tabs on one uiMiner. The main tab needs two waits, on the unpaid balance
 * and on the daily coin earning, before the remaining fields are asserted. tabShowing keys each
 * later tab on one text. The worker detail is refused: openWorker returns null and lastToast names
 * 'Solopool'.
 */
package daldenex.poolmonitor.provider.solopool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;

import daldenex.poolmonitor.R;
import daldenex.poolmonitor.activity.uiMiner;
import daldenex.poolmonitor.provider.ProviderTest;

import org.junit.Test;

public class SolopoolTest extends ProviderTest {

    @Test
    public void walletRowMinerTabsAndNoWorkerDetail() {
        View row = mainList(4101, "dgb1");
        waitForText(row, R.id.tv_balance, "1500.00000 DGB");
        assertShown(row, R.id.tv_hashrate, "3.00 TH/s");
        assertShown(row, R.id.tv_workers, "1");
        assertShown(row, R.id.tv_workers_died, "1");

        uiMiner miner = openMiner();
        View tab = miner.findViewById(R.id.layout_fragment);
        waitForText(tab, R.id.tv_unpaid_balance, "1500.00000 DGB / 15 USD");
        waitForText(tab, R.id.tv_earning_day_coin, "720.0000");
        // 1500 DGB as 15 USD sets 0.01 USD per DGB. So 500 DGB reads 5 USD, and 720 DGB a day
        // reads 7.2 USD.
        assertShown(tab, R.id.tv_immature_balance, "500.00000 DGB / 5 USD");
        // The next payout shows just "~", and no minimum payout is checked for this provider.
        assertShown(tab, R.id.tv_next_payout, "~");
        assertShown(tab, R.id.tv_current_hashrate, "3.00 TH/s");
        assertShown(tab, R.id.tv_average_hashrate, "2.40 TH/s");
        assertShown(tab, R.id.tv_valid, "90");
        assertShown(tab, R.id.tv_earning_day_cur1, "7.2");
        assertPoints(2, tab, R.id.chart_hashrate);

        tab = tabShowing(miner, R.id.btn_worker, R.id.tv_worker_name, "rig-a");
        assertShown(tab, R.id.tv_worker_current, "3.00 TH/s", "0.00000 H/s");
        assertShown(tab, R.id.tv_worker_died, "1");
        assertNull(openWorker(miner));
        assertEquals("No detail worker available for 'Solopool' Pool", lastToast());

        tab = tabShowing(miner, R.id.btn_payout, R.id.tv_payouts_coin, "3000.00000");
        assertShown(tab, R.id.tv_payouts_coin, "3000.00000", "2000.00000");
        // The last total of 10000 is not the sum of the two payouts shown, 3000 + 2000.
        assertShown(tab, R.id.tv_payout_last_total, "10000.0000");

        tab = tabShowing(miner, R.id.btn_pool, R.id.tv_pool_active_miners, "1200");
        assertShown(tab, R.id.tv_pool_hashrate, "50.00 TH/s");
        assertShown(tab, R.id.tv_pool_active_workers, "3400");
        assertShown(tab, R.id.tv_network_difficulty, "3.00 G");
        assertShown(tab, R.id.tv_network_hashrate, "400.00 PH/s");
        // A network block time of 15 s is shown with four decimals.
        assertShown(tab, R.id.tv_network_block_time, "15.0000 s");
    }
}

/*
 * Holds block counters and a next_pow_time string; getNextRound parses that string with
 * apiEzil.EZIL_NEXT_ROUND_DATE_FORMAT through libDate.fromISO8601UTC and returns the resulting
 * long unscaled.
 */
package daldenex.poolmonitor.provider.ezil;

import daldenex.poolmonitor.base.baseData;
import daldenex.poolmonitor.lib.libDate;

public class cyptoZil extends baseData
{
    int block_num;
    int tx_block_num;
    String next_pow_time;

    private void init()
    {
        this.block_num = 0;
        this.tx_block_num = 0;
        this.next_pow_time = "";
    }

    public cyptoZil()
    {
        init();
    }

    /**
     * get the next round timestamp.
     *
     * @return
     */
    public long getNextRound()
    {
        long refValue = 0;
        refValue = libDate.fromISO8601UTC(this.next_pow_time, apiEzil.EZIL_NEXT_ROUND_DATE_FORMAT);
        return refValue;
    }
}

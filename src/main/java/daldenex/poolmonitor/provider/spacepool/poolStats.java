/*
 * Holds pool-wide statistics: network and pool space, farm count, block reward, estimated time to
 * win, and a nested 24-hour record of blocks found and average luck. The constructor sets every
 * numeric field to zero and creates the nested record, so the getters return zero instead of
 * failing before any data is set. The two hashrate getters scale the stored space figures by a
 * fixed constant.
 */
package daldenex.poolmonitor.provider.spacepool;

import daldenex.poolmonitor.base.baseData;

public class poolStats extends baseData {
    //Data

    double          totalNetSpaceTiB;
    double          poolNetSpaceTiB;
    int             totalFarms;
    double          poolBlockRewardAmount;
    double          estimatedTimeToWinSeconds;
    mLast24HourStats last24HourStats;

    //Constructor(s)

    private void init() {

        this.totalNetSpaceTiB           = 0;
        this.poolNetSpaceTiB            = 0;
        this.totalFarms                 = 0;
        this.poolBlockRewardAmount      = 0;
        this.estimatedTimeToWinSeconds  = 0;

        // Created up front so the nested 24-hour stats can be read before any value is set.
        this.last24HourStats            = new mLast24HourStats();

    }

    public poolStats() {
        this.init();
    }

    //Local Properties

    public double getNetworkHashrate()  { return this.totalNetSpaceTiB  * 1099511627776d; }
    /**
     * Uses the same constant factor as getNetworkHashrate, so 2 TiB of pool space gives twice that
     * constant.
     */
    public double getPoolHashrate()     { return this.poolNetSpaceTiB   * 1099511627776d; }
    public int    getMinersTotal()      { return this.totalFarms; }
    public double getBlockReward()      { return this.poolBlockRewardAmount; }
    public double getEstimatedTimeToWinSeconds() { return this.estimatedTimeToWinSeconds; }

    class mLast24HourStats {
        //Data

        int     blocksFound;
        double  averageLuck;

        //Constructor(s)

        private void init() {
            this.blocksFound = 0;
            this.averageLuck = 0;
        }

        public mLast24HourStats() {
            this.init();
        }

        /**
         * Reached through last24HourStats; this count starts at zero until a value is set.
         */
        public int getBlocksFound() { return this.blocksFound; }
    }
}

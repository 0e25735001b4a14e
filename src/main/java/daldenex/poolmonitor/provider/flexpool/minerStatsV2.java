/*
 * Flat V2 form of miner statistics, where one mResult holds average and current effective
 * hashrate, reported hashrate, and valid, stale and invalid share counts. Each starts at 0. The
 * getters keep the names used by minerStats, so getCurrentHashrate maps to
 * currentEffectiveHashrate and getAverageHashrate to averageEffectiveHashrate. There is no current
 * and daily split here.
 */
package daldenex.poolmonitor.provider.flexpool;

import daldenex.poolmonitor.base.baseData;

public class minerStatsV2 extends baseData {

    mResult result;

    private void init() {
        this.result = new mResult();
    }

    public minerStatsV2() {
        this.init();
    }

    public double getReportedHashrate() {
        return this.result.reportedHashrate;
    }

    public double getCurrentHashrate() {
        return this.result.currentEffectiveHashrate;
    }

    public double getAverageHashrate() {
        return this.result.averageEffectiveHashrate;
    }

    public int getValidShares() {
        return this.result.validShares;
    }

    public int getStaleShares() {
        return this.result.staleShares;
    }

    public int getInvalidShares() {
        return this.result.invalidShares;
    }

    class mResult {
        double averageEffectiveHashrate;
        double currentEffectiveHashrate;
        int invalidShares;
        double reportedHashrate;
        int staleShares;
        int validShares;

        private void init() {
            this.averageEffectiveHashrate = 0;
            this.currentEffectiveHashrate = 0;
            this.invalidShares = 0;
            this.reportedHashrate = 0;
            this.staleShares = 0;
            this.validShares = 0;
        }

        public mResult() {
            this.init();
        }
    }

}

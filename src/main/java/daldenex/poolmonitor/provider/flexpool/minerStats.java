/*
 * Holds a miner's statistics in two nested groups. The current group has the live reported and
 * effective hashrate, and the daily group has the day's effective hashrate and share counts. The
 * constructor builds both groups with zeros, so the getters read through result.current or
 * result.daily without null checks. getAverageHashrate takes the daily effective hashrate rather
 * than a separate average field.
 */
package daldenex.poolmonitor.provider.flexpool;

public class minerStats {

    mResult result;

    private void init() {
        this.result = new mResult();
    }

    public minerStats() {
        this.init();
    }

    public double getReportedHashrate() {
        return this.result.current.reported_hashrate;
    }

    public double getCurrentHashrate() {
        return this.result.current.effective_hashrate;
    }

    public double getAverageHashrate() {
        return this.result.daily.effective_hashrate;
    }

    /**
     * All three share counts come from the daily group, not the current one.
     */
    public int getValidShares() {
        return this.result.daily.valid_shares;
    }

    public int getStaleShares() {
        return this.result.daily.stale_shares;
    }

    public int getInvalidShares() {
        return this.result.daily.invalid_shares;
    }

    /**
     * Returns true unconditionally.
     */
    public boolean isValid() {
        return true;
    }

    class mResult {
        mCurrent current;
        mDaily daily;

        private void init() {
            this.current = new mCurrent();
            this.daily = new mDaily();
        }

        public mResult() {
            this.init();
        }
    }

    class mCurrent {
        double effective_hashrate;
        double reported_hashrate;

        private void init() {
            this.effective_hashrate = 0;
            this.reported_hashrate = 0;
        }

        public mCurrent() {
            this.init();
        }
    }

    class mDaily {
        double effective_hashrate;
        int valid_shares;
        int stale_shares;
        int invalid_shares;

        private void init() {
            this.effective_hashrate = 0;
            this.valid_shares = 0;
            this.stale_shares = 0;
            this.invalid_shares = 0;
        }

        public mDaily() {
            this.init();
        }
    }

}

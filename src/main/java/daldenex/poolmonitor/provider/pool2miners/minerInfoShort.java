/*
 * Holds a smaller miner snapshot: current hashrate, online and offline worker counts, balance
 * stats and per-worker entries. The constructor runs init, so the maps and stats start non-null
 * and updatedAt starts at zero, which leaves isValid false until updatedAt is set above zero.
 * getAvailableCurrentHashrate reads the keyed map first and uses currentHashrate when the map is
 * null or empty.
 */
package daldenex.poolmonitor.provider.pool2miners;

import java.util.HashMap;
import java.util.Map;

public class minerInfoShort {
    public double currentHashrate = 0.0;
    public int workersOffline = 0;
    public int workersOnline = 0;
    public mStats stats = null;
    public HashMap<String, mWorkers> workers = null;
    public long updatedAt = 0;

    public HashMap<String, Double> currentHashrates = null;

    // first entry of the map wins, otherwise falls back to the plain field
    public double getAvailableCurrentHashrate () {
        if (this.currentHashrates == null) {
            return this.currentHashrate;
        }
        if (this.currentHashrates.size() < 1) {
            return this.currentHashrate;
        }
        // With several keys, the HashMap's iteration order decides which value is returned, not
        // the order the keys were added.
        for (Map.Entry<String, Double> entry : this.currentHashrates.entrySet()) {
            return entry.getValue();
        }
        return this.currentHashrate;
    }


    private void init () {
        updatedAt = 0;
        currentHashrate = 0.0;
        workersOffline = 0;
        workersOnline = 0;
        stats = new mStats();
        currentHashrates = new HashMap<>();
        workers = new HashMap<>();
    }

    public minerInfoShort () {
        this.init();
    }


    /**
     * Only a positive updatedAt counts; the zero from init or a negative value is invalid.
     */
    public boolean isValid () {
        return updatedAt > 0;
    }


    class mStats {
        public double balance = 0.0;
        public long lastShare = 0;

        public mStats () {
            this.init();
        }
        private void init () {
            this.balance = 0.0; this.lastShare = 0;
        }

    }



    class mWorkers {
        public long lastBeat = 0;
        public double hr = 0.0;
        public double hr2 = 0.0;
        public double rhr = 0.0;
        public boolean offline = false;

        /**
         * Left at Java's default 0.0, because init does not reset these fields.
         */
        double sharesStale;
        double sharesInvalid;
        double sharesValid;


        public mWorkers () {
            this.init();
        }
        private void init () {
            this.lastBeat = 0;
            this.hr = 0.0; this.hr2 = 0.0;
            this.rhr = 0.0; this.offline = false;
        }



        public double getSharesValid () {
            return sharesValid;
        }
        public double getSharesStale () {
            return sharesStale;
        }
        public double getSharesInvalid () {
            return sharesInvalid;
        }

    }

}

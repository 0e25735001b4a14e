/*
 * Extends the base miner payload with a map of worker records keyed by worker name and a list of
 * payment records. The provider reads both when it builds its worker and payout lists. Worker beat
 * times and payment times are scaled by 1000 on read, the same as the base class's last share
 * time.
 */
package daldenex.poolmonitor.provider.poolsero;

import java.util.ArrayList;
import java.util.HashMap;

public class minerStats extends minerStatsBase
{

    HashMap<String, mWorkers> workers;
    ArrayList<mPayments> payments;

    /**
     * Because this overrides the base init, the minerStatsBase constructor already runs this
     * version. The constructor below then calls it a second time, and both calls leave the same
     * empty collections.
     */
    @Override
    public void init() {
        super.init();
        workers = new HashMap<>();
        payments = new ArrayList<>();
    }

    public minerStats() {
        super();
        init();
    }

    public HashMap<String, mWorkers> getWorkers() {
        return workers;
    }

    class mWorkers {
        long lastBeat;
        double hr;
        boolean offline;
        double hr2;

        private void init() {
            lastBeat = 0;
            hr = 0;
            offline = false;
            hr2 = 0;
        }

        public mWorkers() {
            init();
        }

        public long getLastBeat() {
            return lastBeat * 1000;
        }

        public double getCurrentHashrate() {
            return hr;
        }

        public double getAverageHashrate() {
            return hr2;
        }

        public boolean isOffline() {
            return offline;
        }
    }

    class mPayments {
        String tx;
        long timestamp;
        double amount;

        private void init() {
            amount = 0;
            timestamp = 0;
            tx = "";
        }

        public mPayments() {
            init();
        }

        public String getTx() {
            return tx;
        }

        public double getAmount() {
            return amount;
        }

        public long getTimestamp() {
            return timestamp * 1000;
        }
    }
}

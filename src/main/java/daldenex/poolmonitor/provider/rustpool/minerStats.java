/*
 * Gson target for the accounts response: a top-level hashrate and last-share time, plus a nested
 * block holding share totals, the worker list, balance figures and payouts. Getters convert
 * second-based timestamps to milliseconds by multiplying by 1000. When the nested block is absent
 * they return zeros or an empty list, so parseMinerStats needs no null checks except around
 * getPayment.
 */
package daldenex.poolmonitor.provider.rustpool;

import daldenex.poolmonitor.base.baseData;

import java.util.ArrayList;
import java.util.Collections;

public class minerStats extends baseData {

    private void init(){
        lastHashrate = 0.0;
        lastHashrate = 0.0;
        zilStats = new mZilStats();
    }

    public double getCurrentHashrate(){
        return lastHashrate;
    }

    public long getLastShare(){
        // Seconds to milliseconds; a stored 1,700 becomes 1,700,000.
        return lastShareZil * 1000L;
    }

    public int getTotalWorker(){
        if(zilStats == null) return 0;
        return zilStats.getTotalWorker();
    }

    public double getBalance(){
        if(zilStats == null) return 0.0;
        return zilStats.getBalance();
    }

    public double getImmature(){
        if(zilStats == null) return 0.0;
        return zilStats.getImmature();
    }

    public int getValid(){
        if(zilStats == null) return 0;
        return zilStats.allValid;
    }

    public int getStale(){
        if(zilStats == null) return 0;
        return zilStats.allStale;
    }

    public int getInvalid(){
        if(zilStats == null) return 0;
        return zilStats.allInvalid;
    }

    public long getLastWork(){
        if(zilStats == null) return 0;
        return zilStats.lastWork * 1000L;
    }

    public ArrayList<mWorker> getListWorkers(){
        if(zilStats == null) return new ArrayList<>();
        // Returns the parsed list itself, not a copy, so callers see the same object.
        return zilStats.workers;
    }

    public int getPaymentSize(){
        if(zilStats == null) return 0;
        // Sorts the stored list in place, newest first, so later getPayment(index) calls see that
        // order; call this before getPayment.
        if(zilStats.payments.size() > 1) Collections.sort(zilStats.payments);
        return zilStats.payments.size();
    }

    public mPayout getPayment(int index){
        // There is no null check on zilStats here; callers loop only up to getPaymentSize, which
        // returns 0 when zilStats is null.
        return zilStats.payments.get(index);
    }

    double lastHashrate;
    mZilStats zilStats;
    long lastShareZil;

    class mZilStats {

        private void init(){
            allValid = 0;
            allStale = 0;
            allInvalid = 0;
            lastWork = 0;
            workers = new ArrayList<>();
            stats = new mStats();
            payments = new ArrayList<>();
        }

        public mZilStats(){
            init();
        }

        public int getTotalWorker(){
            if(workers == null) return 0;
            return workers.size();
        }

        public double getBalance(){
            if(stats == null) return 0.0;
            return stats.balance;
        }

        public double getImmature(){
            if(stats == null) return 0.0;
            return stats.pending;
        }

        int allValid;
        int allStale;
        int allInvalid;
        long lastWork;
        ArrayList<mWorker> workers;
        mStats stats;
        ArrayList<mPayout> payments;
    }

    class mStats {

        private void init(){
            balance = 0.0;
            lastShare = 0;
            paid = 0.0;
            pending = 0.0;
        }

        public mStats(){
            init();
        }

        double balance;
        long lastShare;
        double paid;
        double pending;
    }

    class mWorker {

        private void init(){
            lastBeat = 0;
            id = "";
            valid = 0;
            stale = 0;
            invalid = 0;
        }

        public mWorker(){
            init();
        }

        public long getLastBeat(){
            // Seconds to milliseconds, as with the other timestamp getters.
            return lastBeat * 1000L;
        }

        long lastBeat;
        String id;
        int valid;
        int stale;
        int invalid;
    }

    class mPayout implements Comparable {

        @Override
        public int compareTo(Object o) {
            mPayout other = (mPayout) o;
            // Orders by descending timestamp. Compared with a payout at 100, one at 200 gives 100
            // - 200 = -100, so the later payout sorts first.
            return (int) ((int) other.timestamp - timestamp);
        }

        private void init(){
            tx = "";
            amount = 0.0;
            timestamp = 0;
        }

        public mPayout(){
            init();
        }

        public String getTx(){
            return tx;
        }

        public double getAmount(){
            return amount;
        }

        public long getTimestamp(){
            // Returns milliseconds, so a stored 1,000 gives 1,000,000.
            return timestamp * 1000L;
        }

        String tx;
        double amount;

        // in seconds
        long timestamp;
    }
}

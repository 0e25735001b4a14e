/*
 * Gson target for the getMiner response: package-private inner classes mirror the nested JSON
 * objects (hashrate, share stats, balances, workers, settings, payments, charts), and public
 * getters flatten them for apiBaikalmine. The constructor pre-fills every section with zeroed
 * objects, so a missing JSON key reads as zero, while each getter still guards against a section
 * that the JSON set to null. Timestamp getters turn the API's seconds into milliseconds. The
 * payment and chart count getters sort their lists in place, so they must be called before the
 * matching indexed getter.
 */
package daldenex.poolmonitor.provider.baikalmine;

import daldenex.poolmonitor.base.baseData;

import java.util.ArrayList;
import java.util.Collections;

public class minerStats extends baseData {
    mHashrate hashrate;
    mShareStats shareStats;
    mStats stats;
    mWorkers workers;
    mSettings settings;
    mPayments payments;
    mCharts charts;

    /**
     * Gson uses this no-argument constructor path, so these defaults survive for any object absent
     * from the response.
     */
    private void init() {
        this.hashrate = new mHashrate();
        this.shareStats = new mShareStats();
        this.stats = new mStats();
        this.workers = new mWorkers();
        this.settings = new mSettings();
        this.payments = new mPayments();
        this.charts = new mCharts();
    }

    public minerStats() {
        init();
    }

    public double getReportedHashrate() {
        if(this.hashrate == null) return 0;
        return this.hashrate.reported;
    }

    public double getCurrentHashrate() {
        if(this.hashrate == null) return 0;
        return this.hashrate.current;
    }

    public double getAverageHashrate() {
        if(this.hashrate == null) return 0;
        return this.hashrate.average;
    }

    public double getValid() {
        if(this.shareStats == null) return 0;
        return this.shareStats.accepted;
    }

    public double getStale() {
        if(this.shareStats == null) return 0;
        return this.shareStats.stale;
    }

    public double getInvalid() {
        if(this.shareStats == null) return 0;
        return this.shareStats.invalid;
    }

    /**
     * The API sends seconds. For example, lastShare 1,700 gives 1,700,000 ms.
     */
    public long getLastShare() {
        if(this.shareStats == null) return 0;
        return (this.shareStats.lastShare * 1000);
    }

    public double getBalance() {
        if(this.stats == null) return 0;
        return this.stats.balance;
    }

    public double getImmature() {
        if(this.stats == null) return 0;
        return this.stats.immature;
    }

    public double getCoinPerMinute() {
        if(this.stats == null) return 0;
        // Daily profit is spread evenly over 1440 minutes. For example, 1.44 per day gives 0.001
        // per minute.
        return this.stats.dayliProfit / 24 / 60;
    }

    public int getWorkersOnline() {
        if(this.workers == null) return 0;
        return this.workers.online;
    }

    public int getWorkersDied() {
        if(this.workers == null) return 0;
        return this.workers.offline;
    }

    public int getWorkersTotal() {
        if(this.workers == null) return 0;
        return this.workers.total;
    }

    public int getWorkerListCount() {
        if(this.workers == null) return 0;
        if(this.workers.list == null) return 0;
        
        return this.workers.list.size();
    }

    /**
     * There is no null check here. The index must come from getWorkerListCount, which returns 0
     * when the list is missing.
     */
    public mWorker getWorker(int i) {
        return this.workers.list.get(i);
    }

    public double getMinimumPayment() {
        if(this.settings == null) return 0;
        return this.settings.paymentThreshold;
    }

    public int getPaymentCount() {
        if(this.payments == null) return 0;
        if(this.payments.list == null) return 0;

        // This sort uses mPayment.compareTo, which orders payments newest-first. Lists with fewer
        // than two entries are left untouched.
        if (this.payments.list.size() > 1) Collections.sort(this.payments.list);
        return this.payments.list.size();
    }

    public mPayment getPayment(int i) {
        return this.payments.list.get(i);
    }

    public double getTotalPayment() {
        if(this.payments == null) return 0;
        return this.payments.total;
    }

    public int getHashratesChartCount() {
        if(this.charts == null) return 0;
        if(this.charts.main == null) return 0;

        // The main chart is ordered by ascending x through mMain.compareTo.
        if (this.charts.main.size() > 1) Collections.sort(this.charts.main);
        return this.charts.main.size();
    }

    public int getSharesChartCount() {
        if(this.charts == null) return 0;
        if(this.charts.shares == null) return 0;

        if (this.charts.shares.size() > 1) Collections.sort(this.charts.shares);
        return this.charts.shares.size();
    }

    public mMain getHashrateData(int i) {
        return charts.main.get(i);
    }

    public mShares getSharesData(int i) {
        return charts.shares.get(i);
    }

    class mHashrate {
        double current, reported, average;

        private void init() {
            this.current = 0;
            this.reported = 0;
            this.average = 0;
        }

        public mHashrate() {
            init();
        }
    }

    class mShareStats {
        double accepted, stale, invalid;
        long lastShare;

        private void init() {
            this.accepted = 0;
            this.stale = 0;
            this.invalid = 0;
            this.lastShare = 0;
        }

        public mShareStats() {
            init();
        }
    }

    class mStats {
        double dayliProfit, balance, immature;

        private void init() {
            this.dayliProfit = 0;
            this.balance = 0;
            this.immature = 0;
        }

        public mStats() {
            init();
        }
    }

    class mWorker {
        boolean isOffline;
        String name;
        mHashrate hashrate;
        mShareStats shares;

        private void init() {
            this.name = "";
            this.isOffline = false;
            this.hashrate = new mHashrate();
            this.shares = new mShareStats();
        }

        public mWorker() {
            init();
        }

        public String getName() {
            return this.name;
        }

        /**
         * A worker counts as online unless the API flags it as offline. The flag defaults to
         * false, so a missing flag means online.
         */
        public boolean isOnline() {
            return (isOffline != true);
        }

        //copy of some hashrates function
        public double getReportedHashrate() {
            if(this.hashrate == null) return 0;
            return this.hashrate.reported;
        }

        public double getCurrentHashrate() {
            if(this.hashrate == null) return 0;
            return this.hashrate.current;
        }

        public double getAverageHashrate() {
            if(this.hashrate == null) return 0;
            return this.hashrate.average;
        }

        //copy of some shareStats function
        public double getValid() {
            if(this.shares == null) return 0;
            return this.shares.accepted;
        }


        public double getStale() {
            if(this.shares == null) return 0;
            return this.shares.stale;
        }

        public double getInvalid() {
            if(this.shares == null) return 0;
            return this.shares.invalid;
        }

        public long getLastShare() {
            if(this.shares == null) return 0;
            return (this.shares.lastShare * 1000);
        }
    }

    class mWorkers {
        int online, total, offline;
        ArrayList<mWorker> list;

        private void init() {
            this.online = 0;
            this.offline = 0;
            this.total = 0;
            this.list = new ArrayList<>();
        }

        public mWorkers() {
            init();
        }
    }

    class mSettings {
        double paymentThreshold;

        private void init() {
            this.paymentThreshold = 0;
        }

        public mSettings() {
            init();
        }
    }

    class mPayments {
        double total;
        ArrayList<mPayment> list;

        private void init() {
            this.total = 0;
            this.list = new ArrayList<>();
        }

        public mPayments() {
            init();
        }
    }

    class mPayment implements Comparable{
        long timestamp;
        double amount;
        String tx;

        @Override
        public int compareTo(Object o) {
            // The comparison subtracts this payment's timestamp from the other's, giving
            // descending order by time, with the newest payment first.
            int compareTS = (int) ((mPayment) o).timestamp;
            return (int) (compareTS - this.timestamp );
        }

        private void init() {
            this.timestamp = 0;
            this.amount = 0;
            this.tx = "";
        }

        public mPayment() {
            init();
        }

        /**
         * The timestamp is stored in seconds and returned in milliseconds.
         */
        public long getTimestamp() {
            return (this.timestamp * 1000);
        }

        public double getAmount() {
            return this.amount;
        }

        public String getTx() {
            return this.tx;
        }
    }

    class mCharts {
        ArrayList<mMain> main;
        ArrayList<mShares> shares;

        private void init() {
            this.main = new ArrayList<>();
            this.shares = new ArrayList<>();
        }

        public mCharts() {
            init();
        }
    }

    class mMain implements Comparable{
        long x;
        int workers;
        mHashrate hashrate;

        @Override
        public int compareTo(Object o) {
            // The comparison subtracts the other point's x from this one's, giving ascending order
            // by x.
            int compareX = (int) ((mMain) o).x;
            return (int) (this.x - compareX );
        }

        private void init() {
            this.x = 0;
            this.workers = 0;
            this.hashrate = new mHashrate();
        }

        public mMain() {
            init();
        }

        public long getX() {
            return this.x;
        }

        public int getWorkers() {
            return this.workers;
        }

        public double getReportedHashrate() {
            if(this.hashrate == null) return 0;
            return this.hashrate.reported;
        }

        public double getCurrentHashrate() {
            if(this.hashrate == null) return 0;
            return this.hashrate.current;
        }

        public double getAverageHashrate() {
            if(this.hashrate == null) return 0;
            return this.hashrate.average;
        }
    }

    class mShares implements Comparable{
        long x;
        double accepted, stale;

        @Override
        public int compareTo(Object o) {
            // The share chart is sorted ascending by x, the same way as mMain.
            int compareX = (int) ((mShares) o).x;
            return (int) (this.x - compareX );
        }

        private void init() {
            this.x = 0;
            this.accepted = 0;
            this.stale = 0;
        }

        public mShares() {
            init();
        }

        public long getX() {
            return this.x;
        }

        public double getAccepted() {
            return this.accepted;
        }

        public double getStale() {
            return this.stale;
        }

        /**
         * The API gives no rejected-share count here, so the value is a constant -1.
         */
        public double getRejected() {
            return -1;
        }
    }
}

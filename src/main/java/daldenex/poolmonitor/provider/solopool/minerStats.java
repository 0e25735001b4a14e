/*
 * Extends the short account summary with detail lists from the same JSON: workers by name,
 * payments, hashrate chart points and reward entries. Each list getter returns a new empty
 * collection when its field is null, and otherwise sorts the stored list in place before returning
 * it. Callers thus get payments newest first, and charts and rewards oldest first. The nested
 * classes hold Gson-filled fields, and some getters convert timestamps by a factor of 1000.
 */
package daldenex.poolmonitor.provider.solopool;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

public class minerStats extends minerInfoShort {

    /**
     * Keyed by worker name, which apiSolopool copies into each built worker's workerName.
     */
    HashMap<String, mWorker> workers;
    ArrayList<mPayment>      payments;
    ArrayList<mCharts>      charts;
    ArrayList<mRewards>      rewards;

    private void init(){
        workers  = new HashMap<>();
        payments = new ArrayList<>();   // Sorted
        charts   = new ArrayList<>();   // Sorted
        rewards  = new ArrayList<>();   // Sorted
    }

    // Feed Data
    public HashMap<String, mWorker> getWorkers() {
        if(workers == null){ return new HashMap<>(); }
        return workers;
    }

    public ArrayList<mPayment> getPayments() {
        if(payments == null){ return new ArrayList<>(); }
        // Sorting changes the stored list itself; a list of 0 or 1 elements is returned as it is.
        if(payments.size() > 1) { Collections.sort(payments); }
        return payments;
    }

    public ArrayList<mCharts> getHistoryHashrates() {
        if(charts == null){ return new ArrayList<>(); }
        if(charts.size() > 1) { Collections.sort(charts); }
        return charts;
    }

    public ArrayList<mRewards> getHistoryRewards() {
        if(rewards == null){ return new ArrayList<>(); }
        if(rewards.size() > 1) { Collections.sort(rewards); }
        return rewards;
    }

    class mCharts implements Comparable{
        long   x;
        double y;
        private void init() {
            this.x = 0;
            this.y = 0;
        }

        public long   getX(){ return x; }
        public double getY(){ return y; }

        /**
         * Ascending by x: a positive result when this point's x is the larger.
         */
        @Override
        public int compareTo(Object o) {
            int ux = (int)((mCharts)o).x;
            return (int)(this.x - ux);
        }
    }

    class mRewards implements Comparable {
        long   timestamp;
        double amount;
        public mRewards(){ this.init(); }
        private void init(){
            timestamp = 0;
            amount    = 0;
        }
        public long    getTimestamp(){ return timestamp; }
        public double  getAmount(){ return amount; }

        /**
         * Ascending by timestamp, in the same way as chart points.
         */
        @Override
        public int compareTo(Object o) {
            int ux = (int)((mRewards)o).timestamp;
            return (int)(this.timestamp - ux);
        }
    }

    class mPayment implements Comparable {

        double amount;
        long timestamp;
        String tx;

        public mPayment(){ this.init(); }

        private void init(){
            amount = 0;
            timestamp = 0;
            tx = "";
        }

        public double getAmount(){ return amount; }
        /**
         * Multiplies by 1000, e.g. 5 gives 5000, in line with getLastShare.
         */
        public long   getTime(){ return timestamp * 1000; }
        public String getTx(){ return tx; }

        /**
         * The operands are reversed relative to the other two classes, so payments sort newest
         * first: timestamps 100 and 200 put 200 ahead.
         */
        @Override
        public int compareTo(Object o) {
            int ux = (int)((mPayment)o).timestamp;
            return (int)(ux - this.timestamp);
        }
    }

    // Child Worker Class
    class mWorker {

        long lastBeat;
        double hr;
        boolean offline;
        boolean dead;
        double hr2;
        int sharesValid;
        int sharesStale;
        int sharesInvalid;

        public mWorker(){
            this.init();
        }

        private void init(){
            lastBeat = 0;
            hr = 0;
            offline = false;
            dead = false;
            hr2 = 0;
            sharesValid = 0;
            sharesStale = 0;
            sharesInvalid = 0;
        }

        // Feed data
        public double getCurrentHashrate() { return hr; }
        /**
         * The average comes from hr2, while the current hashrate comes from hr.
         */
        public double getAverageHashrate() { return hr2; }
        public long   getLastShare() { return lastBeat * 1000; }
        /**
         * A worker counts as online only when neither offline nor dead is set.
         */
        public boolean isOnline() { return !(offline||dead); }

        // Shares Count
        public int getSharesValid() { return sharesValid; }
        public int getSharesStale() { return sharesStale; }
        public int getSharesInvalid() { return sharesInvalid; }

    }
}

/*
 * Holds one worker_stats JSON response as parsed by Gson: totals for the address, a map of
 * workers, and a map of per-worker hashrate history series. The constructor sets zero and empty
 * defaults, so absent JSON fields read as 0 or empty, and the getters return empty maps when JSON
 * set a map to null. getWorkerDetailsData finds one worker's series by the name after the dot in
 * its key and sorts it by time.
 */
package daldenex.poolmonitor.provider.pool011data;

import daldenex.poolmonitor.base.baseData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

public class minerStats extends baseData {
    /**
     * Field names must match the JSON keys, since Gson maps fields by name.
     */
    double totalHash,totalShares,balance,immature,paid;
    HashMap<String,mWorker> workers;
    /**
     * Keyed the same way as workers; each list holds one worker's samples.
     */
    HashMap<String,ArrayList<mHashrateHistory>> history;


    private void init() {
        totalHash = 0;
        totalShares = 0;
        immature = 0;
        balance = 0;
        paid = 0;
        workers = new HashMap<>();
        history = new HashMap<>();

    }
    public minerStats(){
        init();
    }
    public double getCurrentHashrate() {return totalHash;}
    public double getTotalShares() {return totalShares;}
    public double getBalance() {return balance;}
    public double getImmature() {return immature;}
    public double getPaid() {return paid;}
    public int getWorkerCount() {
        if(workers==null) return 0;
        return workers.size();
    }
    public HashMap<String,mWorker> getWorkers() {
        // The empty map returned in this case is not stored, so anything added to it is lost.
        if(workers==null)
            return new HashMap<>();
        return workers;
    }
    public HashMap<String,ArrayList<mHashrateHistory>> getHashrateHistory() {
        if(history==null)
            return new HashMap<>();
        return history;
    }
    //
    //
    //      extra class
    //
    //
    class mWorker {
        double diff,shares,invalidshares,currRoundShares,hashrate;
        private void init() {
            diff = 0;
            shares = 0;
            invalidshares = 0;
            currRoundShares = 0;
            hashrate = 0;
        }
        public mWorker() {
            init();
        }
        public double getInvalidShares() {return invalidshares;}
        /**
         * Valid shares are read from currRoundShares, not from shares.
         */
        public double getValidShares() {return currRoundShares;}
        public double getCurrentHashrate() {return hashrate;}
    }
    //
    class mHashrateHistory implements Comparable{
        long time;
        double hashrate;

        @Override
        public int compareTo(Object o) {
            mHashrateHistory oj = (mHashrateHistory) o;
            // Orders by time ascending, which is the order Collections.sort applies in
            // getWorkerDetailsData.
            return (int)(this.time - ((int)oj.time));
        }

        private void init() {
            time = 0;
            hashrate = 0;
        }
        public mHashrateHistory(){
            init();
        }

        public double getCurrentHashrate() {return hashrate;}
        public long getTimestamp() {return time;}
    }

    private String getNameFromString(String s) {
        String[] temps = s.split("\\.",2);
        if(temps.length>=2) {
            return temps[1];
        }
        return "";
    }
    //
    //
    public ArrayList<mHashrateHistory> getWorkerDetailsData(String worker) {
        //
        if(history==null) return new ArrayList<>();
        //
        for(HashMap.Entry<String, ArrayList<mHashrateHistory>> entry: history.entrySet()) {
            String entryKey = getNameFromString(entry.getKey());
            // The first matching key wins, and names compare ignoring case.
            if(entryKey.equalsIgnoreCase(worker)) {
                ArrayList<mHashrateHistory> hlist = entry.getValue();
                // Sorting is done in place on the list held in history, so later reads see it
                // ordered too.
                if(hlist.size()>0) {
                    // sort first
                    Collections.sort(hlist);
                }
                return hlist;
            }
        }
        return new ArrayList<>();
    }

}

/*
 * Holds one miner's hashrate, balance and worker figures, each starting at zero or empty, and
 * exposes them through getters. Workers are kept as raw colon-separated strings. The inner mWorker
 * class splits one of these strings into name, hashrate, valid shares and an online flag each time
 * a worker is requested.
 */
package daldenex.poolmonitor.provider.luckpool;

import daldenex.poolmonitor.base.baseData;
import daldenex.poolmonitor.lib.libConvert;

import java.util.ArrayList;

public class minerStats extends baseData {
    double hashrateSols;
    double avgHashrateSols;
    double shares;
    double immature;
    double balance;

    long timestamp;

    /**
     * Each entry is one colon-separated worker record; a record with fewer than six fields yields
     * a worker with default values.
     */
    ArrayList<String> workers;

    private void init()
    {
        timestamp = 0;
        hashrateSols = 0.0;
        avgHashrateSols = 0.0;
        shares = 0.0;
        immature = 0;
        balance = 0.0;

        workers = new ArrayList<>();
    }

    public minerStats()
    {
        init();
    }

    public long getTimestamp() {
        // Scales the stored value by 1000 into a long, so 1500 becomes 1500000.
        return timestamp * 1000L;
    }

    public double getImmature() {
        return immature;
    }

    public double getBalance() {
        return balance;
    }

    public double getCurrentHashrate() {
        return hashrateSols;
    }

    public double getAverageHashrate() {
        return avgHashrateSols;
    }

    public int getWorkerCount()
    {
        // init never leaves the list null, but a later assignment to the field could.
        if(workers == null) return 0;

        return workers.size();
    }

    public mWorker getWorker(int index)
    {
        // Builds a new mWorker on each call; an index at or past the end of the list gives default
        // values rather than an exception.
        return new mWorker(workers, index);
    }

    public ArrayList<mWorker> getListWorkers()
    {
        // This local list shadows the field, so the loop reads the raw strings through
        // this.workers.
        ArrayList<mWorker> workers = new ArrayList<>();

        for(int i = 0; i < getWorkerCount(); i++)
            workers.add(new mWorker(this.workers, i));

        return workers;
    }

    class mWorker {
        String workerName;
        double currentHashrate;
        double validShare;
        boolean isOnline;

        private void init()
        {
            workerName = "";
            currentHashrate = 0.0;
            validShare = 0.0;
            isOnline = false;
        }

        public mWorker(ArrayList<String> strWorkers, int i)
        {
            init();

            // Out-of-range index: return with the defaults set by init.
            if(i >= strWorkers.size())
                return;

            String item = strWorkers.get(i);
            String[] workers = item.split(":");

            // At least six fields are required even though only the first four are read; for
            // example "rig1:12.5:40:on:x:y" gives name rig1, hashrate 12.5, shares 40 and online.
            if(workers.length < 6)
                return;

            workerName = workers[0];
            // Text that cannot be converted falls back to the 0.0 default that is passed in.
            currentHashrate = libConvert.stringToDouble(workers[1], 0.0);
            validShare = libConvert.stringToDouble(workers[2], 0.0);
            // The match ignores case, so "ON" and "On" also count as online; any other text means
            // offline.
            if(workers[3].equalsIgnoreCase("on"))
                isOnline = true;
            else
                isOnline = false;
        }

        public String getWorkerName() {
            return workerName;
        }

        public double getCurrentHashrate() {
            return currentHashrate;
        }

        public double getValidShare() {
            return validShare;
        }

        public boolean getIsOnline(){
            return isOnline;
        }
    }
}

/*
 * Holds a miner's account figures (pending, balance, currency, total) and the list of workers
 * counted as online, each with identity strings and share figures. Worker counts come from the
 * list size. getWorkerTotal adds getWorkerDied, which returns 0. getCurrency returns the stored
 * code in upper case, and init sets that code to AUTOMATIC.
 */
package daldenex.poolmonitor.provider.zpool;

import daldenex.poolmonitor.base.baseData;

import java.util.ArrayList;

public class minerStats extends baseData {

    ArrayList<mWorker> miners;
    double pending;
    double balance;
    String currency;
    double total;

    class mWorker
    {
        String version;
        String password;
        String ID;
        String algo;
        double difficulty;
        double accepted;
        double rejected;

        private void init()
        {
            version = "";
            password = "";
            ID = "";
            algo = "";
            difficulty = 0.0f;
            accepted = 0.0f;
            rejected = 0.0f;
        }

        public mWorker()
        {
            init();
        }

        public String getName()
        {
           // For example, ID rig1, algo x16r, password c=BTC and version 1.0 give "rig1
           // x16r:c=BTC:1.0".
           return String.format("%s %s:%s:%s", ID, algo, password, version);
        }

        public double getDifficulty() {
            return difficulty;
        }

        public double getAccepted() {
            return accepted;
        }

        public double getRejected() {
            return rejected;
        }
    }

    private void init()
    {
        miners = new ArrayList<mWorker>();
        pending = 0.0f;
        balance = 0.0f;
        currency = "AUTOMATIC";
        total = 0.0f;
    }

    public minerStats()
    {
        init();
    }

    public int getWorkerOnline()
    {
        // A null list counts as no online workers.
        if ( miners == null) return 0;
        return miners.size();
    }

    public int getWorkerTotal()
    {
        // Online workers plus dead ones; with 3 online and getWorkerDied at 0, this gives 3.
        return getWorkerOnline()+getWorkerDied();
    }

    public double getBalance()
    {
        return balance;
    }

    public double getPending()
    {
        return pending;
    }

    public String getCurrency()
    {
        // Uses the default locale; a null currency would throw, but init sets one.
        return currency.toUpperCase();
    }

    public int getWorkersSize()
    {
        if ( miners == null) return 0;
        // Same count as getWorkerOnline, also 0 for a null list.
        return miners.size();
    }

    public int getWorkerDied()
    {
        return 0;
    }
}

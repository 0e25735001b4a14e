/*
 * Holds the short account summary that Gson parses from the accounts endpoint: hashrates, worker
 * counts, and a nested stats object with balances and the last share time. Getters fold offline
 * workers into the dead count, scale lastShare by 1000, and return 0 whenever stats is null.
 */
package daldenex.poolmonitor.provider.solopool;

import daldenex.poolmonitor.base.baseData;

public class minerInfoShort extends baseData {

    double currentHashrate;
    double hashrate;
    int workersDead;
    int workersOffline;
    int workersOnline;
    int workersTotal;
    mStats stats;

    private void init(){
        // Default initial value
        currentHashrate      = 0;
        hashrate             = 0;
        workersDead          = 0;
        workersOffline       = 0;
        workersOnline        = 0;
        workersTotal         = 0;
        // Create new object
        stats               = new mStats();
    }

    /**
     * Defaults apply to keys absent from the JSON, because Gson uses a no-argument constructor
     * when the class has one.
     */
    public minerInfoShort(){
        this.init();
    }

    // Feed
    public double getCurrentHashrate() { return currentHashrate; }
    public double getAverageHashrate() { return hashrate; }
    /**
     * Example: 1 dead and 2 offline give 3.
     */
    public int    getWorkersDead()     { return workersDead + workersOffline;   }
    public int    getWorkersOnline()   { return workersOnline;     }
    public int    getWorkersTotal()    { return workersTotal;      }

    public double getBalance() { if(stats == null) { return 0; } return stats.balance; }
    public double getImmature() { if(stats == null) { return 0; } return stats.immature; }
    public double getPaid() { if(stats == null) { return 0; } return stats.paid; }
    /**
     * Example: a lastShare of 60 returns 60000, computed in long.
     */
    public long   getLastShare() { if(stats == null) { return 0; } return stats.lastShare*1000; }

    class mStats{
        double balance;
        double immature;
        double paid;
        long    lastShare;

        private void init(){
            balance     = 0;
            immature    = 0;
            paid        = 0;
            lastShare   = 0;
        }

        public mStats(){
            this.init();
        }

    }
}

/*
 * Models the miner endpoint's JSON: a result object with balances, daily earnings, total hashrate
 * and a performance map of workers keyed by name. Gson builds it through the no-argument
 * constructor. The getters return new empty objects where a nested part is null, so callers can
 * chain them without null checks.
 */
package daldenex.poolmonitor.provider.richpool;

import daldenex.poolmonitor.base.baseData;

import java.util.HashMap;

public class minerStats extends baseData {
    mResult result;


    private void init(){
        this.result = new mResult();
    }

    public minerStats(){
        init();
    }

    public mResult getResult(){
        // A missing result gives a new mResult whose numbers are 0.0 and whose getPerformance
        // supplies an empty worker map.
        return ((this.result==null) ? new mResult() : this.result);
    }

    class mResult {
        double pendingBalance;
        double totalPaid;
        double unpaidBalance;
        double dailyEarn;
        double totalHashRate;
        mPerformance performance;

        private void init(){
            this.pendingBalance     = 0.0;
            this.totalPaid          = 0.0;
            this.unpaidBalance      = 0.0;
            this.dailyEarn          = 0.0;
            this.totalHashRate      = 0.0;
            this.performance        = new mPerformance();
        }

        public double getPendingBalance(){
            return this.pendingBalance;
        }

        public double getTotalPaid(){
            return this.totalPaid;
        }

        public double getUnpaidBalance(){
            return this.unpaidBalance;
        }

        public double getDailyEarn(){
            return this.dailyEarn;
        }

        public double getTotalHashRate(){
            return this.totalHashRate;
        }

        public mPerformance getPerformance(){
            return ((this.performance==null) ? new mPerformance() : this.performance);
        }
    }

    class mPerformance{
        HashMap<String, mWorker> workers;

        private void init(){
            this.workers    = new HashMap<>();
        }

        public mPerformance(){
            init();
        }

        public int getTotalWorkers(){
            // A null worker map counts as zero workers.
            if(this.workers==null) return 0;
            return this.workers.size();
        }

        public HashMap<String, mWorker> getWorkers(){
            return this.workers;
        }
    }

    class mWorker{
        /**
         * The caller uses accept as the worker's hashrate and reject as its invalid-share count.
         */
        double accept;
        double reject;

        private void init(){
            this.accept = 0.0;
            this.reject = 0.0;
        }

        public mWorker(){
            init();
        }
    }
}

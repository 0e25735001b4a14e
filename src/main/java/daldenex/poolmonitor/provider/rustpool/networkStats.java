/*
 * Gson target for the pool's stats endpoint, giving the payout threshold in raw units and a nested
 * countdown. getNextEpoch divides its timeLeft by 60 with integer division, or returns 0 if the
 * countdown is absent.
 */
package daldenex.poolmonitor.provider.rustpool;

import daldenex.poolmonitor.base.baseData;

public class networkStats extends baseData {

    private void init(){
        payThreshold = 0.0;
        nextPowSec = new mNextPowSec();
    }

    public networkStats(){
        init();
    }

    public double getMinimumPayment(){
        return payThreshold;
    }

    public long getNextEpoch(){
        if(nextPowSec == null) return 0;
        return nextPowSec.timeLeft / 60;
    }

    double payThreshold;
    mNextPowSec nextPowSec;

    class mNextPowSec {

        private void init(){
            timeLeft = 0;
        }

        public mNextPowSec(){
            init();
        }

        long timeLeft;
    }
}

/*
 * Models the pool endpoint's JSON as a list of pools, of which only the first is read. Each nested
 * part sets defaults in its constructor, so a field missing from the JSON keeps its default: 0
 * miners, 0 hashrate and a minimum payment of 0.0001.
 */
package daldenex.poolmonitor.provider.richpool;

import daldenex.poolmonitor.base.baseData;

import java.util.ArrayList;

public class poolStats extends baseData {
    ArrayList<mPool> pools;

    private void init(){
        this.pools  = new ArrayList<mPool>();
    }

    public poolStats(){
        init();
    }

    public mPool getPool(){
        // A null or empty list yields a default mPool instead of failing.
        if(this.pools==null) return new mPool();
        else if (this.pools.size()<1) return new mPool();
        return this.pools.get(0);
    }

    class mPool {
        String id;
        mPoolStats poolStats;
        mPaymentProcessing paymentProcessing;

        private void init(){
            id          = "";
            poolStats   = new mPoolStats();
            paymentProcessing  = new mPaymentProcessing();
        }

        public mPool(){
            init();
        }

        public double getMinimumPayout(){
            return this.paymentProcessing.minimumPayment;
        }

        public double getPoolHashrate(){
            return this.poolStats.poolHashrate;
        }

        public int getTotalMiners(){
            return this.poolStats.connectedMiners;
        }
    }

    class mPaymentProcessing{
        double minimumPayment;

        private void init(){
            // This default applies whenever the pool JSON gives no minimum payment, and it becomes
            // the provider's minimum payout.
            this.minimumPayment = 0.0001;
        }

        public mPaymentProcessing(){
            init();
        }
    }

    class mPoolStats{
        int connectedMiners;
        double poolHashrate;
        double Price;

        private void init(){
            connectedMiners     = 0;
            poolHashrate        = 0.0;
            Price               = 0.0;
        }

        public mPoolStats(){
            init();
        }
    }
}

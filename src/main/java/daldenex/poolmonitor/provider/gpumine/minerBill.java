/*
 * Gson target for the pool's bill response: ok marks the payload valid, and data carries the
 * balance, mature balance, a 24-hour reward estimate and the payout list. The constructors build
 * an invalid, empty bill.
 */
package daldenex.poolmonitor.provider.gpumine;

import daldenex.poolmonitor.base.baseData;

import java.util.ArrayList;

public class minerBill extends baseData {

    /**
     * Gson maps JSON keys onto these fields by name, so renaming a field changes which key it
     * reads.
     */
    mData data;
    boolean ok;

    private void init() {
        ok = false;
        data = new mData();
    }

    public minerBill() {
        init();
    }

    @Override
    public boolean isValid() {
        return ok;
    }

    /**
     * Returns 0 when data or its payment list is null, so loops bounded by it run zero times.
     */
    public int getPaymentSize() {
        if (data == null)
            return 0;
        if (data.payments == null)
            return 0;

        return data.payments.size();
    }

    /**
     * No bounds check; the index must be below getPaymentSize.
     */
    public mPayout getPayout(int iValue) {
        return data.payments.get(iValue);
    }

    class mData {

        double balance;
        double matureBalance;
        mCalcReward24h calcReward24h;
        ArrayList<mPayout> payments;

        private void init() {
            balance = 0.0;
            matureBalance = 0.0;
            calcReward24h = new mCalcReward24h();
            payments = new ArrayList<>();
        }

        public mData() {
            init();
        }


        public double getBalance() {
            return balance;
        }

        public double getMatureBalance() {
            return matureBalance;
        }
    }

    class mCalcReward24h {

        double coin;

        private void init() {
            coin = 0;
        }

        public mCalcReward24h() {
            init();
        }

        public double getCoinPerMinute() {
            // For example, 0.0144 coin per day gives 0.0144 / 1440 = 0.00001 per minute.
            return ((coin / 24) / 60);
        }
    }

    class mPayout {

        long time;
        String tx_hash;
        double paid;

        private void init() {
            time = 0;
            tx_hash = "";
            paid = 0.0;
        }

        public mPayout() {
            init();
        }

        public double getAmount() {
            return paid;
        }

        public String getTxHash() {
            return tx_hash;
        }

        public long getPaidOn() {
            // Multiplies the stored time by 1000, so 1500 becomes 1,500,000; apiGpuMine divides
            // payout gaps by 1000 again to get durations.
            return time * 1000;
        }
    }
}

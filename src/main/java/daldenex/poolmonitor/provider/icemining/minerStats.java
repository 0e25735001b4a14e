/*
 * Holds one miner's account figures: balance, unsold amount (read back through getImmature) and
 * total paid, plus lists of workers and payments kept as inner classes. Every field starts at zero
 * or empty in init, so the getters give zeros and empty lists until the fields are filled. Time
 * values are kept in seconds, and the getters scale them to milliseconds.
 */
package daldenex.poolmonitor.provider.icemining;

import daldenex.poolmonitor.base.baseData;
import daldenex.poolmonitor.lib.libConvert;

import java.util.ArrayList;

public class minerStats extends baseData {

    double balance,unsold,total_paid;
    ArrayList<mWorker> workers;
    ArrayList<mPayment> user_payments;


    // Init
    private void init(){
        this.balance=0.0;
        this.unsold=0.0;
        this.total_paid=0.0;
        this.workers= new ArrayList<>();
        this.user_payments=new ArrayList<>();
    }

    // Constructor
    public minerStats(){
        init();
    }


    // get data
    public double getBalance() {
        return this.balance;
    }

    public double getImmature() {
        return this.unsold;
    }

    public double getTotalPaid() {
        return this.total_paid;
    }

    /**
     * Returns the stored list itself, so changes the caller makes to it show up in this object.
     */
    public ArrayList<mWorker> getWorkers() {
        return this.workers;
    }

    public ArrayList<mPayment> getUserPayments() {
        return this.user_payments;
    }

    // class definition
    class mWorker {
        long time,last_share_time;
        String worker,algo,share_per_min;
        double hashrate;

        // Init
        private void init(){
            time=0;
            worker=algo="";
            hashrate=0.0;
            last_share_time=0;
            share_per_min="0";
        }

        // Constructor
        public mWorker(){
            init();
        }

        // get data
        public String getWorker() {
            return worker;
        }

        public double getHashrate() {
            return hashrate;
        }

        public long getLastShareTime(){
            // Converts seconds to milliseconds, so a stored 1700 becomes 1700000.
            return this.last_share_time*1000; // miliSecond 13 digit
        }

        public double getSharePerMinute() {
            // share_per_min is kept as text, starting as "0", and is parsed here with 0.0 passed
            // as the second argument.
            return libConvert.stringToDouble(share_per_min, 0.0);
        }
    }

    class mPayment implements Comparable {
        long time;
        double amount;
        String tx;


        // for quick sort
        @Override
        public int compareTo(Object o) {
            // Subtracts this payment's time from the other's, so a later payment compares as
            // smaller and sorts first: times 100 and 200 give 200-100=100, which places 200 ahead
            // of 100.
            return (int) ((int) ((mPayment) o).time-time);
        }

        // Init
        private void init(){
            this.time=0;
            this.amount=0.0;
            this.tx="";
        }

        // Constructor
        public mPayment(){
            init();
        }

        // get data
        public long getTime() {
            return time*1000; // milisecond 13 digit
        }

        public double getAmount() {
            return amount;
        }

        public String getTx() {
            return this.tx;
        }
    }
}

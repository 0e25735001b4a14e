/*
 * Gson target for the full miner reply, plus parsers for the colon-separated strings it carries in
 * its blocks, payments, history, daily-payment and worker lists. The lists stay raw strings;
 * getPayment, getHistoryHashrate, getPaymentD and miner.getWorker each split one entry by index.
 * An out-of-range index or an entry with too few parts leaves zeros or empty strings instead of
 * throwing. getLastBlockFound must be called to fill lastBlockFound before it is read. The two
 * coin-per-minute methods combine net, pool and info values into an income estimate.
 */
package daldenex.poolmonitor.provider.rplant;

import daldenex.poolmonitor.lib.libConvert;
import daldenex.poolmonitor.lib.libDate;

import java.util.ArrayList;

public class minerStats {

    public mMiner miner;
    public mNet net;
    public mInfo info;
    public mPool pool;
    public mBlock lastBlockFound;

    public ArrayList<String> blocks;
    public ArrayList<String> payments;
    public ArrayList<String> history;
    public ArrayList<String> paymentsD;

    /**
     * Called from the public no-arg constructor, which Gson uses, so sections and lists absent
     * from the JSON stay non-null.
     */
    private void init(){
        miner = new mMiner();
        net = new mNet();
        info = new mInfo();
        pool = new mPool();
        blocks = new ArrayList<>();
        payments = new ArrayList<>();
        history = new ArrayList<>();
        paymentsD = new ArrayList<>();

    }

    /**
     * Height and time come from the first entry. The reward is the last positive reward found
     * while scanning all entries, so rewards 0, 12, 0, 8 give 8. A null or empty list builds the
     * block from an empty string.
     */
    public void getLastBlockFound() {
        if(blocks==null) lastBlockFound = new mBlock("");
        else {
            if(blocks.size()<=0) lastBlockFound = new mBlock("");
            else {
                lastBlockFound = new mBlock(blocks.get(0));
                for(int i=0; i<blocks.size(); i++){
                    mBlock b = new mBlock(blocks.get(i));
                    if(b.reward>0) lastBlockFound.reward = b.reward;

                }
            }
        }



    }

    /**
     * Each call splits the string again and returns a new object.
     */
    public mPayments getPayment(int i) {
        return new mPayments(payments,i);
    }

    public mHistory getHistoryHashrate(int i) {
        return new mHistory(history,i);
    }

    public mPaymentD getPaymentD(int i) {
        return new mPaymentD(paymentsD, i);
    }

    class mBlock {
        long time_found;
        int block_height;
        double reward;
        private void init(){
            time_found = 0;
            block_height = 0;
            reward = 0;
        }

        //"PLSR:found:3102117:2:1585420725:unlocked:49.99";
        public mBlock(String pertime) {
            init();
            // Parts 2, 4 and 6 hold the height, the time in seconds (scaled by 1000 to
            // milliseconds) and the reward; in the sample that gives height 3102117 and reward
            // 49.99. An entry with fewer than 7 parts keeps all zeros.
            String[] arr = pertime.split(":");
            if(arr.length<7) return;
            time_found = libConvert.stringToLong(arr[4],0) * 1000;
            block_height = libConvert.stringToInt(arr[2],0);
            reward = libConvert.stringToDouble(arr[6],0);
        }
    }


    class mPayments {
        long paid_on;
        String tx_hash;
        double amount;
        private void init(){
            paid_on = 0;
            tx_hash = "";
            amount = 0;

        }

        public mPayments(ArrayList<String> list, int id) {
            init();
            if(id>=list.size()) return;
            //1585233360:0.00022867:SyHzDxgbSI
            String[] arr = list.get(id).split(":");
            // The parts are the paid time in seconds, the amount and the transaction hash; fewer
            // than 3 parts leaves the defaults.
            if(arr.length<3) return;
            paid_on = libConvert.stringToLong(arr[0],0);
            amount = libConvert.stringToDouble(arr[1],0);
            tx_hash = arr[2];
        }

        public double getAmount() {
            return amount;
        }

        public String getTxHash() {
            return tx_hash;
        }

        public long getPaidOn() {
            // Stored seconds are returned as milliseconds; apiRplant divides the payment gaps by
            // 1000 to get seconds back.
            return paid_on * 1000;
        }
    }

    class mPaymentD {
        long paymentDate;
        double value;
        private void init(){
            paymentDate = 0;
            value = 0;
        }

        public mPaymentD(ArrayList<String> list, int id) {
            init();
            if(id>=list.size()) return;
            // date (yyyyMMdd):value
            String[] arr = list.get(id).split(":");
            if(arr.length<2) return;
            // The yyyyMMdd date is parsed to milliseconds by libDate; getPaymentDate turns it back
            // into seconds.
            paymentDate = libDate.StringToMiliDate(arr[0],"yyyyMMdd");
            value = libConvert.stringToDouble(arr[1],0);
        }


        public double getValue() {
            return value;
        }

        public long getPaymentDate() {
            return paymentDate / 1000;
        }
    }

    class mHistory {
        long hist_time;
        double hashrate;

        private void init(){
            hist_time = 0;
            hashrate = 0;

        }

        public mHistory(ArrayList<String> list, int id) {
            init();
            if(id>=list.size()) return;

            //1585398000:185680:268435456:0.00048793
            String[] arr = list.get(id).split(":");
            // Four parts are needed: part 0 fills hist_time and part 3 fills hashrate, while parts
            // 1 and 2 are not read.
            if(arr.length<4) return;
            hist_time = libConvert.stringToLong(arr[0],0);
            hashrate = libConvert.stringToDouble(arr[3],0);
        }


        public double getHashrate() {
            return hashrate;
        }

        public long getHist_time() {
            return hist_time;
        }
    }

    class mNet {
        double hr;
        double d;
        String nodes;
        String nb;

        private void init(){
            hr = 0;
            d = 0;
            nodes = "0";
            nb = "";

        }

        public mNet() {
            init();
        }

        public double getHr() {
            return hr;
        }

        public double getD() {
            return d;
        }


        /**
         * nb holds time:amount, and the amount is divided by 10^Div; for example 5000000000 with
         * Div 8 gives 50. Fewer than two parts gives 0.
         */
        public double getBlockReward(double Div) {
            //1585397420:11880013496
            String[] arr = nb.split(":");
            if(arr.length<2) return 0;
            double v = libConvert.stringToDouble(arr[1],0);
            return v / Math.pow(10,Div);
        }
    }

    class mPool {
        double hr;
        int mc;
        int wc;
        double sc;
        int cbe;
        int e24;
        int b24;
        long np;
        int blocks;



        private void init(){
            hr = 0;
            mc = 0;
            wc = 0;
            sc = 0;
            cbe = 0;
            e24 = 0;
            b24 = 0;
            blocks = 0;
            np = 0;

        }

        public double getHr() {
            return hr;
        }
        public int getMc() {
            return mc;
        }

        public  int getWc() {
            return wc;
        }
        public double getSc() {
            return sc;
        }
        public int getCbe() {
            return cbe;
        }
        public int getE24() {
            return e24;
        }
        public int getB24() {
            return b24;
        }
        public int getBlocks() {
            return blocks;
        }

        /**
         * np is stored in seconds and returned in milliseconds.
         */
        public long getNextPayment() {
            return np * 1000;
        }
    }
    class mMiner{
        double hr;
        double totalShares;
        double immature;
        double balance;
        double paid;
        int wc;
        ArrayList<String> workers;

        private void init(){
            hr = 0d;
            totalShares = 0d;
            immature = 0d;
            balance = 0d;
            paid = 0d;
            wc = 0;
            workers = new ArrayList<>();

        }

        public mMiner() {
            init();
        }

        public double getHr() {
            return hr;
        }

        public double getTotalShares() {
            return totalShares;
        }

        public double getImmature() {
            return immature;
        }

        public double getBalance() {
            return balance;
        }

        public double getPaid() {
            return paid;
        }

        public int getWc() {
            return wc;
        }

        public mWorker getWorker(int id) {
            return new mWorker(workers, id);
        }
    }

    class mWorker{
        String workerName;
        double currentHashrate;
        double avgHashrate;

        private void init(){
            workerName = "";
            currentHashrate = 0d;
            avgHashrate = 0d;

        }

        public mWorker(ArrayList<String> a, int id) {
            init();
            if(id>=a.size()) return;
            //"<worker>:62336.76:36920.62759351881:39489.26:3:37394.92"

            String[] arr = a.get(id).split(":");
            // Six parts are required. Part 0 is the name, part 1 the current rate and part 5 the
            // average rate, so the sample gives 62336.76 and 37394.92; parts 2 to 4 are ignored.
            if(arr.length<6) return;



            workerName = arr[0];
            currentHashrate = libConvert.stringToDouble(arr[1],0);
            avgHashrate = libConvert.stringToDouble(arr[5],0);
        }

        public String getWorkerName() {
            return workerName;
        }

        public double getCurrentHashrate() {
            return currentHashrate;
        }

        public double getAvgHashrate() {
            return avgHashrate;
        }
    }
    class mInfo {
        public double getDiv() {
            return div;
        }

        public double getDiv2() {
            return div2;
        }

        String coin;
        String namelong;
        String symbol;
        String algorithm;
        String mature;
        /**
         * div is used as the power-of-ten exponent in net.getBlockReward, not as a divisor itself.
         */
        double div;
        double div2;
        double minimumPayment;
        long paymentInterval;
        mLinks links;
        private void init(){
            coin = "";
            namelong = "";
            symbol = "";
            algorithm = "";
            mature = "";
            div = 0;
            div2 = 0;
            minimumPayment = 0;
            paymentInterval = 0;
            links = new mLinks();
        }

        public mInfo() {
            init();
        }

        public double getMinimumPayment() {
            return minimumPayment;
        }

        public long getPaymentInterval() {
            return paymentInterval;
        }
    }

    class mLinks {
        /**
         * Read into networkBlockTime and used as the per-block seconds in computeCoinPerMin.
         */
        double btime;
        private void init(){
            btime = 0;
        }

        public mLinks() {
            init();
        }

        public double getBtime() {
            return btime;
        }
    }

    public minerStats() {
        init();
    }

    /**
     * Coins per minute: network share times block reward times
     * blocks per day, divided by 1440. Example: 1e6 / 1e9 * 100 * 1440 / 1440 = 0.1. A zero
     * network rate or block time gives Infinity or NaN, not an exception.
     */
    public double computeCoinPerMin(double Hashrate){
        return (Hashrate / net.getHr()) * net.getBlockReward(info.getDiv()) * ((24d * 60*60) / (info.links.getBtime())) / 24d / 60d;
    }

    /**
     * The miner's rate over the pool rate, times the block reward, times b24, then divided by 24
     * and by 60. Example: 1e6 / 1e8 * 50 * 144 / 1440 = 0.05. A zero pool hashrate gives Infinity
     * or NaN.
     */
    public double computeCoinPerMinV1(double Hashrate){
        return (Hashrate / pool.getHr()) * net.getBlockReward(info.getDiv()) * pool.getB24() / 24 / 60;
    }

    /**
     * Accepts every instance, so apiRplant's check passes for any non-null parse.
     */
    public boolean isValid(){
        return true;
    }
}

/*
 * Gson target for the short miner reply read by getWalletStat: one miner object holding hashrate,
 * shares, immature and unpaid balance, and worker count. The constructor creates that object
 * filled with zeros, and isValid accepts every instance.
 */
package daldenex.poolmonitor.provider.rplant;

public class minerInfoShort {

    public mMiner miner;
    private void init(){
        miner = new mMiner();

    }
    class mMiner{
        double hr;
        double totalShares;
        double immature;
        double balance;
        int wc;
        private void init(){
            hr = 0d;
            totalShares = 0d;
            immature = 0d;
            balance = 0d;
            wc = 0;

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

        public int getWc() {
            return wc;
        }
    }

    public minerInfoShort() {
        init();

    }

    public boolean isValid(){
        return true;
    }

}

/*
 * Holds a status flag and a data object whose minute entry carries coins, dollars and bitcoins.
 * Construction builds the whole chain, so data.minute is never null.
 */
package daldenex.poolmonitor.provider.nanopool;

public class minerApproximatedEarning {
    class mEarning {
        public double coins;
        public double dollars;
        public double bitcoins;

        private void init() {
            coins = 0;
            dollars = 0;
            bitcoins = 0;
        }

        public mEarning() {
            init();
        }
    }

    class mData {
        public mEarning minute;

        private void init() {
            minute = new mEarning();
        }

        public mData() {
            init();
        }
    }

    public mData data;
    public boolean status;

    private void init() {
        // status starts false, so isValid reports false until something sets it to true.
        status = false;
        data = new mData();
    }

    public minerApproximatedEarning() {
        init();
    }

    public boolean isValid() {
        return status;
    }
}

/*
 * Block and coin totals, with separate uncle totals, in one data object built by init. A status
 * flag starts false and is returned by isValid.
 */
package daldenex.poolmonitor.provider.nanopool;

public class poolCountBlocks {
    class mData {
        int count;
        double coins;
        int uncle_count;
        double uncle_coins;

        private void init() {
            count = 0;
            coins = 0;
            uncle_count = 0;
            uncle_coins = 0;
        }

        public mData() {
            init();
        }
    }

    public mData data;
    public boolean status;

    private void init() {
        status = false;
        data = new mData();
    }

    public poolCountBlocks() {
        init();
    }

    public boolean isValid() {
        return status;
    }
}

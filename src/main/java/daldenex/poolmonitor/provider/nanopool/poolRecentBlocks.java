/*
 * A list of recent block entries, each with a number, hash, date and value, behind a status flag
 * that starts false and is returned by isValid. The list starts empty.
 */
package daldenex.poolmonitor.provider.nanopool;

import java.util.ArrayList;

public class poolRecentBlocks {
    class mRecentBlock {
        long block_number;
        String hash;
        long date;
        double value;

        private void init() {
            block_number = 0;
            hash = "";
            date = 0;
            value = 0;
        }

        public mRecentBlock() {
            init();
        }
    }

    public ArrayList<mRecentBlock> data;
    public boolean status;

    private void init() {
        status = false;
        data = new ArrayList<>();
    }

    public poolRecentBlocks() {
        init();
    }

    public boolean isValid() {
        return status;
    }
}

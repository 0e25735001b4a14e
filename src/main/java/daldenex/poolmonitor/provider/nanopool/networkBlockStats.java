/*
 * A list of entries with date, difficulty and block_time, behind a status flag that starts false
 * and is returned by isValid. The list starts empty.
 */
package daldenex.poolmonitor.provider.nanopool;

import java.util.ArrayList;

public class networkBlockStats {
    class mBlockStats {
        long date;
        double difficulty;
        double block_time;

        private void init() {
            date = 0;
            difficulty = 0;
            block_time = 0;
        }

        public mBlockStats() {
            init();
        }
    }

    public ArrayList<mBlockStats> data;
    public boolean status;

    private void init() {
        status = false;
        data = new ArrayList<>();
    }

    public networkBlockStats() {
        init();
    }

    public boolean isValid() {
        return status;
    }
}

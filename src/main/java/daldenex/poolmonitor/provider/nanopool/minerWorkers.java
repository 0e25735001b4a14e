/*
 * Holds a worker list and the count and offline totals in one data object, plus a status flag.
 * init builds data and its empty list, so neither is null. isValid returns status, which starts
 * false.
 */
package daldenex.poolmonitor.provider.nanopool;

import java.util.ArrayList;

public class minerWorkers {
    class mWorkers {
        public int uid;
        public String id;
        /**
         * hashrate is a string that starts empty, while reported is a number.
         */
        public String hashrate;
        public long lastshare;
        public double last_share_minutes;
        public int rating;
        public double reported;

        private void init() {
            uid = 0;
            id = "";
            hashrate = "";
            lastshare = 0;
            last_share_minutes = 0;
            rating = 0;
            reported = 0;
        }

        public mWorkers() {
            init();
        }
    }

    class mData {
        public ArrayList<mWorkers> workers;
        public int count;
        public int offline;

        private void init() {
            workers = new ArrayList<>();
            count = 0;
            offline = 0;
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

    public minerWorkers() {
        init();
    }

    public boolean isValid() {
        return status;
    }
}

/*
 * A list of worker-name and hashrate pairs behind a status flag that starts false and is returned
 * by isValid. The list starts empty rather than null.
 */
package daldenex.poolmonitor.provider.nanopool;

import java.util.ArrayList;

public class minerAvgHashrateWorkers {
    class mAvgHashrate {
        public String worker;
        public double hashrate;

        private void init() {
            worker = "";
            hashrate = 0;
        }

        public mAvgHashrate() {
            init();
        }
    }

    public ArrayList<mAvgHashrate> data;
    public boolean status;

    private void init() {
        status = false;
        data = new ArrayList<>();
    }

    public minerAvgHashrateWorkers() {
        init();
    }

    public boolean isValid() {
        return status;
    }
}

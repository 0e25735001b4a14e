/*
 * Holds a list of mWorker entries that starts empty; mWorker declares no members, and isValid
 * always reports true.
 */
package daldenex.poolmonitor.provider.minexmr;

import java.util.ArrayList;

public class minerStats {
    class mWorker {

    }

    public ArrayList<mWorker> workers;

    private void init() {
        workers = new ArrayList<>();
    }

    public minerStats() {
        init();
    }

    public boolean isValid() {
        return true;
    }
}

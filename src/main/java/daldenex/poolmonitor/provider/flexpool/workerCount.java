/*
 * Holds the numbers of online and offline workers in a nested result where each starts at 0.
 * isValid reports true without checking them.
 */
package daldenex.poolmonitor.provider.flexpool;

public class workerCount {

    mResult result;

    private void init() {
        this.result = new mResult();
    }

    public workerCount() {
        this.init();
    }

    public int getWorkerOnline() {
        return this.result.online;
    }

    public int getWorkeroffline() {
        return this.result.offline;
    }

    public boolean isValid() {
        return true;
    }

    class mResult {
        int offline;
        int online;

        private void init() {
            this.offline = 0;
            this.online = 0;
        }

        public mResult() {
            this.init();
        }
    }

}

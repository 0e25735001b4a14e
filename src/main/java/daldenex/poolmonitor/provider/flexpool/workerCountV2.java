/*
 * V2 form of the worker counts. The same getters read workersOnline and workersOffline from a
 * nested result, which the constructor creates with both at 0.
 */
package daldenex.poolmonitor.provider.flexpool;

import daldenex.poolmonitor.base.baseData;

public class workerCountV2 extends baseData {

    mResult result;

    private void init() {
        this.result = new mResult();
    }

    public workerCountV2() {
        this.init();
    }

    public int getWorkerOnline() {
        return this.result.workersOnline;
    }

    public int getWorkeroffline() {
        return this.result.workersOffline;
    }

    class mResult {
        int workersOffline;
        int workersOnline;

        private void init() {
            this.workersOffline = 0;
            this.workersOnline = 0;
        }

        public mResult() {
            this.init();
        }
    }

}

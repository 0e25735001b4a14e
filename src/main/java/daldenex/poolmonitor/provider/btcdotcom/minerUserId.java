/*
 * Wraps a single numeric user id, reported as -1 when it is absent.
 */
package daldenex.poolmonitor.provider.btcdotcom;

import daldenex.poolmonitor.base.baseData;

public class minerUserId extends baseData {
    mData data;

    private void init() {
        data = new mData();
    }

    public minerUserId() {init();}

    /**
     * -1 covers both a null data object and a puid that was never set.
     */
    public int getPUID() {
        if (data == null) return -1;
        return data.puid;
    }

    class mData {
        int puid;

        private void init() {
            puid = -1;
        }

        public mData() {init();}
    }
}

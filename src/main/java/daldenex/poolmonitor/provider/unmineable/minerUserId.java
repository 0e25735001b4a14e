/*
 * Holds a user lookup result: a uuid and a balance behind a success flag. Both getters fall back
 * to "" or 0 when data is null.
 */
package daldenex.poolmonitor.provider.unmineable;

import daldenex.poolmonitor.base.baseData;

public class minerUserId extends baseData {

    boolean success;
    mData data;

    private void init() {
        success = false;
        data = new mData();
    }

    public minerUserId() {
        init();
    }

    @Override
    public boolean isValid() {
        return success;
    }

    public double getBalance() {
        if (data == null ) return 0;
        // Unlike the sibling result classes, the balance here is already a double, so no
        // conversion from text is done.
        return data.balance;
    }

    public String getUuid() {
        if (data == null ) return "";
        return data.uuid;
    }

    class mData {
        String uuid;
        double balance, balance_payable;

        private void init() {
            balance = 0;
            balance_payable = 0;
            uuid = "";
        }

        public mData() {
            init();
        }
    }
}

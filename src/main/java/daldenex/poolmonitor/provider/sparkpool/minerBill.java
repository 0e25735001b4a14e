/*
 * Gson target for the bill stats reply. The constructor sets code to 200 and creates a data
 * object, so a body missing those fields parses as valid.
 */
package daldenex.poolmonitor.provider.sparkpool;

public class minerBill {
    class mData
    {
        double balance;
        double penddingBalance;
        String lastPayTime;

        private void init() {
            balance = 0;
            penddingBalance = 0;
            lastPayTime = "";
        }
        public mData() {
            init();
        }

        public double getBalance() {

            return balance;

        }

        public double getPenddingBalance() {
            return penddingBalance;
        }
    }
    public int code=200;
    public mData data;

    private void init()
    {
        code = 200;
        data = new mData();
    }

    public minerBill() {
        init();
    }

    /**
     * Only code 200 passes, and callers skip parsing for any other code.
     */
    public boolean isValid() {
        return code == 200;
    }
}

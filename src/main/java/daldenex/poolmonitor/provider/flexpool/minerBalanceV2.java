/*
 * Wraps a miner balance result that holds balance, counter value and price, all 0 by default. Only
 * the balance is exposed, read from the result that the constructor creates.
 */
package daldenex.poolmonitor.provider.flexpool;

import daldenex.poolmonitor.base.baseData;

public class minerBalanceV2 extends baseData {

    mResult result;

    private void init() {
        this.result = new mResult();
    }

    public minerBalanceV2() {
        this.init();
    }

    public double getMinerBalance() {
        return this.result.balance;
    }

    class mResult {
        double balance;
        double balanceCountervalue;
        double price;

        private void init() {
            this.balance = 0;
            this.balanceCountervalue = 0;
            this.price = 0;
        }

        public mResult() {
            this.init();
        }
    }

}

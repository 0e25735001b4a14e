/*
 * Holds a miner's total paid and unpaid amounts as doubles; isValid() is always true.
 */
package daldenex.poolmonitor.provider.hiveon;

public class statsMinerBillingAcc {
    private double totalPaid;
    private double totalUnpaid;
    //////////////////////////////////////////////////////////////////////////////////////////////
//{"items":[{"totalPaid":0,"totalUnpaid":0,"currency":"ETH"},{"totalPaid":0.0001,"totalUnpaid":0,"currency":"ZIL"}]}

    public statsMinerBillingAcc() {
        init();
    }

    private void init() {
        totalPaid = 0;
        totalUnpaid = 0;
    }

    public double getTotalPaid() {
        return totalPaid;
    }

    public double getTotalUnPaid() {
        return totalUnpaid;
    }

    /**
     * Returns true even when both totals are still at their default of 0.
     */
    public boolean isValid(){
        return true;
    }
}

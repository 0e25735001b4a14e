/*
 * Gson target for the miner settings response. Only minPayment is read, and a missing value stays
 * 0.0, which triggers the pool default.
 */
package daldenex.poolmonitor.provider.luckpool;

import daldenex.poolmonitor.base.baseData;

public class minerMinPayout extends baseData {
	double minPayment;
	double stake;
	String minerIP;

	private void init() {
		minPayment = 0.0;
		stake = 0.0;
		minerIP = "";
	}

	public minerMinPayout() {
		init();
	}

	public double getMinPayment(){
		return minPayment;
	}

}

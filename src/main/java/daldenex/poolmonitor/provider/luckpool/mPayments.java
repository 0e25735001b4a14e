/*
 * Parses one payment string of the form paidOn:txHash:amount into typed fields. Input that is
 * missing or too short leaves the defaults 0, "" and 0.
 */
package daldenex.poolmonitor.provider.luckpool;

import daldenex.poolmonitor.base.baseData;
import daldenex.poolmonitor.lib.libConvert;

import java.util.ArrayList;

public class mPayments extends baseData {
	long paid_on;
	String tx_hash;
	double amount;

	private void init() {
		paid_on = 0;
		tx_hash = "";
		amount = 0;
	}

	public mPayments() {
		init();
	}

	public mPayments(ArrayList<String> data, int idx) {
		init();
		//format: paidOn:txHash:amount

		if (idx >= data.size()) {
			return;
		}
		// Example: "5000:ab12:2.5" gives paid_on 5000, tx_hash "ab12" and amount 2.5; "5000:ab12"
		// has only two parts and keeps the defaults.
		String[] value_string = data.get(idx).split(":");
		if (value_string.length < 3) {
			return;
		}
		// 0 and 0.0 are passed as the fallbacks for text that cannot be parsed.
		paid_on = libConvert.stringToLong(value_string[0], 0);
		amount = libConvert.stringToDouble(value_string[2], 0.0);
		tx_hash = value_string[1];
	}

	public double getAmount(){
		return amount;
	}

	public String getTxHash(){
		return tx_hash;
	}

	public long getPaidOn(){
		return paid_on;
	}

}

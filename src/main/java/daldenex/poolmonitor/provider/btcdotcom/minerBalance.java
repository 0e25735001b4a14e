/*
 * Holds one earnings reply whose amounts arrive as strings and converts each to a double when
 * read.
 */
package daldenex.poolmonitor.provider.btcdotcom;

import daldenex.poolmonitor.base.baseData;
import daldenex.poolmonitor.lib.libConvert;

public class minerBalance extends baseData {

	/**
	 * Filled by init so that, when the reply lacks a data object, each getter parses the "0.0"
	 * defaults.
	 */
	mData data;
	
	private void init() {
		data = new mData();
	}
	
	public minerBalance() {
		init();
	}

	public double getTotalPaid() {
		return libConvert.stringToDouble(data.total_paid, 0);
	}
	
	public double getUnpaid() {
		return libConvert.stringToDouble(data.unpaid, 0);
	}
	
	public double getEarningToday() {
		return libConvert.stringToDouble(data.earnings_today, 0);
	}
	
	class mData {
		String total_paid, unpaid, earnings_today;
		
		private void init() {
			total_paid = "0.0";
			unpaid = "0.0";
			earnings_today = "0.0";
		}
		
		public mData() {
			init();
		}
	}
	
}

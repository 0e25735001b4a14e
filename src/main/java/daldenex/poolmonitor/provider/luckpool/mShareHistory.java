/*
 * Parses one earnings string of the form time:hash:share. The middle field is ignored, and the
 * time, stored in milliseconds, is returned in seconds.
 */
package daldenex.poolmonitor.provider.luckpool;

import daldenex.poolmonitor.lib.libConvert;

import java.util.ArrayList;

public class mShareHistory implements Comparable {
	long time;
	double share;

	//implement comparable interface
	@Override
	public int compareTo(Object compare) {
		int compareAge = (int) ((mShareHistory) compare).getTime();
		return (int) (this.getTime() - compareAge);
	}

	private void init() {
		time = 0;
		share = 0;
	}

	public mShareHistory(ArrayList<String> data, int idx) {
		init();
		//format: time:hash:share

		if (idx >= data.size()) {
			return;
		}
		String[] value_string = data.get(idx).split(":");
		// With fewer than three parts, both time and share stay 0.
		if (value_string.length < 3) {
			return;
		}
		time = libConvert.stringToLong(value_string[0], 0);
		share = libConvert.stringToDouble(value_string[2], 0.0);
	}

	public long getTime(){
		// Integer division drops the milliseconds; e.g. a stored time of 90500 returns 90.
		return (long) (time / 1000);
	}

	public double getShare(){
		return share;
	}

}

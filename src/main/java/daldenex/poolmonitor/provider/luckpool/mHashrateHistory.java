/*
 * Holds one Gson-parsed hashrate history point stored as a list of numbers: index 0 is the time in
 * seconds, 1 the current hashrate and 2 the average. Sorting is by ascending time.
 */
package daldenex.poolmonitor.provider.luckpool;

import java.util.ArrayList;

public class mHashrateHistory implements Comparable {
	// field name is matched by Gson against the JSON response
	ArrayList<Double> a;

	//implement comparable interface
	@Override
	public int compareTo(Object compare) {
		int compareAge = (int) ((mHashrateHistory) compare).getTime();
		// Both times are narrowed to int before subtracting; a negative result puts this point
		// earlier.
		return (int) (this.getTime() - compareAge);
	}

	private void init() {
		a = new ArrayList<>();
	}

	public mHashrateHistory() {
		init();
	}

	public long getTime(){
		// Throws if the parsed list is shorter than needed; the caller's catch block handles that.
		return (long) a.get(0).doubleValue();
	}

	public double getCurrentHashrate(){
		return a.get(1).doubleValue();
	}

	public double getAverageHashrate(){
		return a.get(2).doubleValue();
	}

}

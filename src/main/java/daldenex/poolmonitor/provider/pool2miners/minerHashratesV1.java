/*
 * Holds a decoded hashrate series in the list actual, each point pairing a time x with a hashrate
 * y.
 */
package daldenex.poolmonitor.provider.pool2miners;

import daldenex.poolmonitor.base.baseData;

import java.util.ArrayList;
import java.util.Collections;

public class minerHashratesV1 extends baseData {
  /****************** global variable *****************************************/
  ArrayList<mMinerCharts> actual; 

  /****************** global class and function zone ***************************/
  class mMinerCharts implements Comparable {
    long x;
    double y;
      
    private void init() {
      x = 0; 
      y = 0d;
    }
    
    public mMinerCharts() {
      init();
    }

    /**
     * Orders points by x ascending, so a sort puts the earliest time first.
     */
    @Override
    public int compareTo(Object obj) {
      mMinerCharts mChart = (mMinerCharts) obj;
      long x_obj = mChart.x;
       
      return Long.compare(x, x_obj);
    }
    
    public long getX() {
      return x;
    }
    
    public double getY() {
      return y;
    }
  }
  
  private void init() {
    actual = new ArrayList<>();
  }
  
  /*****************initialization zone *****************************************/
  public minerHashratesV1() {
    this.init();
  }
  
  /**
   * Returns 0 for a null or empty list; otherwise it sorts actual by time in place, so getData
   * reads points in time order only after this call.
   */
  public int getDataSize() {
    if (actual == null) return 0;
    if (actual.size() == 0) return 0;
    
    Collections.sort(actual);
    
    return (actual.size());
  }
  
  public mMinerCharts getData(int idx) {
    return (actual.get(idx));
  }
}

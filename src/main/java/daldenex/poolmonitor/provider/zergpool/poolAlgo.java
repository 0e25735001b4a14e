/*
 * Holds one pool algorithm's name, hashrate, worker count and a factor stored as a string.
 * getHashrateFactor parses that string through libConvert, passing 1.0, the same value init sets.
 */
package daldenex.poolmonitor.provider.zergpool;

import daldenex.poolmonitor.lib.libConvert;

@SuppressWarnings("unused")
public class poolAlgo {
  String name;
  double hashrate;
  int workers;
  String mbtc_mh_factor;

  private void init(){
    name="";
    hashrate=0.0;
    workers=0;
    mbtc_mh_factor="1.0";
  }

  public poolAlgo(){
    init();
  }

  public double getHashrateFactor(){ return libConvert.stringToDouble(mbtc_mh_factor,1.0); }

}

/*
 * Holds one coin's pool and network figures. Difficulty, block time and last block are kept as
 * strings and parsed by their getters through libConvert, passing 0.0, 0.0 and -1. These match the
 * values init sets. getMiners always returns -1, so this type never supplies a miner count.
 */
package daldenex.poolmonitor.provider.zergpool;

import daldenex.poolmonitor.lib.libConvert;

@SuppressWarnings("unused")
public class poolCoin {
  String algo;
  String name;
  String symbol;
  String lastblock;
  String blocktime;
  double network_hashrate;
  String difficulty;
  double hashrate;
  double reward;
  int workers;

  private void init(){
    algo="";
    name="";
    difficulty="0.0";
    workers=0;
    hashrate=0.0;
    network_hashrate=0.0;
    reward=0.0;
    lastblock="-1";
    blocktime="0.0";
    symbol="";
  }
  public poolCoin(){
    init();
  }

  public double getNetworkDifficulty(){ return libConvert.stringToDouble(difficulty,0.0); }

  public double getNetworkHashrate(){ return network_hashrate; }

  public double getCoinBlockTime(){ return libConvert.stringToDouble(blocktime,0.0); }
  
  public double getPoolHashrate(){ return hashrate; }
  
  public int getWorkers(){ return workers; }
  
  public double getBlockReward(){ return reward; }
  
  public int getLastBlock(){ return libConvert.stringToInt(lastblock,-1); }

  /**
   * -1 marks a miner count that this type does not carry.
   */
  public int getMiners() { return -1; }
}

/*
 * Holds one coin's statistics with zeroed defaults and derives coin output per minute from the
 * reward.
 */
package daldenex.poolmonitor.cryptolib;

public class mMinerStat {
    String id;
    String coin;
    String name;
    String type;
    String algorithm;
    double network_hashrate;
    double difficulty;
    double reward;
    String reward_unit;
    double reward_block;
    double price;
    double volume;
    /**
     * No setters are shown, so these package-private fields keep their init values unless code in
     * the same package assigns them.
     */
    long updated;

    public double getNetworkHashrate() {
        return network_hashrate;
    }

    public double getNetworkDifficulty() {
        return difficulty;
    }

    public double getBlockReward() {
        return reward_block;
    }

    public double getVolume() { return volume; }

    private void init() {
        id = "";
        coin = "";
        name = "";
        type = "";
        algorithm = "";
        network_hashrate = 0.0;
        difficulty = 0.0;
        reward = 0.0;
        reward_unit = "";
        reward_block = 0.0;
        price = 0.0;
        volume = 0.0;
        updated = 0;
    }

    public mMinerStat() {
        init();
    }

    /**
     * The multiplication by 24 and the division by 24 cancel, so the result is reward times
     * hashrate divided by 60. With reward 0.5 and hashrate 120, this is 1440, then 60, then 1.
     */
    public double computeCoinPerMin(double hashrate_per_sec) {
        return ((reward * hashrate_per_sec * 24) / 24) / 60;
    }
}

/*
 * Holds the pool's block list, where each block has a hash, number, difficulty, timestamp, round
 * time, luck and total rewards. getBlockData never returns null. A missing result, a missing list
 * or an index past the end all yield a new zeroed mData, which is not stored.
 */
package daldenex.poolmonitor.provider.flexpool;

import java.util.ArrayList;

public class poolBlocks {

    mResult result;

    private void init() {
        this.result = new mResult();
    }

    public poolBlocks() {
        this.init();
    }

    /**
     * With three blocks, idx 0 to 2 return stored entries. idx 3 returns an mData whose number,
     * timestamp and total rewards are 0. A negative idx passes the size check, reaches
     * ArrayList.get and throws.
     */
    public mData getBlockData(int idx) {
        if (this.result == null) {
            return new mData();
        }

        if (this.result.data == null) {
            return new mData();
        }

        if (this.result.data.size() <= idx) {
            return new mData();
        }

        return this.result.data.get(idx);
    }

    public boolean isValid() {
        return true;
    }

    class mResult {
        ArrayList<mData> data;

        private void init() {
            this.data = new ArrayList<>();
        }

        public mResult() {
            this.init();
        }
    }

    class mData {
        String hash;
        int number;
        double difficulty;
        long timestamp;
        double round_time;
        double luck;
        double total_rewards;

        private void init() {
            this.hash = "";
            this.number = 0;
            this.difficulty = 0;
            this.timestamp = 0;
            this.round_time = 0;
            this.luck = 0;
            this.total_rewards = 0;
        }

        public mData() {
            this.init();
        }

        public int getNumber() {
            return this.number;
        }

        public long getTimestamp() {
            return this.timestamp * 1000;   // Convert to miliseconds
        }

        public double getTotalRewards() {
            return this.total_rewards;
        }
    }

}

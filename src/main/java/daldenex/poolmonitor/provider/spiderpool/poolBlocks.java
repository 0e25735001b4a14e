/*
 * Holds pool blocks in data and exposes only the first entry, through getLastBlock.
 */
package daldenex.poolmonitor.provider.spiderpool;

import daldenex.poolmonitor.base.baseData;

import java.util.ArrayList;

public class poolBlocks extends baseData {
    ArrayList<mBlock> data;

    private void init() {
        data = new ArrayList<mBlock>();
    }

    public poolBlocks() {
        init();
    }

    class mBlock {
        int blockHeight;
        long blockTime;
        double blockReward;

        private void init() {
            blockHeight = -1;
            blockTime = 0;
            blockReward = 0.0;
        }

        public mBlock() {
            init();
        }

        public int getBlockHeight() {
            return blockHeight;
        }

        public long getBlockTime() {
            return blockTime;
        }

        public double getBlockReward() {
            return blockReward;
        }

    }

    public mBlock getLastBlock() {
        // A null or empty list yields a new mBlock with height -1, time 0 and reward 0.0. The
        // empty case therefore returns an object rather than null, and callers can test for height
        // -1.
        if (data == null)
            return new mBlock();
        if (data.size() < 1)
            return new mBlock();
        return data.get(0);
    }
}

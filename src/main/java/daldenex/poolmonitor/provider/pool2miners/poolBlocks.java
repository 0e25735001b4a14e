/*
 * Groups a pool's blocks into candidate, immature and matured lists, each paired with a total
 * count, all empty and zero after construction. isValid is true when the three totals do not sum
 * to zero, and getLastBlock checks the lists in that order.
 */
package daldenex.poolmonitor.provider.pool2miners;

import java.util.ArrayList;

public class poolBlocks {
    public ArrayList<mBlock> candidates = null;
    public ArrayList<mBlock> immature = null;
    public ArrayList<mBlock> matured = null;
    public int candidatesTotal = 0;
    public int immatureTotal = 0;
    public int maturedTotal = 0;

    private void init () {
        candidates = new ArrayList<>();
        immature = new ArrayList<>();
        matured = new ArrayList<>();
        candidatesTotal = 0;
        immatureTotal = 0;
        maturedTotal = 0;
    }

    public poolBlocks () {
        this.init();
    }

    public boolean isValid () {
        return (candidatesTotal + immatureTotal + maturedTotal) != 0;
    }

    /**
     * Chooses a list by its total, not its size, so a positive total with an empty list throws
     * IndexOutOfBoundsException. When all totals are zero, it returns a new block with zero
     * height, timestamp and difficulty.
     */
    public mBlock getLastBlock () {
        if (candidatesTotal > 0) {
            return candidates.get(0);
        }
        if (immatureTotal > 0) {
            return immature.get(0);
        }
        if (maturedTotal > 0) {
            return matured.get(0);
        }
        return new mBlock();
    }

    class mBlock {
        public long height = 0;
        public long timestamp = 0;
        public double difficulty = 0.0;
        private void init () {
            height = 0;
            timestamp = 0;
            difficulty = 0.0;
        }
    }
}

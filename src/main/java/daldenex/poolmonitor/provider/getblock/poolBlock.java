/*
 * Gson model of one mined block, holding its height, effort and created time, with blockHeight
 * defaulting to -1 when the JSON lacks it. getBlockTime parses created with the shared getblock
 * date pattern.
 */
package daldenex.poolmonitor.provider.getblock;

import daldenex.poolmonitor.lib.libDate;

public class poolBlock {
    int blockHeight;
    double effort;
    String created;

    private void init() {
        blockHeight = -1;
        effort = 0;
        created = "";
    }

    public poolBlock() {
        init();
    }


    public int getBlockHeight() {
        return blockHeight;
    }

    public double getEffort() {
        return effort;
    }

    public long getBlockTime() {
        return libDate.fromISO8601UTC(created, apiGetblock.GETBLOCK_WORKER_UTC_DATE_FORMAT);
    }
}

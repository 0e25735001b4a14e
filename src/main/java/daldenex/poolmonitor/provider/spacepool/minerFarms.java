/*
 * A Gson model for the per-miner farm response: top-level fields hold the balance, plot estimates
 * and minimum payout, while extraStatsJSON carries a further JSON document as text. The
 * no-argument constructor sets defaults, which Gson keeps for any field missing from the response.
 * parseExtraStatsJSON decodes that text into statsJSON and sorts its space entries by date. The
 * space-list getters read statsJSON, so they reflect the response only after that call.
 */
package daldenex.poolmonitor.provider.spacepool;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import daldenex.poolmonitor.base.baseData;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;

public class minerFarms extends baseData {
    double unpaidBalanceInXCH;
    String extraStatsJSON;
    int blocksFound;
    double estimatedPlotSizeTiB;
    int estimatedPlots;
    double lastRoundShare;
    String joinDateTimeUtc;
    int lastDifficulty;
    String accountDisplayName;
    int rank;
    double minPayoutBalanceInXCH;
    double totalPoints;
    double pendingPoints;
    double globalPendingPoints;
    mExtraStatsJSON statsJSON;

    private void init() {
        unpaidBalanceInXCH = 0.0;
        blocksFound = 0;
        estimatedPlotSizeTiB = 0.0;
        estimatedPlots = 0;

        lastRoundShare = 0.0;
        joinDateTimeUtc = "";
        extraStatsJSON = "";
        lastDifficulty = 0;
        accountDisplayName = "";
        rank = -1;
        // This default minimum payout of 0.01 applies whenever the response omits the field.
        minPayoutBalanceInXCH = 0.01;
        totalPoints = 0.0;
        pendingPoints = 0.0;
        globalPendingPoints = 0.0;
        statsJSON = new mExtraStatsJSON();
    }

    public minerFarms() {
        init();
    }

    public void parseExtraStatsJSON() {
        String rawJSON = extraStatsJSON.replaceAll("\\\"", "\"");
        Gson json = new Gson();
        Type _type = new TypeToken<mExtraStatsJSON>() {
        }.getType();
        // A null result from Gson is replaced with an empty mExtraStatsJSON so the getters need no
        // null checks; malformed text throws to the caller.
        statsJSON = json.fromJson(rawJSON, _type);
        if (statsJSON == null) {
            statsJSON = new mExtraStatsJSON();
        }
        // Sorting ascending by date makes the last element the newest, which getLastSpace relies
        // on.
        if (statsJSON.isSpaceExist()) {
            Collections.sort(statsJSON.space);
        }
    }

    public double getBalance() {
        return unpaidBalanceInXCH;
    }

    public double getCurrentHashrate() {
        // Converts the TiB estimate to bytes, e.g. 2 TiB gives 2,199,023,255,552.
        return (estimatedPlotSizeTiB * apiSpacePool.TiByte);
    }

    public long getWorkerLatestShare() {
        return statsJSON.getLastSpace().getDate();
    }

    public mSpace getLatestSpace() {
        return statsJSON.getLastSpace();
    }

    public double getMinPayout() {
        return minPayoutBalanceInXCH;
    }

    public ArrayList<mSpace> getChartHashrate() {
        return statsJSON.space;
    }

    class mExtraStatsJSON {
        ArrayList<mSpace> space;
        String version;

        private void init() {
            version = "0";
            space = new ArrayList<>();
        }

        public mExtraStatsJSON() {
            init();
        }

        public boolean isSpaceExist() {
            if (space == null) {
                return false;
            }

            return (space.size() > 0);
        }

        public int getTotalSpace() {
            if (!isSpaceExist()) {
                return 0;
            }

            return space.size();
        }

        public mSpace getSpace(int pos) {
            return space.get(pos);
        }

        public mSpace getLastSpace() {
            int size_space = getTotalSpace();
            if (size_space == 0) {
                // With no entries, a new mSpace of date 0 and size 0 is returned instead of
                // throwing.
                return new mSpace();
            }

            return getSpace(size_space - 1);
        }
    }

    class mSpace implements Comparable {
        long date;
        double tib;

        private void init() {
            date = 0;
            tib = 0.0;
        }

        public mSpace() {
            init();
        }

        public long getDate() {
            return date;
        }

        /**
         * For example, 1.5 TiB × 1,099,511,627,776 gives 1,649,267,441,664.
         */
        public double getSizeInBytes() {
            return (tib * apiSpacePool.TiByte);
        }

        @Override
        public int compareTo(Object o) {
            mSpace target = (mSpace) o;
            // Orders entries ascending by date, using the difference cast to int.
            return (int) (date - target.date);
        }
    }
}

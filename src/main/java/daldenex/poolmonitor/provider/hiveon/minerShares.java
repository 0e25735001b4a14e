/*
 * Holds a list of share-status records; sortData orders them in place by their lastShareDt text
 * through mSharesStatusStats.compareTo.
 */
package daldenex.poolmonitor.provider.hiveon;

import java.util.ArrayList;
import java.util.Collections;

public class minerShares {
    //{"items":[{"invalidCount":"0","lastShareDt":"2021-12-06T16:35:57Z","staleCount":"0","validCount":"71803"}
    private ArrayList<mSharesStatusStats> items;

    private void init() {
        items = new ArrayList<>();
    }

    public minerShares() {
        init();
    }

    public boolean isValid() {
        return true;
    }

    public int getItemSize() {
        if (items == null) return 0;
        return items.size();
    }

    public mSharesStatusStats getItem(int index) {
        // Throws IndexOutOfBoundsException for an index outside the list, so stay below
        // getItemSize().
        return items.get(index);
    }

    public void sortData() {
        Collections.sort(items);
    }
}

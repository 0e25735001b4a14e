package daldenex.poolmonitor.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import daldenex.poolmonitor.model.mPools;

import java.util.ArrayList;

/**
 * Spinner of pool group names, in the order of the given list, so a position indexes that list.
 */
public class adapterPools extends ArrayAdapter<String> {

    public adapterPools(Context context, ArrayList<mPools> pools) {
        super(context, android.R.layout.simple_spinner_item);
        setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        for (mPools item : pools) add(item.getPoolName());
    }
}

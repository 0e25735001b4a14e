package daldenex.poolmonitor.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import daldenex.poolmonitor.model.mPool;

import java.util.ArrayList;

/**
 * Spinner of one pool group's coins by name, in the order of the given list, so a position indexes
 * that list.
 */
public class adapterPool extends ArrayAdapter<String> {

    public adapterPool(Context context, ArrayList<mPool> pool) {
        super(context, android.R.layout.simple_spinner_item);
        setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        for (mPool item : pool) add(item.getCryptoName());
    }
}

package daldenex.poolmonitor.exchanges;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.ArrayList;

/**
 * Spinner of currencies as "KEY - Country", in the order of the given list, so a position indexes
 * that list.
 */
public class adapterMoney extends ArrayAdapter<String> {

    public adapterMoney(Context context, ArrayList<mMoney> money) {
        super(context, android.R.layout.simple_spinner_item);
        setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        for (mMoney item : money) add(item.moneyKey + " - " + item.moneyCountry);
    }
}

/*
 * Parses an earnings chart reply into time-value points. The reply must be a JSON array whose
 * first element is an array of [time string, value] pairs; any other shape leaves the list empty.
 * getTotalData sorts the points by time, so it must be called before getData to read them in
 * order.
 */
package daldenex.poolmonitor.provider.zergpool;

import daldenex.poolmonitor.base.baseData;
import daldenex.poolmonitor.lib.jsonParse;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;

public class minerEarnings extends baseData
{

    ArrayList<minerChartData> datas = new ArrayList<>();

    public minerEarnings(String rawData)
    {
        JSONArray arrData = jsonParse.str2JsonArray(rawData,new JSONArray());
        if (arrData.length() < 1)
        {
            return;
        }

        JSONArray arrActualData = jsonParse.getValueJsonArray(arrData,0,new JSONArray());
        if (arrActualData.length() < 1)
        {
            return;
        }

        String dTime;
        float dValue;

        JSONArray arrChartData;
        int idx, size = arrActualData.length();
        for (idx = 0; idx < size; idx++)
        {
            arrChartData = jsonParse.getValueJsonArray(arrActualData,idx,new JSONArray());
            // Entries with fewer than two items or with a blank time are skipped instead of
            // failing the whole parse.
            if (arrChartData.length() < 2)
            {
                continue;
            }

            dTime = jsonParse.getValue(arrChartData,0,"");
            // The value is read as a float and then widened to double in minerChartData.
            dValue = jsonParse.getValue(arrChartData,1,(float) 0);

            if (dTime.trim().isEmpty())
            {
                continue;
            }

            datas.add(new minerChartData(dTime,dValue));
        }

    }

    public int getTotalData()
    {
        if (datas.size() > 1)
        {
            Collections.sort(datas);
        }
        return datas.size();
    }

    public minerChartData getData(int idx)
    {
        return datas.get(idx);
    }

}

/*
 * Parses a hashrate chart reply into two series of points, current and average. The reply is a
 * JSON array: element 0 holds [time, value] pairs for the current series and element 1 holds the
 * same for averages. Each size getter sorts its own list by time, so it must be called before that
 * list is read by index. The two lists are filled independently and may differ in length.
 */
package daldenex.poolmonitor.provider.zergpool;

import daldenex.poolmonitor.base.baseData;
import daldenex.poolmonitor.lib.jsonParse;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;

public class minerHashrates extends baseData
{

    ArrayList<minerChartData> actual = new ArrayList<>();
    /**
     * Stays empty when element 0 or element 1 is missing or empty.
     */
    ArrayList<minerChartData> averages = new ArrayList<>();

    public minerHashrates(String rawData)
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
            if (arrChartData.length() < 2)
            {
                continue;
            }

            dTime = jsonParse.getValue(arrChartData,0,"");
            dValue = jsonParse.getValue(arrChartData,1,(float) 0);

            if (dTime.trim().isEmpty())
            {
                continue;
            }

            actual.add(new minerChartData(dTime,dValue));
        }


        // Reached only when element 0 had entries; an empty or missing element 1 leaves averages
        // empty, which parseHashratesChart sees as a count mismatch.
        arrActualData = jsonParse.getValueJsonArray(arrData,1,new JSONArray());
        if (arrActualData.length() < 1)
        {
            return;
        }

        size = arrActualData.length();
        for (idx = 0; idx < size; idx++)
        {
            arrChartData = jsonParse.getValueJsonArray(arrActualData,idx,new JSONArray());
            if (arrChartData.length() < 2)
            {
                continue;
            }

            dTime = jsonParse.getValue(arrChartData,0,"");
            dValue = jsonParse.getValue(arrChartData,1,(float) 0);

            if (dTime.trim().isEmpty())
            {
                continue;
            }

            averages.add(new minerChartData(dTime,dValue));
        }
    }

    public int getTotalCurrentData()
    {
        if (actual.size() > 1)
        {
            Collections.sort(actual);
        }
        return actual.size();
    }

    public int getTotalAveragesData()
    {
        if (averages.size() > 1)
        {
            Collections.sort(averages);
        }
        return averages.size();
    }

    public minerChartData getActualData(int idx)
    {
        return actual.get(idx);
    }

    public minerChartData getAverageData(int idx)
    {
        // Indexed in step with getActualData, so idx must stay below getTotalAveragesData().
        return averages.get(idx);
    }

}

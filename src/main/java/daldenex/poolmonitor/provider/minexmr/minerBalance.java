/*
 * Holds a miner's balance reply as strings whose constructor defaults of "0" cover absent keys;
 * the getters parse balance and thold as doubles, giving 0 for unreadable values.
 */
package daldenex.poolmonitor.provider.minexmr;

import daldenex.poolmonitor.lib.libConvert;

public class minerBalance
{
    String balance, thold, paid, manp;

    private void init()
    {
        balance = "0";
        thold = "0";
        paid = "0";
        manp = "0";
    }

    public minerBalance()
    {
        init();
    }

    public double getBalance()
    {
        return libConvert.stringToDouble(balance, 0);
    }

    public double getMinimumPayout()
    {
        return libConvert.stringToDouble(thold, 0);
    }
}

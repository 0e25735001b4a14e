/*
 * Holds one block record with a number, reward and timestamp; number starts at -1 when unset, and
 * getTimestamp returns the stored timestamp multiplied by 1000.
 */
package daldenex.poolmonitor.provider.ezil;

public class cryptoBlocks
{
    long number;
    double reward;
    long timestamp;

    private void init()
    {
        this.number = -1;
        this.reward = 0;
        this.timestamp = 0;
    }

    public cryptoBlocks()
    {
        init();
    }

    public long getBlockNumber()
    {
        return this.number;
    }

    public double getReward()
    {
        return this.reward;
    }

    public long getTimestamp()
    {
        return (timestamp * 1000);
    }
}

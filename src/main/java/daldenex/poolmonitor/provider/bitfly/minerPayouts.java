/*
 * Holds a status string and a list of payout records. Each record has a start and end, an amount,
 * a paid-on time and two identifier strings, and isValid accepts any status that has non-blank
 * text.
 */
package daldenex.poolmonitor.provider.bitfly;

import java.util.ArrayList;

public class minerPayouts
{
    public String status;
    public ArrayList<mPayout> data;

    private void init()
    {
        status="";
        data=new ArrayList<mPayout>();
    }

    public minerPayouts()
    {
        init();
    }

    public boolean isValid()
    {
        return !status.trim().isEmpty();
    }

    class mPayout
    {
        public long start,end;
        public double amount;
        public String txHash,kernelId;
        public long paidOn;

        private void init()
        {
            start=0;
            end=0;
            amount=0;
            txHash="";
            kernelId="";
            paidOn=0;
        }

        public mPayout()
        {
            init();
        }

        public String getTxHash()
        {
            // txHash wins whenever it is non-null, even if it is empty. Since init sets it to "",
            // kernelId is reached only after txHash is set to null, and "" is returned when both
            // are null.
            if(txHash!=null)return txHash;
            if(kernelId!=null)return kernelId;

            return "";
        }
    }
}

/*
 * Holds a status string and one settings record with an email, an ip, a minimum payout and the
 * monitor and method integers. All of these get defaults on construction, so no field starts null.
 */
package daldenex.poolmonitor.provider.bitfly;

public class minerSettings
{
    public String status;
    public mData data;

    private void init()
    {
        status="";
        data=new mData();
    }
    public minerSettings()
    {
        init();
    }

    public boolean isValid()
    {
        // A status made only of whitespace is treated the same as an empty one and makes the
        // object invalid.
        return !status.trim().isEmpty();
    }
    class mData
    {
        public String email;
        public int monitor;
        public double minPayout;
        public String ip;
        public int method;

        private void init()
        {
            email="";
            monitor=0;
            minPayout=0;
            ip="";
            method=0;
        }

        public mData()
        {
            init();
        }
    }
}

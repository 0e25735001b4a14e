package daldenex.poolmonitor.provider.icemining;

public class minerHashrateChart implements Comparable {

    long x;//    time in millisecond 13 digit
    double y;

    // for quick sort
    @Override
    public int compareTo(Object o) {
        // Orders by timestamp ascending, so sorting puts the oldest point first.
        return Long.compare(this.x, ((minerHashrateChart) o).x);
    }

    // Init
    private void init(){
        this.x=0;
        this.y=0;
    }

    // Constructor
    public minerHashrateChart(){
        init();
    }

    // get data
    public long getTime() {
        // Integer division drops the milliseconds, e.g. 1234567890123 becomes 1234567890.
        return this.x/1000; // second 10 digit
    }

    public double getHashrate() {
        return this.y;
    }
}

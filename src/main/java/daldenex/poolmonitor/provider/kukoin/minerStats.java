/*
 * Carries three hashrate figures and a success flag, starting false, that isValid reports; the
 * getters expose speedM as the current rate and speedH as the average, and speedD has no getter
 * here.
 */
package daldenex.poolmonitor.provider.kukoin;

import daldenex.poolmonitor.base.baseData;

public class minerStats extends baseData {
    boolean success;

    class mData {
        double speedM;
        double speedH;
        double speedD;
        private void init(){
            speedM = 0.0;
            speedH = 0.0;
            speedD = 0.0;
        }
        public mData(){
            init();
        }
    }

    mData data;

    private void init(){
        success = false;
        data = new mData();
    }

    public minerStats() {
        init();
    }

    @Override
    public boolean isValid() {
        return success;
    }

    public double getCurrentHashrate() {
        return (data.speedM);
    }

    public double getAverageHashrate() {
        return data.speedH;
    }
}

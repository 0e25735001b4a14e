/*
 * Holds a single numeric result, 0 by default, which getResult reads back.
 */
package daldenex.poolmonitor.provider.flexpool;

import daldenex.poolmonitor.base.baseData;

public class simpleFlexpool extends baseData {

    double result;

    private void init() {
        this.result = 0;
    }

    public simpleFlexpool() {
        this.init();
    }

    public double getResult() {
        return this.result;
    }
}

/*
 * Base data type whose isValid always returns true unless overridden.
 */
package daldenex.poolmonitor.base;

public class baseData {

    public boolean isValid() {
        return true;
    }

}

/*
 * Pairs one double with a status flag; isValid returns the flag, which starts false.
 */
package daldenex.poolmonitor.provider.nanopool;

public class simpleDouble {
    public boolean status;
    public double data;

    private void init() {
        status = false;
        data = 0;
    }

    public simpleDouble() {
        init();
    }

    public boolean isValid() {
        return status;
    }
}

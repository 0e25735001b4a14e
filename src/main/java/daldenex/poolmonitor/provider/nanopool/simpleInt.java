/*
 * Pairs one int with a status flag; isValid returns the flag, which starts false.
 */
package daldenex.poolmonitor.provider.nanopool;

public class simpleInt {
    public boolean status;
    public int data;

    private void init() {
        status = false;
        data = 0;
    }

    public simpleInt() {
        init();
    }

    public boolean isValid() {
        return status;
    }
}

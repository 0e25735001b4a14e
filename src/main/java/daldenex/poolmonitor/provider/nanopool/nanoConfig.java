/*
 * Holds one float, shareCoeff, which starts at 1.0.
 */
package daldenex.poolmonitor.provider.nanopool;

public class nanoConfig {
    public float shareCoeff;

    private void init() {
        shareCoeff = 1.0f;
    }

    public nanoConfig() {
        init();
    }
}

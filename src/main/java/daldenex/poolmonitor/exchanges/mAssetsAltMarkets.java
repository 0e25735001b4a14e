/*
 * An empty class with no fields or methods.
 */
package daldenex.poolmonitor.exchanges;

public class mAssetsAltMarkets {
}

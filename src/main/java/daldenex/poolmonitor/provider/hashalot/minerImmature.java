/*
 * Holds one pending balance change from the pool's JSON; apiHashalot reads only its amount and
 * sums it.
 */
package daldenex.poolmonitor.provider.hashalot;

public class minerImmature {

    double amount;
    String created;

    private void init()
    {
        created = "";
        amount = 0;

    }

    public minerImmature()
    {
        init();
    }

    public double getAmount() {
        return amount;
    }

}

/*
 * Checks createWalletsGroup, which rebuilds pool groups from a flat wallet list and a map of pools
 * keyed by pool id. Wallets whose pool id is not in the map are removed from the passed list
 * itself. Groups already in the output list are replaced, not kept.
 */
package daldenex.poolmonitor.cryptolib;

import static org.junit.Assert.assertEquals;

import daldenex.poolmonitor.model.mPool;
import daldenex.poolmonitor.model.mWallet;
import daldenex.poolmonitor.model.mWallets;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import org.junit.Test;

public class libCryptoTest {

    private static mPool pool(int id, int group, String name, String key) {
        mPool p = new mPool();
        p.poolId = id;
        p.poolGroup = group;
        p.poolName = name;
        p.cryptoKey = key;
        return p;
    }

    private static mWallet wallet(String id, int poolId) {
        mWallet w = new mWallet();
        w.walletId = id;
        w.poolId = poolId;
        return w;
    }

    @Test
    public void walletsAreGroupedByPoolGroupAndUnknownPoolsDropped() {
        HashMap<Integer, mPool> map = new HashMap<>();
        for (mPool p : Arrays.asList(pool(1, 2, "Nanopool", "ETH"), pool(2, 2, "Nanopool", "ETC"),
                pool(3, 7, "Flexpool", "ETH"))) {
            map.put(p.poolId, p);
        }
        ArrayList<mWallet> wallets = new ArrayList<>(Arrays.asList(
                wallet("a", 1), wallet("b", 3), wallet("c", 2), wallet("d", 99), wallet("e", 1)));
        ArrayList<mWallets> groups = new ArrayList<>();
        // A group left over from earlier, which the call must discard.
        groups.add(new mWallets(pool(5, 5, "stale", "X")));

        libCrypto.createWalletsGroup(groups, wallets, map);

        // Of five wallets only d, with pool id 99, has no pool, so four remain.
        assertEquals(4, wallets.size());
        // Pools 1 and 2 share group 2 and pool 3 is in group 7, so there are two groups and no
        // stale one.
        assertEquals(2, groups.size());
        assertEquals("Flexpool", groups.get(0).getPoolName());
        assertEquals(1, groups.get(0).wallet.size());
        assertEquals("Nanopool", groups.get(1).getPoolName());
        assertEquals(3, groups.get(1).wallet.size());
        // Group 2 holds a, c and e in list order, so its second wallet is c, with pool 2 and key
        // ETC.
        assertEquals("ETC", groups.get(1).wallet.get(1).pool.getCryptoKey());
    }
}

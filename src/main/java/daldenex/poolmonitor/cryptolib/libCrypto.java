/*
 * Loads pool definitions from a bundled JSON asset, converts wallet lists and single wallets to
 * and from JSON with Gson, and builds lookups over them. A typical path reads the pools, flattens
 * them with createMapPool into a map keyed by pool id, and passes that map to createWalletsGroup,
 * which fills pool data into wallets and buckets them by pool group. The rest are linear searches,
 * a request-throttle check and a hashrate unit picker.
 */
package daldenex.poolmonitor.cryptolib;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import daldenex.poolmonitor.lib.libDate;
import daldenex.poolmonitor.model.mPool;
import daldenex.poolmonitor.model.mPools;
import daldenex.poolmonitor.model.mWallet;
import daldenex.poolmonitor.model.mWallets;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

public class libCrypto {
    /**
     * Compared against whole seconds in needToCreateNewRequest.
     */
    public static final int  LIMIT_TO_CREATE_NEW_REQUEST = 60;

    /**
     * Reads the asset into one buffer sized by available() and decodes it as UTF-8. Any
     * IOException is printed and becomes a null result.
     */
    public static String getJsonFromAssets(Context context, String filename) {
        String json = null;
        try {
            InputStream is = context.getAssets().open(filename);
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return json;
    }

    /**
     * The sort uses the natural ordering of mPools, so mPools must be Comparable for this to
     * compile.
     */
    public static ArrayList<mPools> readPoolsFromAssets(Context context) {
        String json = getJsonFromAssets(context, "pools.json");
        ArrayList<mPools> lst = new Gson().fromJson(
                json,
                new TypeToken<ArrayList<mPools>>() {
                }.getType()
        );
        Collections.sort(lst);
        return lst;
    }

    public static String writeWalletList(ArrayList<String> lst) {
        Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
        return gson.toJson(lst);
    }

    public static ArrayList<String> readWalletsList(String jsonWalletString) {
        ArrayList<String> lst = new Gson().fromJson(
                jsonWalletString,
                new TypeToken<ArrayList<String>>() {
                }.getType()
        );
        // Gson yields null for null or empty input, and that case becomes an empty list, so
        // callers never receive null.
        if (lst == null) {
            lst = new ArrayList<>();
        }
        return lst;
    }

    /**
     * Only fields marked with Gson's Expose annotation are written, so a new mWallet field must
     * carry it to be stored.
     */
    public static String writeWallet(mWallet wallet) {
        Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
        return gson.toJson(wallet);
    }

    public static mWallet readWallet(String jsonString) {
        mWallet wallet = new Gson().fromJson(
                jsonString,
                new TypeToken<mWallet>() {
                }.getType()
        );
        // Same null fallback as readWalletsList, giving a default mWallet.
        if (wallet == null) {
            wallet = new mWallet();
        }
        return wallet;
    }

    /**
     * Flattens every pool of every group into one map. If two pools share an id, the later one in
     * list order wins.
     */
    public static HashMap<Integer, mPool> createMapPool(ArrayList<mPools> lstPools) {
        HashMap<Integer, mPool> mapPool = new HashMap<>();

        int maxIndex = lstPools.size();
        for (int index = 0; index < maxIndex; ++index) {
            mPools pools = lstPools.get(index);

            int maxIndex2 = pools.poolCyrpto.size();
            for (int index2 = 0; index2 < maxIndex2; ++index2) {
                mPool pool = pools.poolCyrpto.get(index2);
                mapPool.put(pool.getPoolId(), pool);
            }
        }

        return mapPool;
    }

    /**
     * Rebuilds lstWalletPools from scratch and also changes lstWallets. Wallets whose pool id is
     * missing from mapPool are removed, and each remaining wallet gets pool data copied in.
     */
    public static void createWalletsGroup(
            ArrayList<mWallets> lstWalletPools,
            ArrayList<mWallet> lstWallets,
            HashMap<Integer, mPool> mapPool
    ) {
        lstWalletPools.clear();
        if (lstWallets.size() < 1) {
            return;
        }

        // Fill pool data and validate the list
        for (int pos = lstWallets.size() - 1; pos >= 0; --pos) {
            mWallet w = lstWallets.get(pos);

            mPool p = mapPool.get(w.getPoolId());
            if (null == p) {
                lstWallets.remove(w);
                continue;
            }

            // Fill pool data in wallet
            if (w.pool == null) {
                w.pool = new mPool();
            }
            w.pool.fillData(p);
        }

        if (lstWallets.size() <= 0) {
            return;
        }

        // Get default group info
        int poolId = lstWallets.get(0).pool.getPoolId();
        int poolGroup = lstWallets.get(0).pool.getPoolGroup();

        // Insert wallet to default group
        lstWalletPools.add(new mWallets(mapPool.get(poolId)));
        int modelIndex = 0;
        lstWalletPools.get(modelIndex).addWallet(lstWallets.get(0));

        int maxLoop = lstWallets.size();
        for (int index = 1; index < maxLoop; ++index) {
            // Example with groups A, B, A, C: A opens bucket 0. B opens bucket 1 and becomes
            // poolGroup. The second A scans back, finds bucket 0 and joins it. C finds no match
            // and opens bucket 2.
            if (lstWallets.get(index).pool.getPoolGroup() != poolGroup) {
                // Try to find the group and update it
                boolean b = false;
                // The scan starts below modelIndex because the newest bucket holds poolGroup,
                // which this wallet does not match.
                int modelIndex2 = modelIndex - 1;
                while (modelIndex2 >= 0) {
                    if (lstWalletPools.get(modelIndex2).pool.getPoolGroup() == lstWallets.get(index).pool.getPoolGroup()) {
                        b = true;
                        break;
                    }
                    --modelIndex2;
                }
                if (b) {
                    // Group found
                    lstWalletPools.get(modelIndex2).addWallet(lstWallets.get(index));
                }
                else {
                    // Group not found, Create new group
                    ++modelIndex;
                    int poolId2 = lstWallets.get(index).pool.getPoolId();
                    poolGroup = lstWallets.get(index).pool.getPoolGroup();

                    // Create new group and fill with wallet
                    lstWalletPools.add(new mWallets(mapPool.get(poolId2)));
                    lstWalletPools.get(modelIndex).addWallet(lstWallets.get(index));
                }
            }
            else {
                lstWalletPools.get(modelIndex).addWallet(lstWallets.get(index));
            }
        }
        // The final order comes from the natural ordering of mWallets, not from insertion order.
        Collections.sort(lstWalletPools);
    }

    public static mWallet findWallet(ArrayList<mWallet> lstWallets, String walletId) {
        int maxIndex = lstWallets.size();
        for (int  index = 0; index < maxIndex; ++index) {
            if (lstWallets.get(index).isSameWallet(walletId)) {
                return lstWallets.get(index);
            }
        }
        // Returns an empty mWallet, never null, when no id matches.
        return new mWallet();
    }

    /**
     * Returns the first matching index, or 0 when nothing matches, so a 0 result alone cannot tell
     * a match at the head from no match.
     */
    public static int searchPoolsByPoolsName(ArrayList<mPools> list, String poolsName) {
        int maxIndex = list.size();
        for (int index = 0; index < maxIndex; ++index) {
            if (list.get(index).isSamePools(poolsName)) {
                return index;
            }
        }
        return 0;
    }

    /**
     * Same contract as searchPoolsByPoolsName, comparing ids.
     */
    public static int searchPoolByPoolId(ArrayList<mPool> list, int poolId) {
        int maxIndex = list.size();
        for (int index = 0; index < maxIndex; ++index) {
            if (list.get(index).getPoolId() == poolId) {
                return index;
            }
        }
        return 0;
    }

    public static boolean needToCreateNewRequest(long lastOperationTime) {
        // Integer division truncates: a difference of 59999 gives 59 and returns false, while
        // 60000 gives 60 and returns true.
        long diffInSeconds = (libDate.getCurrentTimeInLong() - lastOperationTime) / 1000;
        return (diffInSeconds >= LIMIT_TO_CREATE_NEW_REQUEST);
    }

    public static String getHashrateUnits(String netSymbol) {
        // Case is ignored, so "xch" also yields "iB". Every other symbol yields "H/s", and a null
        // symbol throws.
        if (netSymbol.equalsIgnoreCase("XCH")) {
            return "iB";
        }
        else {
            return "H/s";
        }
    }

}

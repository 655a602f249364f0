package fenvedex.tools.newyearcountdown.helpers;

import java.util.HashMap;
import java.util.Map;

/**
 * The owned items that the store listed and whose signatures verified, by SKU.
 */
public class Inventory {

    private final Map<String, Purchase> mPurchases = new HashMap<>();

    void addPurchase(Purchase purchase) {
        mPurchases.put(purchase.getSku(), purchase);
    }

    public boolean hasPurchase(String sku) {
        return mPurchases.containsKey(sku);
    }

    public Purchase getPurchase(String sku) {
        return mPurchases.get(sku);
    }
}

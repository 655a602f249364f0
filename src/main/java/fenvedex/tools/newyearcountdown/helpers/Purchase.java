package fenvedex.tools.newyearcountdown.helpers;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One purchase as the store describes it in its signed JSON.
 */
public class Purchase {

    private final String mSku;
    private final int mPurchaseState;

    Purchase(String json) throws JSONException {
        JSONObject o = new JSONObject(json);
        mSku = o.getString("productId");
        mPurchaseState = o.optInt("purchaseState");
    }

    public String getSku() {
        return mSku;
    }

    /** 0 purchased, 1 cancelled, 2 refunded. */
    public int getPurchaseState() {
        return mPurchaseState;
    }
}

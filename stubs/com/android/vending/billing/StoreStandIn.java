// Stand-in for the store's billing service, which is not rebuilt here. It answers unpaid: billing is
// supported, nothing is owned, and a buy request is answered as not paid (the user cancelled). Only a
// test's own call to own() marks a SKU as owned; a buy request for it is then answered "item already
// owned". The store's signing key is not to be had, so the purchases it lists carry no signature.
package com.android.vending.billing;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class StoreStandIn extends IInAppBillingService.Stub {

    private final Set<String> owned = new HashSet<>();

    public void own(String sku) {
        owned.add(sku);
    }

    @Override
    public int isBillingSupported(int apiVersion, String packageName, String type) {
        return 0;
    }

    @Override
    public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
        ArrayList<String> skus = new ArrayList<>(owned), data = new ArrayList<>(), signatures = new ArrayList<>();
        for (String sku : skus) {
            data.add("{\"productId\":\"" + sku + "\",\"purchaseState\":0}");
            signatures.add("");
        }
        Bundle bundle = new Bundle();
        bundle.putInt("RESPONSE_CODE", 0);
        bundle.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", skus);
        bundle.putStringArrayList("INAPP_PURCHASE_DATA_LIST", data);
        bundle.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", signatures);
        return bundle;
    }

    @Override
    public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
        Bundle bundle = new Bundle();
        bundle.putInt("RESPONSE_CODE", owned.contains(sku) ? 7 : 1);
        return bundle;
    }
}

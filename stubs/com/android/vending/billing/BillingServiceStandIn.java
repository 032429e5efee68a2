// Stand-in for the store's billing service. It answers unpaid: nothing is owned and a buy comes
// back cancelled. Only a test's own call (own, or setting buyIntent) gives it an owned purchase
// or a buy that goes on.
package com.android.vending.billing;

import android.app.PendingIntent;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public class BillingServiceStandIn extends IInAppBillingService.Stub {
    private final ArrayList<String> skus = new ArrayList<>();
    private final ArrayList<String> purchaseData = new ArrayList<>();
    private final ArrayList<String> signatures = new ArrayList<>();
    /** The skus that buys were asked for, in order. */
    public final List<String> buyRequests = new ArrayList<>();
    /** The store's purchase screen; null, so a buy comes back cancelled. */
    public PendingIntent buyIntent;

    /** Adds an owned purchase: its sku, its signed JSON and the signature. */
    public void own(String sku, String data, String signature) {
        skus.add(sku);
        purchaseData.add(data);
        signatures.add(signature);
    }

    @Override
    public int isBillingSupported(int apiVersion, String packageName, String type) {
        return 0;
    }

    @Override
    public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
        buyRequests.add(sku);
        Bundle bundle = new Bundle();
        bundle.putInt("RESPONSE_CODE", buyIntent == null ? 1 : 0);
        bundle.putParcelable("BUY_INTENT", buyIntent);
        return bundle;
    }

    @Override
    public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
        Bundle bundle = new Bundle();
        bundle.putInt("RESPONSE_CODE", 0);
        bundle.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", skus);
        bundle.putStringArrayList("INAPP_PURCHASE_DATA_LIST", purchaseData);
        bundle.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", signatures);
        return bundle;
    }
}

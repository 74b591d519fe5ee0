// Stand-in for the Google Play in-app billing helper, which cannot be had here. It answers unpaid.
// Setup succeeds, the inventory holds no purchase and a purchase flow ends in failure. Only test
// code sets the static fields below (same package) to make it answer paid or fail its setup.
package com.google.inapputils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class IabHelper {
    static final Set<String> purchased = new HashSet<>();
    static int setupResponse = 0;
    static final List<String> purchaseFlows = new ArrayList<>();

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inventory);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase purchase);
    }

    public IabHelper(Context context, String base64PublicKey) {
    }

    public void startSetup(OnIabSetupFinishedListener listener) {
        listener.onIabSetupFinished(new IabResult(setupResponse));
    }

    public void queryInventoryAsync(boolean querySkuDetails, List<String> skus, QueryInventoryFinishedListener listener) {
        Inventory inventory = new Inventory();
        for (String sku : skus) {
            if (querySkuDetails) {
                inventory.details.put(sku, new SkuDetails("0.99"));
            }
            if (purchased.contains(sku)) {
                inventory.purchases.put(sku, new Purchase(sku));
            }
        }
        listener.onQueryInventoryFinished(new IabResult(0), inventory);
    }

    public void launchPurchaseFlow(Activity activity, String sku, int requestCode, OnIabPurchaseFinishedListener listener) {
        purchaseFlows.add(sku);
        if (purchased.contains(sku)) {
            listener.onIabPurchaseFinished(new IabResult(0), new Purchase(sku));
        } else {
            // 1: the user cancelled; nothing is bought here
            listener.onIabPurchaseFinished(new IabResult(1), null);
        }
    }

    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public void dispose() {
    }
}

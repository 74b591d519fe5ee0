// Stand-in for the Google Play in-app billing helper, which cannot be had here. It answers unpaid.
package com.google.inapputils;

import java.util.HashMap;
import java.util.Map;

public class Inventory {
    final Map<String, SkuDetails> details = new HashMap<>();
    final Map<String, Purchase> purchases = new HashMap<>();

    public SkuDetails getSkuDetails(String sku) {
        return details.get(sku);
    }

    public Purchase getPurchase(String sku) {
        return purchases.get(sku);
    }
}

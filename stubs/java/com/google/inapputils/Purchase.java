// Stand-in for the Google Play in-app billing helper, which cannot be had here. It answers unpaid.
package com.google.inapputils;

public class Purchase {
    private final String sku;

    public Purchase(String sku) {
        this.sku = sku;
    }

    public String getSku() {
        return sku;
    }
}

// Stand-in for the Google Play in-app billing helper, which cannot be had here. It answers unpaid.
package com.google.inapputils;

public class SkuDetails {
    private final String price;

    public SkuDetails(String price) {
        this.price = price;
    }

    public String getPrice() {
        return price;
    }
}

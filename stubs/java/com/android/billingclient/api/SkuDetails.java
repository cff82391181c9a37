// Stand-in for Google Play Billing (not served here): the details of a queried SKU, with a stand-in
// price.
package com.android.billingclient.api;

public class SkuDetails {
    private final String sku;

    SkuDetails(String sku) {
        this.sku = sku;
    }

    public String getSku() {
        return sku;
    }

    public String getPrice() {
        return "$4.99";
    }
}

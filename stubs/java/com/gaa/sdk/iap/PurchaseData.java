// Stand-in for ONE store IAP's PurchaseData (the store stand-in answers unpaid; only tests create one).
package com.gaa.sdk.iap;

public final class PurchaseData {
    private final String productId;
    private final String purchaseToken;

    public PurchaseData(String productId, String purchaseToken) {
        this.productId = productId;
        this.purchaseToken = purchaseToken;
    }

    public String getProductId() {
        return productId;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }
}

// Stand-in for Play Billing's BillingClient.Builder (answers unpaid): no service client is used.
package playbilling;

import android.content.Context;

import purchases.PendingPurchases;

public final class BillingClientBuilder {
    public BillingListener purchaseListener;
    public PendingPurchases pendingPurchases;
    public boolean enablePendingPurchases;

    public BillingClientBuilder(Context context) {
    }

    public boolean shouldUseServiceClient() {
        return false;
    }
}

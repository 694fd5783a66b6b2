// Stand-in for Play Billing's service-bound client (answers unpaid); behaves as BillingClientImpl.
package playbilling;

import android.content.Context;

import purchases.PendingPurchases;

public final class ServiceBillingClient extends BillingClientImpl {
    public ServiceBillingClient(PendingPurchases pendingPurchases, Context context, BillingListener purchaseListener, BillingClientBuilder builder) {
        super(pendingPurchases, context, purchaseListener, builder);
    }

    public ServiceBillingClient(PendingPurchases pendingPurchases, Context context, BillingClientBuilder builder) {
        super(pendingPurchases, context, builder);
    }
}

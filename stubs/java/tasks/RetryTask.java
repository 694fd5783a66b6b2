// Stand-in for Play Billing's query-timeout callback (the billing stand-ins answer unpaid): reports code -3 with no purchases.
package tasks;

import callbacks.PurchaseResponseListener;

import java.util.ArrayList;

import playbilling.BillingClientImpl;
import playbilling.BillingResult;

public final class RetryTask implements Runnable {
    private final PurchaseResponseListener listener;

    public RetryTask(BillingClientImpl client, PurchaseResponseListener listener, int operation, boolean flag) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.onQueryPurchasesResponse(new BillingResult(-3, "Timeout communicating with service."), new ArrayList());
    }
}

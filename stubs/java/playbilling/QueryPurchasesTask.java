// Stand-in for Play Billing's owned-purchases query (answers unpaid): posts code 0 with ownedForTests, which is empty unless a test fills it.
package playbilling;

import callbacks.PurchaseResponseListener;

import com.android.billingclient.api.Purchase;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

public final class QueryPurchasesTask implements Callable<Object> {
    // Only tests add to it; every query (any product type) answers its contents.
    public static final List<Purchase> ownedForTests = new CopyOnWriteArrayList<>();

    private final BillingClientImpl client;
    private final PurchaseResponseListener listener;

    public QueryPurchasesTask(BillingClientImpl client, PurchaseResponseListener listener, String productType) {
        this.client = client;
        this.listener = listener;
    }

    @Override
    public Object call() {
        final List owned = new ArrayList(ownedForTests);
        client.mainHandler.post(() -> listener.onQueryPurchasesResponse(new BillingResult(0, ""), owned));
        return null;
    }
}

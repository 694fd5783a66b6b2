/*
 * Forwards the owned-purchases query result to the owner stored at construction; mode decides
 * whether and where.
 */
package callbacks;

import app.billing2.PurchaseManager;

import java.util.List;

import playbilling.BillingResult;

/**
 * Receives the owned-purchases query results. Mode 3 hands them to the capturing PurchaseManager.
 */
public final class PurchaseResponseListener {
    public final int mode;
    public final Object owner;

    public PurchaseResponseListener(int mode, Object owner) {
        this.mode = mode;
        this.owner = owner;
    }

    public final void onQueryPurchasesResponse(BillingResult billingResult, List list) {
        // Other modes drop the result; in mode 3 the owner must be a PurchaseManager or the cast
        // throws.
        if (this.mode == 3) {
            ((PurchaseManager) this.owner).handlePurchaseResult(billingResult, list);
        }
    }
}

// Stand-in for Play Billing's connection listener (the billing stand-ins answer unpaid).
package playbilling;

public interface BillingListener {
    void onBillingSetupFinished(BillingResult billingResult);

    void onBillingServiceDisconnected();
}

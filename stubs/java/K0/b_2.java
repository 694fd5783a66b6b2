// Stand-in for Play Billing's BillingClient (answers unpaid), under the name the code calls; a() = endConnection.
package K0;

public abstract class b_2 {
    public abstract void a();
}

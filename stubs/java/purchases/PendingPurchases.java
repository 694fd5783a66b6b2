// Stand-in for Play Billing's PendingPurchasesParams (the billing stand-ins answer unpaid); holds nothing.
package purchases;

public final class PendingPurchases {
}

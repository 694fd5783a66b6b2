/*
 * Holds a payment-info reply as an immutable value: on/off flags and texts for payments, plan and
 * product lists for the oneStore and Play billing paths, and an optional Play subscription plan.
 * The constructor accepts the three lists as List but stores them in Object fields, so a reader
 * must cast them back to use them as lists. equals, hashCode and toString cover all thirteen
 * fields in the same order, which keeps equal replies hashing alike.
 */
package app.billing;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class PaymentInfoResponse {

    public final String paymentMessage;

    public final String paymentAccountText;

    /**
     * Declared as Object although the constructor only accepts a List. Equality and hashing use
     * the list's own equals and hashCode, so both the elements and their order matter.
     */
    public final Object plans;

    public final boolean oneStoreIapEnabled;

    /**
     * Nullable; hashCode counts null as 0, and equals compares it null-safely.
     */
    public final String oneStorePublicKey;

    public final Object oneStoreProducts;

    public final boolean playBillingEnabled;

    public final Object playProducts;

    public final boolean playSubscriptionEnabled;

    /**
     * Optional single plan; when it is null, it adds 0 to the hash.
     */
    public final PlanOption playSubscription;

    public final String message;

    public final boolean ok;

    public final boolean paymentEnabled;

    /**
     * Stores the given list references as they are, so later changes to those lists show through
     * this object and change its hash.
     */
    public PaymentInfoResponse(boolean ok, boolean paymentEnabled, String paymentMessage, String paymentAccountText, List plans, boolean oneStoreIapEnabled, String oneStorePublicKey, List oneStoreProducts, boolean playBillingEnabled, List playProducts, boolean playSubscriptionEnabled, PlanOption playSubscription, String message) {
        this.ok = ok;
        this.paymentEnabled = paymentEnabled;
        this.paymentMessage = paymentMessage;
        this.paymentAccountText = paymentAccountText;
        this.plans = plans;
        this.oneStoreIapEnabled = oneStoreIapEnabled;
        this.oneStorePublicKey = oneStorePublicKey;
        this.oneStoreProducts = oneStoreProducts;
        this.playBillingEnabled = playBillingEnabled;
        this.playProducts = playProducts;
        this.playSubscriptionEnabled = playSubscriptionEnabled;
        this.playSubscription = playSubscription;
        this.message = message;
    }

    /**
     * Returns true at once for the same instance and false for any other type. Otherwise every
     * field must match, booleans by value and objects through equals.
     */
    public final boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof PaymentInfoResponse) {
                PaymentInfoResponse paymentInfoResponse = (PaymentInfoResponse) obj;
                if (this.ok != paymentInfoResponse.ok || this.paymentEnabled != paymentInfoResponse.paymentEnabled || !Intrinsics.areEqual(this.paymentMessage, paymentInfoResponse.paymentMessage) || !this.paymentAccountText.equals(paymentInfoResponse.paymentAccountText) || !Intrinsics.areEqual(this.plans, paymentInfoResponse.plans) || this.oneStoreIapEnabled != paymentInfoResponse.oneStoreIapEnabled || !Intrinsics.areEqual(this.oneStorePublicKey, paymentInfoResponse.oneStorePublicKey) || !Intrinsics.areEqual(this.oneStoreProducts, paymentInfoResponse.oneStoreProducts) || this.playBillingEnabled != paymentInfoResponse.playBillingEnabled || !Intrinsics.areEqual(this.playProducts, paymentInfoResponse.playProducts) || this.playSubscriptionEnabled != paymentInfoResponse.playSubscriptionEnabled || !Intrinsics.areEqual(this.playSubscription, paymentInfoResponse.playSubscription) || !Intrinsics.areEqual(this.message, paymentInfoResponse.message)) {
                    return false;
                }
                return true;
            }
            return false;
        }
        return true;
    }

    /**
     * Chains every field with the multiply-by-31 pattern in equals order. paymentMessage,
     * oneStorePublicKey, playSubscription and message add 0 when null.
     */
    public final int hashCode() {
        int okHash = Boolean.hashCode(this.ok) * 31;
        int paymentEnabledHash = (Boolean.hashCode(this.paymentEnabled) + okHash) * 31;
        String paymentMessage = this.paymentMessage;
        int plansHash = (this.plans.hashCode() + ((this.paymentAccountText.hashCode() + ((paymentEnabledHash + (paymentMessage == null ? 0 : paymentMessage.hashCode())) * 31)) * 31)) * 31;
        int oneStoreIapHash = (Boolean.hashCode(this.oneStoreIapEnabled) + plansHash) * 31;
        String oneStorePublicKey = this.oneStorePublicKey;
        int playBillingHash = (Boolean.hashCode(this.playBillingEnabled) + ((this.oneStoreProducts.hashCode() + ((oneStoreIapHash + (oneStorePublicKey == null ? 0 : oneStorePublicKey.hashCode())) * 31)) * 31)) * 31;
        int playProductsHash = (this.playProducts.hashCode() + playBillingHash) * 31;
        int subscriptionEnabledHash = (Boolean.hashCode(this.playSubscriptionEnabled) + playProductsHash) * 31;
        PlanOption playSubscription = this.playSubscription;
        int playSubscriptionHash = (subscriptionEnabledHash + (playSubscription == null ? 0 : playSubscription.hashCode())) * 31;
        String message = this.message;
        return playSubscriptionHash + (message != null ? message.hashCode() : 0);
    }

    /**
     * Copies each field to a local before appending, and produces PaymentInfoResponse(ok=..., ...)
     * with the fields in the same order as equals.
     */
    public final String toString() {
        boolean ok = this.ok;
        boolean paymentEnabled = this.paymentEnabled;
        String paymentMessage = this.paymentMessage;
        String paymentAccountText = this.paymentAccountText;
        Object plans = this.plans;
        boolean oneStoreIapEnabled = this.oneStoreIapEnabled;
        String oneStorePublicKey = this.oneStorePublicKey;
        Object oneStoreProducts = this.oneStoreProducts;
        boolean playBillingEnabled = this.playBillingEnabled;
        Object playProducts = this.playProducts;
        boolean playSubscriptionEnabled = this.playSubscriptionEnabled;
        PlanOption playSubscription = this.playSubscription;
        String message = this.message;
        StringBuilder builder = new StringBuilder("PaymentInfoResponse(ok=");
        builder.append(ok);
        builder.append(", paymentEnabled=");
        builder.append(paymentEnabled);
        builder.append(", paymentMessage=");
        builder.append(paymentMessage);
        builder.append(", paymentAccountText=");
        builder.append(paymentAccountText);
        builder.append(", plans=");
        builder.append(plans);
        builder.append(", oneStoreIapEnabled=");
        builder.append(oneStoreIapEnabled);
        builder.append(", oneStorePublicKey=");
        builder.append(oneStorePublicKey);
        builder.append(", oneStoreProducts=");
        builder.append(oneStoreProducts);
        builder.append(", playBillingEnabled=");
        builder.append(playBillingEnabled);
        builder.append(", playProducts=");
        builder.append(playProducts);
        builder.append(", playSubscriptionEnabled=");
        builder.append(playSubscriptionEnabled);
        builder.append(", playSubscription=");
        builder.append(playSubscription);
        builder.append(", message=");
        return builder.append(message).append(")").toString();
    }
}

/*
 * Holds one license-check reply as an immutable value: sixteen public final fields, each set once
 * by a constructor and never changed. The sixteen-argument constructor assigns every field as
 * given. The bitmask constructor forwards to it after nulling chosen Play-subscription fields, and
 * it always passes null for the Play message. isActive derives the one yes-or-no answer from ok
 * and status. equals, hashCode and toString cover all sixteen fields, so two replies with
 * identical content compare equal and hash alike.
 */
package app.billing;

import kotlin.jvm.internal.Intrinsics;

public final class LicenseResponse {

    /**
     * Server status text. isActive treats only the exact values APPROVED and TRIAL as active, and
     * VerifyPlaySubscription fills in UNKNOWN or NETWORK_ERROR when the reply carries none.
     */
    public final String status;

    public final String paymentStatus;

    /**
     * Boxed so that null can mean no plan; VerifyPlaySubscription stores null rather than zero or
     * a negative count.
     */
    public final Integer planMonths;

    public final Integer paymentAmount;

    public final String expiresAt;

    /**
     * Null when the reply carried no value, since a plain int could not tell an absent value apart
     * from zero or negative days.
     */
    public final Integer daysUntilExpiry;

    public final boolean paymentEnabled;

    public final String paymentMessage;

    public final boolean requiresPaymentForm;

    public final boolean showPaymentForm;

    public final String message;

    public final String playSubscriptionStatus;

    /**
     * Has three states: true, false, or null when the reply did not carry a JSON boolean.
     */
    public final Boolean playSubscriptionAutoRenew;

    public final String playSubscriptionExpiryAt;

    public final String playSubscriptionMessage;

    /**
     * Overall success flag; isActive requires it as well as an active status.
     */
    public final boolean ok;

    public LicenseResponse(boolean ok, String status, String paymentStatus, Integer planMonths, Integer paymentAmount, String expiresAt, Integer daysUntilExpiry, boolean paymentEnabled, String paymentMessage, boolean requiresPaymentForm, boolean showPaymentForm, String message, String playSubscriptionStatus, Boolean playSubscriptionAutoRenew, String playSubscriptionExpiryAt, String playSubscriptionMessage) {
        this.ok = ok;
        this.status = status;
        this.paymentStatus = paymentStatus;
        this.planMonths = planMonths;
        this.paymentAmount = paymentAmount;
        this.expiresAt = expiresAt;
        this.daysUntilExpiry = daysUntilExpiry;
        this.paymentEnabled = paymentEnabled;
        this.paymentMessage = paymentMessage;
        this.requiresPaymentForm = requiresPaymentForm;
        this.showPaymentForm = showPaymentForm;
        this.message = message;
        this.playSubscriptionStatus = playSubscriptionStatus;
        this.playSubscriptionAutoRenew = playSubscriptionAutoRenew;
        this.playSubscriptionExpiryAt = playSubscriptionExpiryAt;
        this.playSubscriptionMessage = playSubscriptionMessage;
    }

    // Bits of defaults select which trailing fields are left null; playSubscriptionMessage is always null.
    public LicenseResponse(boolean ok, String status, String paymentStatus, Integer planMonths, Integer paymentAmount, String expiresAt, Integer daysUntilExpiry, boolean paymentEnabled, String paymentMessage, boolean requiresPaymentForm, boolean showPaymentForm, String message, String playSubscriptionStatus, Boolean playSubscriptionAutoRenew, String playSubscriptionExpiryAt, int defaults) {
        // Example: a mask of 32768 sets none of 4096, 8192 or 16384, so the three Play fields pass
        // through unchanged. A mask of 61440 is 4096+8192+16384+32768, so all three become null.
        // Bits outside those three have no effect here.
        this(ok, status, paymentStatus, planMonths, paymentAmount, expiresAt, daysUntilExpiry, paymentEnabled, paymentMessage, requiresPaymentForm, showPaymentForm, message, (defaults & 4096) != 0 ? null : playSubscriptionStatus, (defaults & 8192) != 0 ? null : playSubscriptionAutoRenew, (defaults & 16384) != 0 ? null : playSubscriptionExpiryAt, null);
    }

    /**
     * Case-sensitive check that also needs ok. A null status or ok=false gives false, and so does
     * ok=true with status written as approved in lower case.
     */
    public final boolean isActive() {
        return this.ok && (Intrinsics.areEqual(this.status, "APPROVED") || Intrinsics.areEqual(this.status, "TRIAL"));
    }

    /**
     * Compares every field. Intrinsics.areEqual handles nulls, so two nulls count as equal and
     * null never equals a non-null value.
     */
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof LicenseResponse)) {
            return false;
        }
        LicenseResponse licenseResponse = (LicenseResponse) obj;
        if (this.ok != licenseResponse.ok || !Intrinsics.areEqual(this.status, licenseResponse.status) || !Intrinsics.areEqual(this.paymentStatus, licenseResponse.paymentStatus) || !Intrinsics.areEqual(this.planMonths, licenseResponse.planMonths) || !Intrinsics.areEqual(this.paymentAmount, licenseResponse.paymentAmount) || !Intrinsics.areEqual(this.expiresAt, licenseResponse.expiresAt) || !Intrinsics.areEqual(this.daysUntilExpiry, licenseResponse.daysUntilExpiry) || this.paymentEnabled != licenseResponse.paymentEnabled || !Intrinsics.areEqual(this.paymentMessage, licenseResponse.paymentMessage) || this.requiresPaymentForm != licenseResponse.requiresPaymentForm || this.showPaymentForm != licenseResponse.showPaymentForm || !Intrinsics.areEqual(this.message, licenseResponse.message) || !Intrinsics.areEqual(this.playSubscriptionStatus, licenseResponse.playSubscriptionStatus) || !Intrinsics.areEqual(this.playSubscriptionAutoRenew, licenseResponse.playSubscriptionAutoRenew) || !Intrinsics.areEqual(this.playSubscriptionExpiryAt, licenseResponse.playSubscriptionExpiryAt) || !Intrinsics.areEqual(this.playSubscriptionMessage, licenseResponse.playSubscriptionMessage)) {
            return false;
        }
        return true;
    }

    /**
     * Folds the fields in equals order with the usual multiply-by-31 chain, and each nullable
     * field adds 0 when null, so equal objects produce the same hash.
     */
    public final int hashCode() {
        int okHash = Boolean.hashCode(this.ok) * 31;
        int statusHash = (this.status.hashCode() + okHash) * 31;
        String paymentStatus = this.paymentStatus;
        int paymentStatusHash = (statusHash + (paymentStatus == null ? 0 : paymentStatus.hashCode())) * 31;
        Integer planMonths = this.planMonths;
        int planMonthsHash = (paymentStatusHash + (planMonths == null ? 0 : planMonths.hashCode())) * 31;
        Integer paymentAmount = this.paymentAmount;
        int paymentAmountHash = (planMonthsHash + (paymentAmount == null ? 0 : paymentAmount.hashCode())) * 31;
        String expiresAt = this.expiresAt;
        int expiresAtHash = (paymentAmountHash + (expiresAt == null ? 0 : expiresAt.hashCode())) * 31;
        Integer daysUntilExpiry = this.daysUntilExpiry;
        int paymentEnabledHash = (Boolean.hashCode(this.paymentEnabled) + ((expiresAtHash + (daysUntilExpiry == null ? 0 : daysUntilExpiry.hashCode())) * 31)) * 31;
        String paymentMessage = this.paymentMessage;
        int paymentFormHash = (Boolean.hashCode(this.showPaymentForm) + ((Boolean.hashCode(this.requiresPaymentForm) + ((paymentEnabledHash + (paymentMessage == null ? 0 : paymentMessage.hashCode())) * 31)) * 31)) * 31;
        String message = this.message;
        int messageHash = (paymentFormHash + (message == null ? 0 : message.hashCode())) * 31;
        String playSubscriptionStatus = this.playSubscriptionStatus;
        int subscriptionStatusHash = (messageHash + (playSubscriptionStatus == null ? 0 : playSubscriptionStatus.hashCode())) * 31;
        Boolean playSubscriptionAutoRenew = this.playSubscriptionAutoRenew;
        int autoRenewHash = (subscriptionStatusHash + (playSubscriptionAutoRenew == null ? 0 : playSubscriptionAutoRenew.hashCode())) * 31;
        String playSubscriptionExpiryAt = this.playSubscriptionExpiryAt;
        int expiryAtHash = (autoRenewHash + (playSubscriptionExpiryAt == null ? 0 : playSubscriptionExpiryAt.hashCode())) * 31;
        String playSubscriptionMessage = this.playSubscriptionMessage;
        return expiryAtHash + (playSubscriptionMessage != null ? playSubscriptionMessage.hashCode() : 0);
    }

    /**
     * Renders ok first and then the other fields in constructor order, printing absent values as
     * null.
     */
    public final String toString() {
        return "LicenseResponse(ok=" + this.ok + ", status=" + this.status + ", paymentStatus=" + this.paymentStatus + ", planMonths=" + this.planMonths + ", paymentAmount=" + this.paymentAmount + ", expiresAt=" + this.expiresAt + ", daysUntilExpiry=" + this.daysUntilExpiry + ", paymentEnabled=" + this.paymentEnabled + ", paymentMessage=" + this.paymentMessage + ", requiresPaymentForm=" + this.requiresPaymentForm + ", showPaymentForm=" + this.showPaymentForm + ", message=" + this.message + ", playSubscriptionStatus=" + this.playSubscriptionStatus + ", playSubscriptionAutoRenew=" + this.playSubscriptionAutoRenew + ", playSubscriptionExpiryAt=" + this.playSubscriptionExpiryAt + ", playSubscriptionMessage=" + this.playSubscriptionMessage + ")";
    }
}

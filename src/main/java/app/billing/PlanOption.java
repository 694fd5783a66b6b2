/*
 * Describes one purchasable plan as an immutable value: a month count, an amount, a display label
 * and an optional store product id, with equals, hashCode and toString over all four fields.
 */
package app.billing;

import kotlin.jvm.internal.Intrinsics;

public final class PlanOption {

    public final int months;

    public final int amount;

    public final String label;

    public final String productId;

    public PlanOption(int months, int amount, String label, String productId) {
        this.months = months;
        this.amount = amount;
        this.label = label;
        this.productId = productId;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof PlanOption)) {
            return false;
        }
        PlanOption planOption = (PlanOption) obj;
        // Compares the two ints by value, and label and productId null-safely.
        if (this.months != planOption.months || this.amount != planOption.amount || !Intrinsics.areEqual(this.label, planOption.label) || !Intrinsics.areEqual(this.productId, planOption.productId)) {
            return false;
        }
        return true;
    }

    /**
     * Hashes months, amount, label and then productId with the multiply-by-31 chain; a null
     * productId adds 0.
     */
    public final int hashCode() {
        int labelHash = (this.label.hashCode() + ((Integer.hashCode(this.amount) + (Integer.hashCode(this.months) * 31)) * 31)) * 31;
        String productId = this.productId;
        return labelHash + (productId == null ? 0 : productId.hashCode());
    }

    public final String toString() {
        return "PlanOption(months=" + this.months + ", amount=" + this.amount + ", label=" + this.label + ", productId=" + this.productId + ")";
    }
}

package callback;

import android.telephony.SubscriptionInfo;

import java.util.Comparator;

/**
 * Orders the active subscriptions for the line choice: by SIM slot, then by subscription id. Mode 0
 * is the only one used.
 */
public final class SubscriptionComparator implements Comparator<SubscriptionInfo> {
    public final int mode;

    public SubscriptionComparator(int mode) {
        this.mode = mode;
    }

    @Override // java.util.Comparator
    public final int compare(SubscriptionInfo first, SubscriptionInfo second) {
        int bySlot = Integer.compare(first.getSimSlotIndex(), second.getSimSlotIndex());
        return bySlot != 0 ? bySlot : Integer.compare(first.getSubscriptionId(), second.getSubscriptionId());
    }
}

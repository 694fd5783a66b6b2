// Stand-in for Play Billing's immutable-list holder (the billing stand-ins answer unpaid); b = the empty list.
package com.google.android.gms.internal.play_billing;

public final class s_2 {
    public static final q_2 b = w_2.e;
}

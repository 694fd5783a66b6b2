// Stand-in for Play Billing's empty immutable list (the billing stand-ins answer unpaid); e = the empty list.
package com.google.android.gms.internal.play_billing;

public final class w_2 extends q_2 {
    public static final w_2 e = new w_2();

    @Override
    public Object get(int index) {
        throw new IndexOutOfBoundsException("Index: " + index + ", Size: 0");
    }

    @Override
    public int size() {
        return 0;
    }
}

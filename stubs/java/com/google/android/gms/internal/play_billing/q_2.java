// Stand-in for Play Billing's immutable list type (the billing stand-ins answer unpaid).
package com.google.android.gms.internal.play_billing;

import java.util.AbstractList;

public abstract class q_2 extends AbstractList<Object> {
}

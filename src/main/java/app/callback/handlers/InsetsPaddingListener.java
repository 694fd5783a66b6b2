/*
 * Pads a view by fixed base amounts plus the inset sides returned by insets.a.f(647), and hands
 * the same insets object back to the caller.
 */
package app.callback.handlers;

import M.q0_2;

import android.view.View;

import com.example.callbacksms.MainActivity;

public final class InsetsPaddingListener implements M.o_2 {
    public final int paddingBottom;
    public final int paddingLeft;
    public final int paddingRight;
    public final int paddingTop;

    public InsetsPaddingListener(int paddingLeft, int paddingTop, int paddingRight, int paddingBottom) {
        this.paddingLeft = paddingLeft;
        this.paddingTop = paddingTop;
        this.paddingRight = paddingRight;
        this.paddingBottom = paddingBottom;
    }

    @Override // M.o_2
    public final q0_2 l(View root, q0_2 insets) {
        int planMonths = MainActivity.defaultPlanMonths;
        E.d_2 systemInsets = insets.a.f(647);
        // Base padding is added to, not replaced: fields a to d go to left, top, right and bottom,
        // so a base top of 16 with an inset top of 24 gives a top padding of 40.
        root.setPadding(this.paddingLeft + systemInsets.a, this.paddingTop + systemInsets.b, this.paddingRight + systemInsets.c, this.paddingBottom + systemInsets.d);
        return insets;
    }
}

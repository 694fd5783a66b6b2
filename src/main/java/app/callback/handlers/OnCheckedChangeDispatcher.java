/*
 * Reacts to radio group selections on MainActivity. Mode 0 turns the checked button id into a plan
 * length in months, saves it and resets the payment button label. Every other mode passes the
 * checked id unchanged to saveSelectedSubscription.
 */
package app.callback.handlers;

import android.widget.RadioGroup;
import android.widget.TextView;

import com.example.callbacksms.MainActivity;
import app.prefs.SettingsStore;

import kotlin.jvm.internal.Intrinsics;

public final class OnCheckedChangeDispatcher implements RadioGroup.OnCheckedChangeListener {
    /**
     * 0 selects the plan-length branch; any other value uses the saveSelectedSubscription branch.
     */
    public final int mode;
    public final MainActivity activity;

    public OnCheckedChangeDispatcher(MainActivity mainActivity, int mode) {
        this.mode = mode;
        this.activity = mainActivity;
    }

    @Override // android.widget.RadioGroup.OnCheckedChangeListener
    public final void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        MainActivity activity = this.activity;
        switch (this.mode) {
            case 0: {
                int planMonths = MainActivity.defaultPlanMonths;
                Intrinsics.checkNotNullParameter(radioGroup, "<unused var>");
                SettingsStore settingsStore = activity.prefs;
                if (settingsStore != null) {
                    // Four specific radio ids map to 0, 3, 6 and 12 in the order tested; every
                    // other id, including -1 when the group is cleared, falls back to 1. For
                    // example, checkedId 2131231133 stores 6.
                    settingsStore.setSelectedPlanMonths(checkedId == 2131231135 ? 0 : checkedId == 2131231132 ? 3 : checkedId == 2131231133 ? 6 : checkedId == 2131231131 ? 12 : 1);
                    TextView button = activity.requestPaymentButton;
                    if (button != null) {
                        // The label is set to the same fixed text for every selection, so the
                        // choice never changes it.
                        button.setText("계좌이체 신청");
                        return;
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("buttonRequestPayment");
                        throw null;
                    }
                }
                Intrinsics.throwUninitializedPropertyAccessException("prefs");
                throw null;
            }
            case 1: {
                int planMonths = MainActivity.defaultPlanMonths;
                Intrinsics.checkNotNullParameter(radioGroup, "<unused var>");
                activity.saveSelectedSubscription(checkedId);
                return;
            }
            default: {
                int planMonths = MainActivity.defaultPlanMonths;
                Intrinsics.checkNotNullParameter(radioGroup, "<unused var>");
                activity.saveSelectedSubscription(checkedId);
                return;
            }
        }
    }
}

/*
 * Keeps a confirm button's state in step with two checkboxes: each change on either box recomputes
 * it from both boxes through MainActivity.updateConfirmButtonState.
 */
package app.callback.handlers;

import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.example.callbacksms.MainActivity;

import kotlin.jvm.internal.Intrinsics;

public final class CheckBoxSyncListener implements CompoundButton.OnCheckedChangeListener {
    /**
     * DialogShowListener passes 0 for the first checkbox and 1 for the other; both branches make
     * the same call, so the value does not change the result.
     */
    public final int mode;
    public final Button button;
    public final CheckBox checkBox;
    public final CheckBox otherCheckBox;

    public CheckBoxSyncListener(Button button, CheckBox checkBox, CheckBox otherCheckBox, int mode) {
        this.mode = mode;
        this.button = button;
        this.checkBox = checkBox;
        this.otherCheckBox = otherCheckBox;
    }

    @Override // android.widget.CompoundButton.OnCheckedChangeListener
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        CheckBox otherCheckBox = this.otherCheckBox;
        CheckBox checkBox = this.checkBox;
        Button confirmButton = this.button;
        switch (this.mode) {
            case 0: {
                int planMonths = MainActivity.defaultPlanMonths;
                Intrinsics.checkNotNullParameter(compoundButton, "<unused var>");
                // Reads both boxes rather than isChecked, so the outcome depends on the pair, not
                // on which box changed.
                MainActivity.updateConfirmButtonState(confirmButton, checkBox, otherCheckBox);
                return;
            }
            default: {
                int planMonths = MainActivity.defaultPlanMonths;
                Intrinsics.checkNotNullParameter(compoundButton, "<unused var>");
                MainActivity.updateConfirmButtonState(confirmButton, checkBox, otherCheckBox);
                return;
            }
        }
    }
}

/*
 * Wires up the consent dialog once it is shown. It sets the confirm button's initial state from
 * the two checkboxes and installs listeners so that state follows each checkbox change. It also
 * attaches click handlers to the three dialog buttons.
 */
package app.callback.handlers;

import android.content.DialogInterface;
import android.widget.Button;
import android.widget.CheckBox;

import com.example.callbacksms.MainActivity;

public final class DialogShowListener implements DialogInterface.OnShowListener {
    public final h.f dialog;
    public final CheckBox checkBox;
    public final CheckBox otherCheckBox;
    public final MainActivity activity;

    public DialogShowListener(h.f dialog, CheckBox checkBox, CheckBox otherCheckBox, MainActivity mainActivity) {
        this.dialog = dialog;
        this.checkBox = checkBox;
        this.otherCheckBox = otherCheckBox;
        this.activity = mainActivity;
    }

    @Override // android.content.DialogInterface.OnShowListener
    public final void onShow(DialogInterface dialogInterface) {
        int planMonths = MainActivity.defaultPlanMonths;
        h.f dialog = this.dialog;
        // -1, -2 and -3 are DialogInterface's positive, negative and neutral button ids.
        Button confirmButton = dialog.d(-1);
        CheckBox checkBox = this.checkBox;
        CheckBox otherCheckBox = this.otherCheckBox;
        // Called once here so the button reflects the boxes' current state before either box
        // changes.
        MainActivity.updateConfirmButtonState(confirmButton, checkBox, otherCheckBox);
        checkBox.setOnCheckedChangeListener(new CheckBoxSyncListener(confirmButton, checkBox, otherCheckBox, 0));
        otherCheckBox.setOnCheckedChangeListener(new CheckBoxSyncListener(confirmButton, checkBox, otherCheckBox, 1));
        MainActivity mainActivity = this.activity;
        confirmButton.setOnClickListener(new ConsentClickListener(mainActivity, dialog));
        // Negative uses action 8, which finishes the activity; neutral uses action 9, which falls
        // to OnClickDispatcher's default branch and opens the privacy page.
        dialog.d(-2).setOnClickListener(new OnClickDispatcher(mainActivity, 8));
        dialog.d(-3).setOnClickListener(new OnClickDispatcher(mainActivity, 9));
    }
}

// Stand-in for androidx appcompat AlertDialog.Builder, under the name the code calls.
package J;

import android.content.Context;
import android.content.DialogInterface;

public final class j {
    public final Context context;
    public final h.b_2 b = new h.b_2();

    public j(Context context) {
        this.context = context;
    }

    public final h.f a() {
        h.f dialog = new h.f(context);
        dialog.setTitle(b.d);
        if (b.m != null) {
            dialog.setView(b.m);
        }
        dialog.setCancelable(b.i);
        if (b.f != null) {
            // Buttons get a null listener; AlertDialog.Builder attaches the listener given with
            // each button.
            dialog.setButton(DialogInterface.BUTTON_POSITIVE, b.f, (DialogInterface.OnClickListener) null);
        }
        if (b.g != null) {
            dialog.setButton(DialogInterface.BUTTON_NEGATIVE, b.g, (DialogInterface.OnClickListener) null);
        }
        if (b.h != null) {
            dialog.setButton(DialogInterface.BUTTON_NEUTRAL, b.h, (DialogInterface.OnClickListener) null);
        }
        return dialog;
    }
}

// Stand-in for androidx appcompat AlertDialog, under the name the code calls.
package h;

import android.content.Context;
import android.widget.Button;

public class f extends android.app.AlertDialog {
    public f(Context context) {
        super(context);
    }

    public final Button d(int which) {
        return getButton(which);
    }
}

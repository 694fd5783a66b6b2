// Stand-in for androidx appcompat AlertController.AlertParams, under the name the code calls.
package h;

import android.view.View;

public final class b_2 {
    public CharSequence d;
    public View m;
    public boolean i = true;
    public CharSequence f;
    public CharSequence g;
    public CharSequence h;
}

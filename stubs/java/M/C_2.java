// Stand-in for androidx core's ViewCompat.requestApplyInsets, under the name the code calls.
package M;

import android.view.View;

public final class C_2 {
    public static void c(View view) {
        view.requestApplyInsets();
    }
}

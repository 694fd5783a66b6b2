// Stand-in for androidx core's ViewCompat.setOnApplyWindowInsetsListener, under the name the code calls.
package M;

import android.view.View;

public final class E_2 {
    public static void j(View view, o_2 listener) {
        view.setOnApplyWindowInsetsListener((v, insets) -> listener.l(v, new q0_2(insets)).a.insets);
    }
}

// Stand-in for androidx core's OnApplyWindowInsetsListener, under the name the code calls.
package M;

import android.view.View;

public interface o_2 {
    q0_2 l(View view, q0_2 insets);
}

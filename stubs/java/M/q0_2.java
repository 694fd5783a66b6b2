// Stand-in for androidx core's WindowInsetsCompat (wraps the framework WindowInsets), under the name the code calls.
package M;

import android.os.Build;
import android.view.WindowInsets;

public final class q0_2 {
    public final Impl a;

    public q0_2(WindowInsets insets) {
        this.a = new Impl(insets);
    }

    public static final class Impl {
        public final WindowInsets insets;

        Impl(WindowInsets insets) {
            this.insets = insets;
        }

        public final E.d_2 f(int typeMask) {
            if (Build.VERSION.SDK_INT >= 30) {
                android.graphics.Insets i = insets.getInsets(typeMask);
                return new E.d_2(i.left, i.top, i.right, i.bottom);
            }
            // Below API 30 the mask is ignored here; androidx still separates insets by type.
            return new E.d_2(insets.getSystemWindowInsetLeft(), insets.getSystemWindowInsetTop(), insets.getSystemWindowInsetRight(), insets.getSystemWindowInsetBottom());
        }
    }
}

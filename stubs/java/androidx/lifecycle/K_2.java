// Stand-in for androidx lifecycle's lifecycleScope, under the name the code calls.
package androidx.lifecycle;

import kotlinx.coroutines.CoroutineScope;

public final class K_2 {
    public static CoroutineScope e(h.i owner) {
        return owner.lifecycleScope;
    }
}

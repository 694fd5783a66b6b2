// Stand-in for androidx core's ViewCompat static view map, under the name the code calls.
package M;

import java.util.WeakHashMap;

public final class M_2 {
    public static final WeakHashMap a = new WeakHashMap();
}

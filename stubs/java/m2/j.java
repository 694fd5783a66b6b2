// Stand-in for kotlin's listOf(vararg), under the name the code calls.
package m2;

import java.util.List;

public final class j {
    public static List h0(Object[] items) {
        return kotlin.collections.ArraysKt.asList(items);
    }
}

// Stand-in for kotlin's Array.asList, under the name the code calls.
package collections;

import java.util.List;

public final class ArrayUtils {
    public static List asList(Object[] items) {
        return kotlin.collections.ArraysKt.asList(items);
    }
}

// Stand-in for kotlin's CollectionsKt (toSet, sortedWith, joinToString, toList, firstOrNull), under the name the code calls.
package m2;

import java.util.Comparator;
import java.util.List;
import java.util.Set;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;

public final class i {
    public static Set B0(Iterable items) {
        return CollectionsKt.toSet(items);
    }

    public static List w0(Iterable items, Comparator comparator) {
        return CollectionsKt.sortedWith(items, comparator);
    }

    public static String r0(Iterable items, CharSequence separator, CharSequence prefix, CharSequence postfix, Function1 transform, int mask) {
        return CollectionsKt.joinToString(items, separator, prefix == null ? "" : prefix, postfix == null ? "" : postfix, -1, "...", transform);
    }

    public static List z0(Iterable items) {
        return CollectionsKt.toList(items);
    }

    public static Object o0(List items) {
        return CollectionsKt.firstOrNull(items);
    }
}

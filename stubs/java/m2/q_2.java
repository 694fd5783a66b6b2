// Stand-in for kotlin's EmptyList, under the name the code calls.
package m2;

import java.util.List;

public final class q_2 {
    public static final List a = kotlin.collections.CollectionsKt.emptyList();
}

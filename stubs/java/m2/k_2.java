// Stand-in for kotlin's collectionSizeOrDefault, under the name the code calls.
package m2;

public final class k_2 {
    public static int k0(Iterable items) {
        return kotlin.collections.CollectionsKt.collectionSizeOrDefault(items, 10);
    }
}

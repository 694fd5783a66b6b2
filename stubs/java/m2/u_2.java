// Stand-in for kotlin's mapCapacity, under the name the code calls.
package m2;

public final class u_2 {
    public static int N(int expectedSize) {
        return kotlin.collections.MapsKt.mapCapacity(expectedSize);
    }
}

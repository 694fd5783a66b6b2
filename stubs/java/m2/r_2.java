// Stand-in for kotlin's lazy-initialisation sentinel, under the name the code calls.
package m2;

public final class r_2 {
    public static final Object a = new Object();
}

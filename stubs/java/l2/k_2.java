// Stand-in for kotlin's Unit, under the name the code calls.
package l2;

public final class k_2 {
    public static final kotlin.Unit a = kotlin.Unit.INSTANCE;
}

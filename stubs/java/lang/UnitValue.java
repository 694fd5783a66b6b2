// Stand-in for kotlin's Unit, under the name the code calls.
package lang;

public final class UnitValue {
    public static final kotlin.Unit INSTANCE = kotlin.Unit.INSTANCE;
}

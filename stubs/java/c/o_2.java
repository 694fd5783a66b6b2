// Stand-in for androidx activity's default system bar scrims, under the name the code calls.
package c;

public final class o_2 {
    public static final int a = 0xE6FFFFFF;
    public static final int b = 0x801B1B1B;
}

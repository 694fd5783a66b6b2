// Stand-in for androidx activity's SystemBarStyle, under the name the code calls.
package c;

public final class H {
    public final int a;
    public final int b;
    public final z2.l_2 c;

    public H(int lightScrim, int darkScrim, z2.l_2 detectDarkMode) {
        this.a = lightScrim;
        this.b = darkScrim;
        this.c = detectDarkMode;
    }
}

// Stand-in for androidx appcompat's saved-state provider, under the name the code calls.
package h;

public final class g_2 {
    public g_2(i activity) {
    }
}

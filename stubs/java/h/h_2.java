// Stand-in for androidx appcompat's context-available listener, under the name the code calls.
package h;

public final class h_2 {
    public h_2(i activity) {
    }
}

// Stand-in for a callback bound to MainActivity and handed to the ONE store controller (which answers unpaid); never called, no behaviour.
package C0;

public final class g_2 {
    public g_2(int kind, Object owner) {
    }
}

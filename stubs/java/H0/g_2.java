// Stand-in for WorkManager's NetworkRequestCompat (a constraint's network request), under the name the code calls.
package H0;

public final class g_2 {
    public static final g_2 b = new g_2(null);

    public final Object request;

    public g_2(Object request) {
        this.request = request;
    }
}

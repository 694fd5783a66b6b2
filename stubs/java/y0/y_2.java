// Stand-in for WorkManager's PeriodicWorkRequest.Builder, under the name the code calls.
package y0;

import G0.p_2;

import java.util.UUID;

public final class y_2 {
    /** Whether backoff criteria were set. */
    public boolean a;
    public final p_2 c;

    /** Kind 1 is a periodic request, the only kind this stand-in builds. */
    public y_2(int kind, Class<?> workerClass) {
        if (kind != 1) {
            throw new IllegalArgumentException("Unsupported work request kind " + kind);
        }
        c = new p_2(workerClass.getName());
    }

    public final Object a() {
        return new F_2(UUID.randomUUID(), c);
    }
}

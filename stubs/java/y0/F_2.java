// Stand-in for WorkManager's PeriodicWorkRequest, under the name the code calls.
package y0;

import G0.p_2;

import java.util.UUID;

public final class F_2 {
    public final UUID id;
    public final p_2 spec;

    public F_2(UUID id, p_2 spec) {
        this.id = id;
        this.spec = spec;
    }
}

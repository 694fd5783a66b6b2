// Stand-in for WorkManager's enqueueUniquePeriodicWork operation (UPDATE policy), under the name the code calls.
package C0;

import y0.F_2;
import z0.t_2;

public final class n_2 implements Runnable {
    private final t_2 workManager;
    private final int kind;
    private final F_2 request;

    public n_2(t_2 workManager, int kind, F_2 request) {
        this.workManager = workManager;
        this.kind = kind;
        this.request = request;
    }

    @Override
    public void run() {
        if (kind != 3) {
            throw new IllegalStateException("Unsupported work operation " + kind);
        }
        workManager.enqueueUniquePeriodic("license-expiry-daily-check", request);
    }
}

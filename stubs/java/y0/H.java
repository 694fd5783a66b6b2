// Stand-in for WorkManager's launchOperation, under the name the code calls.
package y0;

import java.util.concurrent.Executor;

public final class H {
    public static void w(k_2 tracer, String label, Executor executor, Runnable block) {
        executor.execute(block);
    }
}

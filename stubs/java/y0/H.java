// Stand-in for kotlin's Result and range helpers and WorkManager's launchOperation, under the name the code calls.
package y0;

import java.util.concurrent.Executor;

public final class H {
    public static void I(Object result) {
        kotlin.ResultKt.throwOnFailure(result);
    }

    public static Object g(Throwable exception) {
        return kotlin.ResultKt.createFailure(exception);
    }

    public static long f(long value, long minimum, long maximum) {
        return kotlin.ranges.RangesKt.coerceIn(value, minimum, maximum);
    }

    public static void w(k_2 tracer, String label, Executor executor, Runnable block) {
        executor.execute(block);
    }
}

// Stand-in for WorkManager's WorkSpec (the worker class and its timing), under the name the code calls.
package G0;

import java.util.Collections;

import y0.a_2;
import y0.e_2;
import y0.x_2;

public final class p_2 {
    public static final String z = "WorkSpec";

    public final String workerClassName;
    /** Repeat interval in ms. */
    public long h;
    /** Flex in ms. */
    public long i_2;
    public e_2 j = new e_2(H0.g_2.b, x_2.NOT_REQUIRED, false, false, false, false, -1L, -1L, Collections.emptySet());
    public a_2 l = a_2.EXPONENTIAL;
    /** Backoff delay in ms. */
    public long m = 30000L;

    public p_2(String workerClassName) {
        this.workerClassName = workerClassName;
    }
}

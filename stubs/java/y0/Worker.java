// Stand-in for WorkManager's Worker: the scheduler builds a subclass through its public (Context) constructor.
package y0;

import android.content.Context;

public abstract class Worker {
    private final Context context;

    public Worker(Context context) {
        this.context = context;
    }

    public final Context getApplicationContext() {
        return context.getApplicationContext();
    }

    public abstract Result doWork();

    public enum Result {
        SUCCESS,
        RETRY,
        FAILURE
    }
}

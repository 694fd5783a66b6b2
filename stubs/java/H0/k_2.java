// Stand-in for WorkManager's serial task executor: one HandlerThread runs the tasks, the timers and the workers.
package H0;

import android.os.Handler;
import android.os.HandlerThread;

import java.util.concurrent.Executor;

public final class k_2 implements Executor {
    public final Handler handler;

    public k_2() {
        HandlerThread thread = new HandlerThread("WorkManager");
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    @Override
    public void execute(Runnable runnable) {
        handler.post(runnable);
    }
}

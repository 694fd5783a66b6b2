// Stand-in for WorkManager's in-process scheduler (WorkManagerImpl): unique periodic work on one HandlerThread, timing kept in prefs.
package z0;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import G0.p_2;

import app.sync.SyncViewModel;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import y0.F_2;
import y0.Worker;
import y0.a_2;
import y0.x_2;

public final class t_2 {
    private static final String TAG = "WorkScheduler";
    private static final long MAX_BACKOFF_MILLIS = 18000000L;
    private static t_2 instance;

    public static final class Config {
        public final y0.k_2 m = new y0.k_2();
    }

    public static final class TaskExecutor {
        public final H0.k_2 a = new H0.k_2();
    }

    public final Config f = new Config();
    public final TaskExecutor h = new TaskExecutor();
    private final Context context;
    private final SharedPreferences prefs;
    private final SyncViewModel network;
    private final Map<String, Entry> work = new ConcurrentHashMap<>();

    private t_2(Context context) {
        this.context = context;
        prefs = context.getSharedPreferences("work_schedule", Context.MODE_PRIVATE);
        network = new SyncViewModel(context);
    }

    public static synchronized t_2 R(Context context) {
        Context appContext = context.getApplicationContext();
        if (instance == null || instance.context != appContext) {
            if (instance != null) {
                instance.h.a.handler.getLooper().quit();
            }
            instance = new t_2(appContext);
        }
        return instance;
    }

    /** Runs on the serial thread. Known work takes the new spec and keeps its timing. */
    public void enqueueUniquePeriodic(String name, F_2 request) {
        Entry entry = work.get(name);
        if (entry != null) {
            entry.request = request;
            return;
        }
        entry = new Entry(name, request);
        work.put(name, entry);
        long now = System.currentTimeMillis();
        schedule(entry, now, prefs.getLong(name + ".next", now));
    }

    public p_2 getUniquePeriodicSpec(String name) {
        Entry entry = work.get(name);
        return entry == null ? null : entry.request.spec;
    }

    private void schedule(Entry entry, long now, long next) {
        h.a.handler.postDelayed(entry, Math.max(0L, next - now));
    }

    private void runWorker(Entry entry) {
        p_2 spec = entry.request.spec;
        Worker.Result result;
        try {
            Worker worker = (Worker) Class.forName(spec.workerClassName).getConstructor(Context.class).newInstance(context);
            result = worker.doWork();
        } catch (Throwable th) {
            Log.w(TAG, "Worker " + spec.workerClassName + " failed", th);
            result = Worker.Result.FAILURE;
        }
        long now = System.currentTimeMillis();
        int attempt = 0;
        long next = now + spec.h;
        if (result == Worker.Result.RETRY) {
            attempt = prefs.getInt(entry.name + ".attempt", 0) + 1;
            double delay = spec.l == a_2.LINEAR ? (double) spec.m * attempt : spec.m * Math.pow(2, attempt - 1);
            next = now + (long) Math.min(delay, MAX_BACKOFF_MILLIS);
        }
        prefs.edit().putLong(entry.name + ".next", next).putInt(entry.name + ".attempt", attempt).apply();
        schedule(entry, now, next);
    }

    private final class Entry implements Runnable {
        final String name;
        volatile F_2 request;

        Entry(String name, F_2 request) {
            this.name = name;
            this.request = request;
        }

        /** Due: waits for a connected network when the spec asks for one, then runs the worker on the serial thread. */
        @Override
        public void run() {
            if (request.spec.j.networkType == x_2.CONNECTED) {
                network.awaitConnected(() -> h.a.execute(() -> runWorker(this)));
            } else {
                runWorker(this);
            }
        }
    }
}

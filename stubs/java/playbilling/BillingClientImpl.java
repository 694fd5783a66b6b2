// Stand-in for Play Billing's client (answers unpaid): setup succeeds, owned-purchase queries answer QueryPurchasesTask.ownedForTests (empty; only tests fill it).
package playbilling;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.RejectedExecutionException;

import purchases.PendingPurchases;

public class BillingClientImpl extends K0.b_2 {
    public boolean ready;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    private ExecutorService executor;

    public BillingClientImpl(PendingPurchases pendingPurchases, Context context, BillingListener purchaseListener, BillingClientBuilder builder) {
    }

    public BillingClientImpl(PendingPurchases pendingPurchases, Context context, BillingClientBuilder builder) {
    }

    public boolean isServiceReady() {
        return false;
    }

    /**
     * Reports setup code 0 on the main thread without binding any service, unlike Play Billing,
     * which first connects to the Play Store billing service.
     */
    public void startConnection(final BillingListener listener) {
        ready = true;
        mainHandler.post(() -> {
            if (ready) {
                listener.onBillingSetupFinished(new BillingResult(0, ""));
            }
        });
    }

    @Override
    public void a() {
        ready = false;
        if (executor != null) {
            executor.shutdownNow();
            executor = null;
        }
    }

    public synchronized ExecutorService getExecutor() {
        if (executor == null) {
            executor = Executors.newSingleThreadExecutor(r -> {
                Thread thread = new Thread(r, "PlayBillingStandIn");
                thread.setDaemon(true);
                return thread;
            });
        }
        return executor;
    }

    public BillingResult failureResult() {
        return new BillingResult(6, "The query could not be submitted.");
    }

    public void logFailure(int reason, int operation, BillingResult result) {
        Log.w("BillingClient", "operation " + operation + " failed (" + reason + "): " + result.responseCode + " " + result.debugMessage);
    }

    // Runs task on executor; if it is not done after timeoutMillis, cancels it and runs onTimeout on handler. Null when it cannot be submitted.
    public static Future submitWithTimeout(Callable task, long timeoutMillis, final Runnable onTimeout, Handler handler, ExecutorService executor) {
        final Future future;
        try {
            future = executor.submit(task);
        } catch (RejectedExecutionException | NullPointerException e) {
            return null;
        }
        handler.postDelayed(() -> {
            if (!future.isDone() && !future.isCancelled()) {
                future.cancel(true);
                onTimeout.run();
            }
        }, timeoutMillis);
        return future;
    }
}

// Stand-in for ONE store IAP's PurchaseClient (answers unpaid): setup succeeds, owned purchases = ownedForTests, empty unless a test fills it.
package com.gaa.sdk.iap;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class PurchaseClient {
    // Only tests add to it.
    public static final List<PurchaseData> ownedForTests = new CopyOnWriteArrayList<>();

    public interface Listener {
        void onSetupFinished(int responseCode, String message);

        void onPurchasesQueried(int responseCode, String message, List<PurchaseData> purchases);
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean connected;

    public PurchaseClient(Context context) {
    }

    public void startConnection(final Listener listener) {
        connected = true;
        mainHandler.post(() -> {
            if (connected) {
                listener.onSetupFinished(0, "");
            }
        });
    }

    public void queryPurchases(final Listener listener) {
        final List<PurchaseData> owned = new ArrayList<>(ownedForTests);
        mainHandler.post(() -> {
            if (connected) {
                listener.onPurchasesQueried(0, "", owned);
            }
        });
    }

    public void endConnection() {
        connected = false;
    }
}

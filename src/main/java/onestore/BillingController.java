/*
 * Owns one ONE store PurchaseClient for the activity. connect starts setup, onSetupFinished marks
 * the client ready and queries owned purchases, and onPurchasesQueried forwards each one. The
 * connecting and ready flags turn repeated connect calls into no-ops while setup runs and after it
 * succeeds. A failed setup clears connecting only, so a later connect builds a new client and
 * tries again.
 */
package onestore;

import app.callback.handlers.PurchaseResultHandler;

import com.example.callbacksms.MainActivity;
import com.gaa.sdk.iap.PurchaseClient;
import com.gaa.sdk.iap.PurchaseData;

import java.util.List;

/**
 * ONE store connection. Owned purchases go to onPurchase (PurchaseResultHandler mode 0), errors to
 * onMessage (mode 1). MainActivity.onDestroy ends the connection and resets the fields.
 */
public final class BillingController implements PurchaseClient.Listener {
    public final MainActivity activity;
    public final PurchaseResultHandler onPurchase;
    public final PurchaseResultHandler onMessage;
    public PurchaseClient purchaseClient;
    public boolean connecting;
    public boolean ready;

    public BillingController(MainActivity activity, C0.g_2 callback,
            PurchaseResultHandler onPurchase, PurchaseResultHandler onMessage) {
        this.activity = activity;
        this.onPurchase = onPurchase;
        this.onMessage = onMessage;
    }

    public final void connect() {
        if (this.ready || this.connecting) {
            return;
        }
        this.connecting = true;
        this.purchaseClient = new PurchaseClient(this.activity);
        this.purchaseClient.startConnection(this);
    }

    @Override // com.gaa.sdk.iap.PurchaseClient.Listener
    public final void onSetupFinished(int responseCode, String message) {
        this.connecting = false;
        // A non-zero code is an error; ready stays false so connect can retry.
        if (responseCode != 0) {
            this.onMessage.h("원스토어 결제 오류(" + responseCode + "): " + message);
            return;
        }
        this.ready = true;
        this.purchaseClient.queryPurchases(this);
    }

    @Override // com.gaa.sdk.iap.PurchaseClient.Listener
    public final void onPurchasesQueried(int responseCode, String message, List<PurchaseData> purchases) {
        // A failed query leaves ready true, so connect will not query again; an empty list
        // forwards nothing.
        if (responseCode != 0) {
            this.onMessage.h("원스토어 결제 오류(" + responseCode + "): " + message);
            return;
        }
        for (PurchaseData purchaseData : purchases) {
            this.onPurchase.h(purchaseData);
        }
    }
}

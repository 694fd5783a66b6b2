/*
 * Connects to Google Play Billing, queries owned in-app and subscription purchases, and forwards
 * the usable ones to a handler. The first constructor builds the billing client with this object
 * as its listener, so setup and disconnect events arrive in the two overridden callbacks. A
 * successful setup runs queryPurchases for both product types, and handlePurchaseResult turns a
 * result code plus a purchase list into either processPurchases or error text for errorHandler.
 * The connecting and connected flags carry the link state between these calls.
 */
package app.billing2;

import runtime.NullChecks;

import playbilling.BillingClientBuilder;
import playbilling.BillingClientImpl;
import playbilling.BillingListener;
import playbilling.BillingResult;
import playbilling.QueryPurchasesTask;
import playbilling.ServiceBillingClient;

import app.callback.handlers.PurchaseResultHandler;

import listeners.PurchaseCallback;

import callbacks.PurchaseResponseListener;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.android.billingclient.api.Purchase;
import com.example.callbacksms.MainActivity;
import com.google.android.gms.internal.play_billing.q_2;
import com.google.android.gms.internal.play_billing.s_2;
import com.google.android.gms.internal.play_billing.w_2;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import collections.EmptyList;

import org.json.JSONObject;

import purchases.PendingPurchases;

import tasks.RetryTask;

import text.StringExtKt;

public final class PurchaseManager implements BillingListener {
  /**
   * Typed as Object because the second constructor stores a Context here; the billing methods cast
   * it to PurchaseResultHandler.
   */
  public final Object purchaseHandler;

  public final Object errorHandler;

  public final Object billingClient;

  /**
   * Set just before startConnection and cleared when setup finishes or the service disconnects, so
   * a second connection attempt is not started while one is pending.
   */
  public boolean connecting;

  /**
   * True only after a setup result with response code 0; a disconnect resets it.
   */
  public boolean connected;

  public PurchaseManager(MainActivity mActivity,
      PurchaseResultHandler purchaseHandler, PurchaseResultHandler errorHandler) {
    this.purchaseHandler = purchaseHandler;
    this.errorHandler = errorHandler;
    // The builder gets this object as purchase listener and a PendingPurchases instance before the
    // checks below, which throw IllegalArgumentException if either is null.
    BillingClientBuilder billingClientBuilder = new BillingClientBuilder(mActivity);
    billingClientBuilder.purchaseListener = this;
    billingClientBuilder.pendingPurchases = new PendingPurchases();
    billingClientBuilder.enablePendingPurchases = true;
    if (billingClientBuilder.purchaseListener == null) {
      throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
    }
    if (billingClientBuilder.pendingPurchases == null) {
      throw new IllegalArgumentException("Pending purchases for one-time products must be supported.");
    }
    billingClientBuilder.pendingPurchases.getClass();
    // shouldUseServiceClient picks ServiceBillingClient over BillingClientImpl; every branch
    // passes the pending-purchases object, the activity and the builder.
    billingClient = billingClientBuilder.purchaseListener != null
        ? (billingClientBuilder.shouldUseServiceClient()
            ? new ServiceBillingClient(billingClientBuilder.pendingPurchases, mActivity, billingClientBuilder.purchaseListener, billingClientBuilder)
            : new BillingClientImpl(billingClientBuilder.pendingPurchases, mActivity, billingClientBuilder.purchaseListener, billingClientBuilder))
        : (billingClientBuilder.shouldUseServiceClient()
            ? new ServiceBillingClient(billingClientBuilder.pendingPurchases, mActivity, billingClientBuilder)
            : new BillingClientImpl(billingClientBuilder.pendingPurchases, mActivity, billingClientBuilder));
  }

  // Keeps a context, a string and a callback in the shared fields.
  public PurchaseManager(Context context, String value, PurchaseCallback callback,
      boolean firstFlag, boolean secondFlag) {
    // context and callback must be non-null, while value may be null.
    NullChecks.checkParameter(context, "context");
    NullChecks.checkParameter(callback, "callback");
    purchaseHandler = context;
    errorHandler = value;
    billingClient = callback;
    connecting = firstFlag;
    connected = secondFlag;
  }

  /**
   * Two passes: drop entries whose JSON purchaseState is 4, then keep those with a non-blank token
   * and a non-empty a() result. For example, three purchases with one in state 4 and one with a
   * blank token leave one for purchaseHandler.
   */
  public final void processPurchases(List purchases) {
    ArrayList activePurchases = new ArrayList();
    for (Object item : purchases) {
      // A missing purchaseState reads as 1, so such purchases are kept.
      if (((Purchase) item).c.optInt("purchaseState", 1) != 4) {
        activePurchases.add(item);
      }
    }
    ArrayList validPurchases = new ArrayList();
    for (Object item : activePurchases) {
      Purchase purchase = (Purchase) item;
      JSONObject json = purchase.c;
      // Reads "token" first and falls back to "purchaseToken" when it is absent.
      String token = json.optString("token", json.optString("purchaseToken"));
      NullChecks.checkExpressionValue(token, "getPurchaseToken(...)");
      if (!StringExtKt.isBlank(token) && !purchase.a().isEmpty()) {
        validPurchases.add(item);
      }
    }
    Iterator iterator = validPurchases.iterator();
    while (iterator.hasNext()) {
      ((PurchaseResultHandler) this.purchaseHandler).h(iterator.next());
    }
  }

  @Override // playbilling.BillingListener
  public final void onBillingSetupFinished(BillingResult billingResult) {
    NullChecks.checkParameter(billingResult, "billingResult");
    this.connecting = false;
    int responseCode = billingResult.responseCode;
    // Any non-zero code sends its number and debug message to errorHandler and stops.
    this.connected = responseCode == 0;
    PurchaseResultHandler purchaseResultHandler = (PurchaseResultHandler) this.errorHandler;
    if (!connected) {
      purchaseResultHandler.h("Google Play 결제 오류(" + responseCode + "): " + billingResult.debugMessage);
      return;
    }
    BillingClientImpl billingClientImpl = (BillingClientImpl) this.billingClient;
    boolean ready = billingClientImpl.ready;
    // The client counts as ready if its ready flag is set or isServiceReady reports true; only
    // then are both product types queried.
    if (connected && (ready ? true : billingClientImpl.isServiceReady())) {
      queryPurchases("inapp");
      queryPurchases("subs");
    } else {
      if (connected || this.connecting) {
        return;
      }
      this.connecting = true;
      billingClientImpl.startConnection(this);
    }
  }

  @Override // playbilling.BillingListener
  public final void onBillingServiceDisconnected() {
    this.connected = false;
    this.connecting = false;
  }

  public final void handlePurchaseResult(BillingResult billingResult, List list) {
    NullChecks.checkParameter(billingResult, "billingResult");
    int responseCode = billingResult.responseCode;
    // Code 0 processes the list, treating a null list as empty.
    if (responseCode == 0) {
      if (list == null) {
        list = EmptyList.INSTANCE;
      }
      processPurchases(list);
      return;
    }
    PurchaseResultHandler purchaseResultHandler = (PurchaseResultHandler) this.errorHandler;
    if (responseCode == 1) {
      purchaseResultHandler.h("Google Play 결제가 취소되었습니다.");
      return;
    }
    // Codes other than 0, 1 and 7 are reported to errorHandler with their number and debug
    // message.
    if (responseCode != 7) {
      purchaseResultHandler.h("Google Play 결제 오류(" + responseCode + "): " + billingResult.debugMessage);
      return;
    }
    // For code 7, owned purchases are queried again when connected and ready; otherwise a
    // connection is started unless one already exists or is pending.
    BillingClientImpl billingClientImpl = (BillingClientImpl) this.billingClient;
    boolean ready = billingClientImpl.ready;
    if (connected && (ready ? true : billingClientImpl.isServiceReady())) {
      queryPurchases("inapp");
      queryPurchases("subs");
    } else {
      if (connected || this.connecting) {
        return;
      }
      this.connecting = true;
      billingClientImpl.startConnection(this);
    }
  }

  public final void queryPurchases(String productType) {
    // Each call makes a new response listener that holds this manager.
    PurchaseResponseListener billingService = new PurchaseResponseListener(3, this);
    final BillingClientImpl billingClientImpl = (BillingClientImpl) this.billingClient;
    billingClientImpl.getClass();
    // Submits the query with a 30000 timeout value and a RetryTask, using a Handler on the calling
    // thread's Looper or the client's main handler when that thread has none; a null return means
    // the task was not submitted.
    if (BillingClientImpl.submitWithTimeout(new QueryPurchasesTask(billingClientImpl, billingService, productType),
        30000L, new RetryTask(billingClientImpl, billingService, 12, false),
        Looper.myLooper() == null ? billingClientImpl.mainHandler : new Handler(Looper.myLooper()),
        billingClientImpl.getExecutor()) == null) {
      // The query could not be submitted: report the failure result to the listener.
      BillingResult result = billingClientImpl.failureResult();
      billingClientImpl.logFailure(25, 9, result);
      q_2 emptyList = s_2.b;
      // The listener still gets a response on this path, built from the client's failure result.
      billingService.onQueryPurchasesResponse(result, w_2.e);
    }
  }
}

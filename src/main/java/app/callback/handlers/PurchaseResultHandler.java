/*
 * Handles callbacks from the payment flows on MainActivity, selected by mode. Mode 2 takes a
 * billing library Purchase and mode 0 a PurchaseData. Each extracts the token and product id,
 * ignores blank or already seen tokens, disables the payment button, posts a status and starts a
 * verification task. Mode 1 and every other mode take a message string, store it as the last send
 * status, refresh the display and show it in a long toast. Every branch returns Unit.INSTANCE.
 */
package app.callback.handlers;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.Toast;

import androidx.lifecycle.K_2;

import com.android.billingclient.api.Purchase;
import com.example.callbacksms.MainActivity;
import com.gaa.sdk.iap.PurchaseData;
import app.prefs.SettingsStore;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Intrinsics;

import kotlin.text.StringsKt;

import kotlinx.coroutines.BuildersKt;

import kotlinx.coroutines.CoroutineStart;

import org.json.JSONObject;

public final class PurchaseResultHandler implements z2.l_2 {
    public final int mode;
    public final MainActivity activity;

    public PurchaseResultHandler(MainActivity mainActivity, int mode) {
        this.mode = mode;
        this.activity = mainActivity;
    }

    @Override // z2.l_2
    public final Object h(Object obj) {
        MainActivity mainActivity = this.activity;
        switch (this.mode) {
            case 2: {
                Purchase purchase = (Purchase) obj;
                int planMonths = MainActivity.defaultPlanMonths;
                Intrinsics.checkNotNullParameter(purchase, "purchase");
                MainActivity mainActivity2 = this.activity;
                JSONObject purchaseJson = purchase.c;
                // Prefers the token key. When it is absent the purchaseToken key is used, and when
                // both are missing optString yields an empty string, which the blank check below
                // rejects.
                String purchaseToken = purchaseJson.optString("token", purchaseJson.optString("purchaseToken"));
                Intrinsics.checkNotNullExpressionValue(purchaseToken, "getPurchaseToken(...)");
                // Only the first product in the purchase is used; an empty list gives an empty id.
                String productId = (String) CollectionsKt.firstOrNull(purchase.a());
                if (productId == null) {
                    productId = "";
                }
                // Blank checks run first, so empty tokens are never added. add returns false for a
                // token already in seenPhoneNumbers, so a purchase reported twice starts only one
                // task.
                if (!StringsKt.isBlank(purchaseToken) && !StringsKt.isBlank(productId) && mainActivity2.seenPhoneNumbers.add(purchaseToken)) {
                    View button = mainActivity2.requestPaymentButton;
                    if (button == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("buttonRequestPayment");
                        throw null;
                    }
                    button.setEnabled(false);
                    SettingsStore settingsStore = mainActivity2.prefs;
                    if (settingsStore == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("prefs");
                        throw null;
                    }
                    String string = ((SharedPreferences) settingsStore.delegate).getString("play_subscription_product_id", "skyhue_monthly");
                    // isSubscription is true only when the product matches the configured
                    // subscription id, with the built-in default used when the setting is absent
                    // or null. It picks the status text and is passed to LicenseActivateTask.
                    boolean isSubscription = productId.equals(string == null ? "skyhue_monthly" : string);
                    SettingsStore settingsStore2 = mainActivity2.prefs;
                    if (settingsStore2 != null) {
                        settingsStore2.setLastSendStatus(isSubscription ? "Google Play 정기결제 확인 중입니다." : "Google Play 결제 확인 중입니다.");
                        mainActivity2.updateLastSendStatus();
                        BuildersKt.launch(K_2.e(mainActivity2), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new LicenseActivateTask(isSubscription, mainActivity2, productId, purchaseToken, null));
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("prefs");
                        throw null;
                    }
                }
                return Unit.INSTANCE;
            }
            case 1: {
                String message = (String) obj;
                int planMonths = MainActivity.defaultPlanMonths;
                Intrinsics.checkNotNullParameter(message, "message");
                SettingsStore settingsStore = mainActivity.prefs;
                if (settingsStore == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("prefs");
                    throw null;
                }
                // Stored first, then updateLastSendStatus is called, then the same text is shown
                // in a long toast.
                settingsStore.setLastSendStatus(message);
                mainActivity.updateLastSendStatus();
                Toast.makeText(mainActivity, message, 1).show();
                return Unit.INSTANCE;
            }
            case 0: {
                PurchaseData purchaseData = (PurchaseData) obj;
                int planMonths = MainActivity.defaultPlanMonths;
                Intrinsics.checkNotNullParameter(purchaseData, "purchase");
                // A null token or product id becomes an empty string, so the same blank checks
                // reject it.
                String purchaseToken = purchaseData.getPurchaseToken();
                if (purchaseToken == null) {
                    purchaseToken = "";
                }
                String productId = purchaseData.getProductId();
                String oneStoreProductId = productId != null ? productId : "";
                // Deduplication here uses seenSubscriptionIds, a separate set from the one in mode
                // 2, so the same token string in both flows is tracked independently.
                if (!StringsKt.isBlank(purchaseToken) && !StringsKt.isBlank(oneStoreProductId) && mainActivity.seenSubscriptionIds.add(purchaseToken)) {
                    View button = mainActivity.requestPaymentButton;
                    if (button == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("buttonRequestPayment");
                        throw null;
                    }
                    button.setEnabled(false);
                    SettingsStore settingsStore = mainActivity.prefs;
                    if (settingsStore == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("prefs");
                        throw null;
                    }
                    settingsStore.setLastSendStatus("원스토어 결제 확인 중입니다.");
                    mainActivity.updateLastSendStatus();
                    // Started in a coroutine scope taken from the activity, with the product id
                    // passed before the token.
                    BuildersKt.launch(K_2.e(mainActivity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new PaymentVerifyTask(mainActivity, oneStoreProductId, purchaseToken, null));
                }
                return Unit.INSTANCE;
            }
            default: {
                String message = (String) obj;
                int planMonths = MainActivity.defaultPlanMonths;
                Intrinsics.checkNotNullParameter(message, "message");
                SettingsStore settingsStore = mainActivity.prefs;
                if (settingsStore == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("prefs");
                    throw null;
                }
                settingsStore.setLastSendStatus(message);
                mainActivity.updateLastSendStatus();
                Toast.makeText(mainActivity, message, 1).show();
                return Unit.INSTANCE;
            }
        }
    }
}

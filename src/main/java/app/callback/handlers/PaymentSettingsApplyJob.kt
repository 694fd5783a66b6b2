package app.callback.handlers

import com.example.callbacksms.MainActivity
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import playbilling.BillingClientImpl

/**
 * Loads payment_info, stores the payment settings the screen and handlers read, shows the account
 * text, and starts the store connections those settings enable. No purchase flow is started here;
 * owned purchases found on connection reach PurchaseResultHandler.
 */
class PaymentSettingsApplyJob(
    private val activity: MainActivity,
    completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val info = activity.lifecycleStore.fetchPaymentInfo()
        val preferences = activity.prefs.delegate
        if (!info.ok) {
            // A failed load keeps the last stored account text on screen.
            activity.paymentAccountText.text = preferences.getString("payment_account_text", null) ?: info.paymentAccountText
            return
        }
        val editor = preferences.edit()
            .putString("payment_account_text", info.paymentAccountText)
            .putBoolean("payment_enabled", info.paymentEnabled)
            .putString("payment_message", info.paymentMessage ?: "")
        val subscriptionProductId = info.playSubscription?.productId
        if (!subscriptionProductId.isNullOrBlank()) {
            editor.putString("play_subscription_product_id", subscriptionProductId)
        }
        editor.apply()
        activity.paymentAccountText.text = info.paymentAccountText

        val purchaseManager = activity.billingSession
        if ((info.playBillingEnabled || info.playSubscriptionEnabled) && !purchaseManager.connected && !purchaseManager.connecting) {
            purchaseManager.connecting = true
            (purchaseManager.billingClient as BillingClientImpl).startConnection(purchaseManager)
        }
        if (info.oneStoreIapEnabled) {
            activity.billingController.connect()
        }
    }
}

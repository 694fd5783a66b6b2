package app.callback.handlers

import android.net.Uri
import com.example.callbacksms.MainActivity
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

// Tasks the Java handlers launch on the activity's scope; each runs one of the suspend functions
// beside it. The continuation the handlers pass is always null and is not used.

/** Prepares a picked image for MMS (ActivityResultDispatcher mode 0). */
class MmsImagePrepareTask(
    private val activity: MainActivity,
    private val uri: Uri,
    completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = activity.runMmsImagePrepareTask(uri)
}

/** Sends a test message to the entered number (OnClickDispatcher action 6). */
class TestSmsSendTask(
    private val activity: MainActivity,
    private val phoneNumber: String,
    private val message: String,
    completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = sendTest(activity, phoneNumber, message)
}

/** Sends a bank-transfer payment request (OnClickDispatcher action 3). */
class PaymentRequestTask(
    private val activity: MainActivity,
    private val depositorName: String,
    completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = activity.requestPayment(depositorName)
}

/** Verifies an owned Google Play purchase or subscription (PurchaseResultHandler mode 2). */
class LicenseActivateTask(
    private val recurring: Boolean,
    private val activity: MainActivity,
    private val productId: String,
    private val purchaseToken: String,
    completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = activity.activateLicensePlay(recurring, productId, purchaseToken)
}

/** Verifies an owned ONE store purchase (PurchaseResultHandler mode 0). */
class PaymentVerifyTask(
    private val activity: MainActivity,
    private val productId: String,
    private val purchaseToken: String,
    completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = activity.verifyOnestorePayment(productId, purchaseToken)
}

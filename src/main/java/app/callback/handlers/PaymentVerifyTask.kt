/*
 * Verifies a Onestore purchase on an IO dispatcher; on success it saves the license, may post a
 * license notification and renders it. Both outcomes set the status line, show a toast and start a
 * refresh. The finally block re-enables the payment button even if verification throws.
 */
package app.callback.handlers

import android.widget.Toast
import com.example.callbacksms.MainActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import y0.LicenseNotificationManager

suspend fun MainActivity.verifyOnestorePayment(orderId: String, productId: String) {
    try {
        val deviceId = getAndroidId()
        val result = withContext(Dispatchers.IO) {
            lifecycleStore.verifyOnestore(
                deviceId = deviceId,
                productId = orderId,
                purchaseToken = productId,
            )
        }
        if (result.ok) {
            prefs.saveLicenseResponse(result)
            LicenseNotificationManager.maybeNotifyLicenseIssue(this, result)
            renderLicenseState(result)
            // The server's message takes priority; the fixed confirmation text is used only when
            // it is null.
            val message = result.message ?: "원스토어 결제가 확인되었습니다."
            prefs.setLastSendStatus(message)
            updateLastSendStatus()
            Toast.makeText(this, message, Toast.LENGTH_LONG).show()
            launchLicenseRefresh()
        } else {
            val message = result.message ?: "원스토어 결제 검증에 실패했습니다. 설정을 확인한 뒤 다시 결제해 주세요."
            prefs.setLastSendStatus(message)
            updateLastSendStatus()
            Toast.makeText(this, message, Toast.LENGTH_LONG).show()
            launchLicenseRefresh()
        }
    } finally {
        seenSubscriptionIds.remove(productId)
        requestPaymentButton.isEnabled = true
    }
}

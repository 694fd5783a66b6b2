/*
 * Confirms a Google Play purchase with the server on an IO dispatcher, then, on success, stores
 * and shows the returned license. On either outcome it records a status message, shows it as a
 * toast and starts a license refresh. The finally block re-enables the payment button even when
 * verification throws.
 */
package app.callback.handlers

import android.widget.Toast
import com.example.callbacksms.MainActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import y0.LicenseNotificationManager

suspend fun MainActivity.activateLicensePlay(
    recurring: Boolean,
    orderId: String,
    purchaseToken: String,
) {
    try {
        val deviceId = getAndroidId()
        // The recurring flag picks subscription or one-time verification; withContext resumes on
        // the caller's context afterwards, so the UI calls below run there.
        val result = withContext(Dispatchers.IO) {
            if (recurring) {
                lifecycleStore.verifyPlaySubscription(deviceId, orderId, purchaseToken)
            } else {
                lifecycleStore.verifyPlay(deviceId, orderId, purchaseToken)
            }
        }
        if (result.ok) {
            prefs.saveLicenseResponse(result)
            LicenseNotificationManager.maybeNotifyLicenseIssue(this, result)
            renderLicenseState(result)
            // The server's message wins; the fallback text, chosen by recurring, is used only when
            // it is null.
            val message = result.message ?: if (recurring) {
                "Google Play 정기결제가 확인되어 라이선스가 자동 갱신됩니다."
            } else {
                "Google Play 결제가 확인되어 라이선스가 활성화되었습니다."
            }
            prefs.setLastSendStatus(message)
            updateLastSendStatus()
            Toast.makeText(this, message, Toast.LENGTH_LONG).show()
            launchLicenseRefresh()
        } else {
            val message = result.message ?: "Google Play 결제 검증에 실패했습니다. 설정을 확인한 뒤 다시 시도해 주세요."
            prefs.setLastSendStatus(message)
            updateLastSendStatus()
            Toast.makeText(this, message, Toast.LENGTH_LONG).show()
            launchLicenseRefresh()
        }
    } finally {
        seenPhoneNumbers.remove(purchaseToken)
        requestPaymentButton.isEnabled = true
    }
}

/*
 * Sends the callback after the user picks send from the post-call prompt. CallSmsForwarder.lock
 * serializes these sends, so two taps cannot pass the duplicate check at the same time. Unlike the
 * idle path, this path skips the subscription and once-per-day checks. It detects repeats through
 * callLogDao.countSentForCall instead of the stored processed date.
 */
package app.calllog

import android.provider.Settings
import android.util.Log
import app.callback.handlers.SendPolicy
import kotlinx.coroutines.sync.withLock
import y0.LicenseNotificationManager
import java.time.LocalDate

internal suspend fun CallSmsForwarder.sendUserApprovedCallback(
    callTime: Long,
    phoneNumber: String
) {
    // A return inside this inline withLock block leaves the whole function, and the lock is
    // released on every exit.
    CallSmsForwarder.lock.withLock {
        try {
            if (!prefs.isServiceConsentAccepted()) {
                prefs.setLastSendStatus("발송 안 됨: 서비스 이용 동의가 필요합니다.")
                return
            }

            val sendPolicy = prefs.getSendPolicy()

            if (sendPolicy == SendPolicy.BLOCKED) {
                prefs.setLastSendStatus("발송 안 됨: 현재 발송 정책이 '발송 금지'입니다.")
                return
            }

            // callTime is the key. Any count above zero for it stops a repeat send for the same
            // call.
            val alreadyProcessed = callLogDao.countSentForCall(callTime) > 0

            if (alreadyProcessed) {
                prefs.setLastSendStatus("발송 안 됨: 이미 처리한 통화입니다.")
                return
            }

            if (prefs.getCallbackText().isBlank()) {
                prefs.setLastSendStatus("발송 안 됨: 콜백 문자 내용이 비어 있습니다.")
                return
            }

            prefs.setLastSendStatus("사용자가 발송을 선택했습니다. 라이선스를 확인하는 중입니다: $phoneNumber")

            val androidId = Settings.Secure.getString(
                appContext.contentResolver,
                Settings.Secure.ANDROID_ID
            )

            val licenseResponse = sendQueue.fetchLicense(androidId)
            prefs.saveLicenseResponse(licenseResponse)
            LicenseNotificationManager.maybeNotifyLicenseIssue(
                context = appContext,
                response = licenseResponse
            )

            // An inactive license stops the send after the response has already been saved and any
            // notice shown.
            if (!licenseResponse.isActive()) {
                prefs.setLastSendStatus(
                    "발송 안 됨: 라이선스 상태가 ${describeStatus(licenseResponse.status)}입니다."
                )
                return
            }

            val todayKey = LocalDate.now().toString()

            forwardCall(
                number = phoneNumber,
                callDate = callTime,
                callTypeLabel = todayKey
            )
        } catch (e: Exception) {
            prefs.setLastSendStatus(
                "선택 발송 오류: ${e.localizedMessage ?: "알 수 없는 오류"}"
            )

            Log.w(
                "CallbackSendCoordinator",
                "User-approved callback send failed: ${e.message}",
                e
            )
        }
    }
}

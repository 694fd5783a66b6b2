/*
 * Runs after a call ends and decides whether to send the callback text for the most recent call.
 * It drops repeat idle events, then passes a chain of checks: consent, finding the call, whether
 * the call was already handled, the missed/rejected option, blank text, send policy, subscription
 * match, license, and the once-per-day rule. Every exit writes a user-visible status through
 * prefs.setLastSendStatus. Some exits store the call date as last_processed_call_date so later
 * idle events skip that call, while others leave it so the same call can be tried again. The flow
 * ends either in forwardCall or in a user prompt.
 */
package app.calllog

import a3.UserPromptNotificationManager
import android.provider.CallLog
import android.provider.Settings
import android.util.Log
import app.callback.handlers.SendPolicy
import com.google.android.gms.internal.play_billing.T_2
import java.time.LocalDate
import y0.LicenseNotificationManager

internal suspend fun CallSmsForwarder.sendCallbackOnIdle(trigger: String) {
    try {
        val current = System.currentTimeMillis()
        val lastHandledAt = prefs.prefs.getLong("last_handled_idle_event_at", 0L)
        // Debounces idle events over a 4-second window. For example, a first event at 10000 ms
        // followed by another at 12500 ms gives a gap of 2500, which is under 4000, so the second
        // event returns here.
        if (current - lastHandledAt < 4_000L) return
        // The timestamp is saved before any later check, so even an event that stops further down
        // starts a new 4-second window.
        prefs.prefs.edit().putLong("last_handled_idle_event_at", current).apply()

        if (!prefs.isServiceConsentAccepted()) {
            prefs.setLastSendStatus("발송 안 됨: 서비스 이용 및 자동 발송 동의가 필요합니다.")
            return
        }

        prefs.setLastSendStatus("통화 종료 감지됨($trigger): 최근 통화번호를 확인하는 중입니다.")
        val lastCall = findRecentCall()
        if (lastCall == null) {
            prefs.setLastSendStatus("발송 안 됨: 최근 통화번호를 찾지 못했습니다. 통화 기록 권한을 확인해 주세요.")
            return
        }
        val typeLabel = when (lastCall.callType) {
            CallLog.Calls.INCOMING_TYPE -> "수신"
            CallLog.Calls.OUTGOING_TYPE -> "발신"
            CallLog.Calls.MISSED_TYPE -> "부재중"
            CallLog.Calls.REJECTED_TYPE -> "거절"
            else -> "수신"
        }

        prefs.setLastSendStatus("최근 통화 확인됨: ${lastCall.phoneNumber} / $typeLabel / 발송 조건 확인 중")

        // A call date at or below the stored value means the same call or an older one. The
        // default of 0 lets the first call through.
        if (lastCall.date <= prefs.prefs.getLong("last_processed_call_date", 0L)) {
            prefs.setLastSendStatus("발송 안 됨: 이미 처리한 통화입니다.")
            return
        }
        // The option defaults to false, so missed and rejected calls are skipped unless the user
        // turns it on. Their date is still recorded so these calls are not checked again.
        if ((lastCall.callType == CallLog.Calls.MISSED_TYPE || lastCall.callType == CallLog.Calls.REJECTED_TYPE) &&
            !prefs.prefs.getBoolean("send_on_missed_or_rejected", false)
        ) {
            prefs.setLastProcessedCallDate(lastCall.date)
            prefs.setLastSendStatus("발송 안 됨: $typeLabel 통화 발송 옵션이 꺼져 있습니다.")
            return
        }
        // This exit and the consent and license exits do not record the call date. After the user
        // fixes the problem, a later idle event can still send for this call.
        if (prefs.getCallbackText().isBlank()) {
            prefs.setLastSendStatus("발송 안 됨: 콜백 문자 내용이 비어 있습니다.")
            return
        }
        if (prefs.getSendPolicy() == SendPolicy.BLOCKED) {
            prefs.setLastProcessedCallDate(lastCall.date)
            prefs.setLastSendStatus("발송 안 됨: 발송 정책이 '발송 금지'입니다.")
            return
        }

        val selectedSubId = prefs.prefs.getInt("selected_subscription_id", -1)
        val selectedLabel = prefs.prefs.getString("selected_subscription_label", "").orEmpty()
        // This check is on by default. When the result's matches is false, the call is marked
        // processed and the result's reason becomes the status.
        if (prefs.prefs.getBoolean("block_mismatched_call_subscription", true)) {
            val matchResult = T_2.h(
                appContext,
                lastCall,
                selectedSubId,
                selectedLabel
            )
            if (!matchResult.matches) {
                prefs.setLastProcessedCallDate(lastCall.date)
                prefs.setLastSendStatus("발송 안 됨: ${matchResult.reason}")
                return
            }
        }

        prefs.setLastSendStatus("라이선스 확인 중: ${lastCall.phoneNumber}")
        val androidId = Settings.Secure.getString(
            appContext.contentResolver,
            Settings.Secure.ANDROID_ID
        )
        val licenseResponse = sendQueue.fetchLicense(androidId)
        // The response is saved, and a notification may be shown, before the active check runs. As
        // a result, the stored license also reflects an inactive result.
        prefs.saveLicenseResponse(licenseResponse)
        LicenseNotificationManager.maybeNotifyLicenseIssue(appContext, licenseResponse)
        if (!licenseResponse.isActive()) {
            prefs.setLastSendStatus("발송 안 됨: 라이선스 상태가 ${describeStatus(licenseResponse.status)}입니다. ${licenseResponse.message.orEmpty()}".trim())
            return
        }

        prefs.setLastSendStatus("라이선스 확인 완료: ${describeStatus(licenseResponse.status)} / 중복 발송 여부 확인 중")
        // LocalDate.toString gives an ISO yyyy-MM-dd string in the device's default zone, which is
        // the key countSentToday matches against.
        val todayKey = LocalDate.now().toString()
        if (prefs.getSendPolicy() == SendPolicy.ONCE_PER_DAY &&
            callLogDao.countSentToday(lastCall.phoneNumber, todayKey) > 0
        ) {
            prefs.setLastSendStatus("발송 안 됨: 오늘 이미 ${lastCall.phoneNumber} 번호로 발송했습니다.")
            prefs.setLastProcessedCallDate(lastCall.date)
            return
        }

        if (prefs.getSendPolicy() == SendPolicy.ASK_AFTER_CALL) {
            // The call is marked processed before the prompt is shown, so each call gets at most
            // one prompt. Any send then goes through sendUserApprovedCallback.
            prefs.setLastProcessedCallDate(lastCall.date)

            val notificationShown = UserPromptNotificationManager.showPromptIfEnabled(
                context = appContext,
                call = lastCall
            )

            if (notificationShown) {
                prefs.setLastSendStatus(
                    "발송 대기: 알림에서 ${lastCall.phoneNumber} 번호로 보낼지 선택해 주세요."
                )
            } else {
                prefs.setLastSendStatus(
                    "발송 안 됨: 통화 후 선택 알림을 표시할 수 없습니다. 알림 권한을 확인해 주세요."
                )
            }

            return
        }

        forwardCall(
            number = lastCall.phoneNumber,
            callDate = lastCall.date,
            callTypeLabel = todayKey
        )
    } catch (e: Exception) {
        // Any exception ends the attempt with an error status and a log entry. The debounce
        // timestamp written earlier is kept.
        prefs.setLastSendStatus("발송 오류: ${e.localizedMessage ?: "알 수 없는 오류"}")
        Log.w("CallbackSendCoordinator", "Callback send skipped from $trigger: ${e.message}", e)
    }
}

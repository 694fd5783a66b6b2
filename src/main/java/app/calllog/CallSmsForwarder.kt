package app.calllog

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.CallLog
import android.telephony.SubscriptionManager
import androidx.core.content.ContextCompat
import app.prefs.SettingsStore
import com.example.callbacksms.data.AppDatabase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

/**
 * Finds the most recent call and sends the configured callback text to its number by SMS, or by
 * MMS when an image is set, then records that call so it counts as handled.
 */
internal class CallSmsForwarder(context: Context) {
    val appContext = context.applicationContext
    val prefs = SettingsStore(appContext)
    val callLogDao = AppDatabase.getInstance(appContext).messageDao()
    val sendQueue = data.PaymentRepository()

    /**
     * Runs on the IO dispatcher under the companion-wide lock, so overlapping triggers send one at
     * a time; the reason string is stored as the call's type label, and nothing is sent when no
     * call is found.
     */
    suspend fun syncRecentCalls(reason: String) {
        withContext(Dispatchers.IO) {
            lock.withLock {
                val call = findRecentCall() ?: return@withLock
                forwardCall(call.phoneNumber, call.date, reason)
            }
        }
    }

    /**
     * Polls up to five times, waiting 1.5 s before the first attempt and 1 s before each later
     * one, so it gives up after about 5.5 s; the preferences are re-read on every attempt so that
     * values written meanwhile are picked up.
     */
    suspend fun findRecentCall(): CallRecord? {
        repeat(5) { attempt ->
            delay(if (attempt == 0) 1_500 else 1_000)
            val expectedNumber = prefs.prefs.getString("last_known_call_number", null)
            val reachedOffhook = prefs.prefs.getBoolean("last_call_reached_offhook", false)
            // Prefer the newest matching call log entry; otherwise fall back to the number remembered by the call listener.
            val record = when {
                ContextCompat.checkSelfPermission(
                    appContext,
                    Manifest.permission.READ_CALL_LOG,
                ) == PackageManager.PERMISSION_GRANTED -> {
                    // Only calls from the last 5 minutes are considered (5 × 60 × 1000 = 300000
                    // ms).
                    val cutoff = System.currentTimeMillis() - 5 * 60 * 1000
                    // A null cursor, an empty result or a first row whose number does not
                    // normalize all yield null, which sends the lookup to the remembered-number
                    // fallback below.
                    appContext.contentResolver.query(
                        CallLog.Calls.CONTENT_URI,
                        listOf(
                            CallLog.Calls.NUMBER,
                            CallLog.Calls.DATE,
                            CallLog.Calls.DURATION,
                            CallLog.Calls.TYPE,
                            CallLog.Calls.PHONE_ACCOUNT_ID,
                            CallLog.Calls.PHONE_ACCOUNT_COMPONENT_NAME,
                        ).toTypedArray(),
                        """
                date >= ?
                AND type IN (${ALLOWED_CALL_LOG_TYPES.joinToString(",")})
            """.trimIndent(),
                        arrayOf(cutoff.toString()),
                        "date DESC",
                    )?.use { cursor ->
                        if (cursor.moveToFirst()) {
                            // Only the newest row is examined; older rows are not tried when this
                            // one has no usable number.
                            val number = cursor.getString(0).normalizeNumber() ?: return@use null
                            CallRecord(
                                phoneNumber = number,
                                date = cursor.getLong(1),
                                duration = cursor.getLong(2),
                                callType = cursor.getInt(3),
                                phoneAccountId = cursor.getString(4),
                                phoneAccountComponent = cursor.getString(5),
                            )
                        } else {
                            null
                        }
                    }
                }

                else -> null
            } ?: expectedNumber.normalizeNumber()?.let { number ->
                CallRecord(
                    phoneNumber = number,
                    date = System.currentTimeMillis(),
                    duration = 1,
                    callType = if (reachedOffhook) CallLog.Calls.INCOMING_TYPE else CallLog.Calls.MISSED_TYPE,
                    phoneAccountId = null,
                    phoneAccountComponent = null,
                )
            }

            // The first attempt that produces a record ends the polling.
            if (record != null) return record
        }

        return null
    }

    /**
     * Maps a status code to its display text; any code not listed, including an empty one, gets
     * the generic fallback text.
     */
    fun describeStatus(status: String): String {
        return when (status) {
            "PENDING" -> "결제 확인 대기"
            "APPROVED" -> "라이선스 활성화"
            "TRIAL" -> "무료 체험 중"
            "EXPIRED" -> "만료됨"
            "NETWORK_ERROR" -> "서버 확인 실패"
            else -> "확인 필요"
        }
    }

    suspend fun forwardCall(number: String, callDate: Long, callTypeLabel: String) {
        val message = prefs.getCallbackText().trim()
        // A value of -1 means no subscription has been chosen, and it is passed on that way to the
        // senders.
        val savedSubId = prefs.prefs.getInt("selected_subscription_id", -1)
        val savedSubLabel = prefs.prefs.getString("selected_subscription_label", "") ?: ""
        // A blank or unparseable image setting becomes null, which selects plain SMS.
        val imageUri = prefs.prefs.getString("image_uri", null)?.takeIf { it.isNotBlank() }?.let {
            runCatching { Uri.parse(it) }.getOrNull()
        }
        val method = if (imageUri != null) "MMS" else "SMS"
        // A saved label wins; otherwise the saved id, then the default SMS subscription id, is
        // used, so for example a saved id of -1 with a default of 2 reports subscription 2.
        val effectiveLabel = if (savedSubLabel.isNotBlank()) {
            savedSubLabel
        } else {
            val effectiveId = when {
                savedSubId >= 0 -> savedSubId
                else -> SubscriptionManager.getDefaultSmsSubscriptionId()
            }
            if (effectiveId >= 0) "SIM 구독 $effectiveId" else "기본 문자 회선"
        }
        // The in-progress status is written before sending, so it stays visible if the send
        // stalls.
        prefs.setLastSendStatus("$method 발송 요청 중: $number / $effectiveLabel")
        val result = if (imageUri != null) {
            MmsSender.instance.sendMms(appContext, number, message, imageUri, savedSubId, savedSubLabel)
        } else {
            CallSmsUtil.sendSms(appContext, number, message, savedSubId, savedSubLabel)
        }
        // On failure nothing is recorded, leaving the processed date and the stored calls
        // unchanged.
        if (!result.success) {
            prefs.setLastSendStatus("발송 실패: ${result.message}")
            return
        }

        // maxOf keeps the processed date from moving backwards: with a stored 1000 and a callDate
        // of 900, it stays 1000.
        prefs.setLastProcessedCallDate(maxOf(prefs.prefs.getLong("last_processed_call_date", 0L), callDate))
        // timestamp is the send time, while callDate is the time of the call that was forwarded.
        callLogDao.insert(
            PendingCall(number = number, type = callTypeLabel, timestamp = System.currentTimeMillis(), callDate = callDate),
        )
        prefs.setLastSendStatus("${result.message}: $number")
    }

    companion object {
        /**
         * Held in the companion so that every instance shares one lock.
         */
        val lock = Mutex()

        /**
         * These values are joined into the SQL selection as a literal IN list.
         */
        private val ALLOWED_CALL_LOG_TYPES = listOf(1, 2, 3, 5)
    }
}

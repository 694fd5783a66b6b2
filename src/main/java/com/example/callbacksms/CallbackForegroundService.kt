/*
 * Runs a persistent foreground service that watches the phone's call state and hands call-end and
 * send-decision work to coroutine helpers. onCreate posts the ongoing notification first. It then
 * registers a call-state observer only when the stored consent flag is set and READ_PHONE_STATE is
 * granted, using TelephonyCallback on Android 12+ and PhoneStateListener on earlier versions. Each
 * observer receives this service, and handleCallState takes the state values. onStartCommand picks
 * its work from the intent action name, and all methods read the "callback_sms_settings"
 * preferences. onDestroy unregisters whichever observer was stored and cancels the coroutine
 * scope.
 */
package com.example.callbacksms

import android.Manifest
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.IBinder
import android.telephony.PhoneStateListener
import android.telephony.TelephonyManager
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import app.callback.handlers.CallStateCallback
import app.callback.handlers.CallStatePhoneListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

class CallbackForegroundService : Service() {
    /**
     * At most one of these two fields is set, depending on SDK level, so onDestroy can unregister
     * the exact instance that was registered.
     */
    private var callStateCallback: CallStateCallback? = null
    private var callStatePhoneListener: CallStatePhoneListener? = null
    /**
     * onDestroy checks isInitialized so it cannot throw if onCreate never reached the assignment.
     */
    private lateinit var telephonyManager: TelephonyManager

    // Background work on the IO dispatcher; cancelled in onDestroy().
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /**
     * Binding is not supported; all interaction arrives as start intents handled in
     * onStartCommand.
     */
    override fun onBind(intent: Intent?): IBinder? = null

    override fun onCreate() {
        super.onCreate()
        val channel = NotificationChannel(
            "callback_sms_engine",
            "새벽별 콜백문자 감지",
            NotificationManager.IMPORTANCE_LOW
        )
        channel.description = "통화 종료 감지와 콜백 문자 발송을 위한 백그라운드 엔진"
        getSystemService(NotificationManager::class.java).createNotificationChannel(channel)
        // This runs before the consent check, so the notification is shown even when no call
        // observer gets registered.
        startForeground(1001, buildNotification())

        telephonyManager = getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        val prefs = applicationContext.applicationContext
            .getSharedPreferences("callback_sms_settings", MODE_PRIVATE)
        // A missing key reads as false, so no observer is registered until consent has been
        // stored.
        val hasConsent = prefs.getBoolean("service_consent_accepted", false)

        if (hasConsent &&
            ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) ==
            PackageManager.PERMISSION_GRANTED
        ) {
            // API 31+ path; mainExecutor delivers the callbacks on the main thread.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                val callback = CallStateCallback(this)
                telephonyManager.registerTelephonyCallback(mainExecutor, callback)
                callStateCallback = callback
            } else {
                @Suppress("DEPRECATION")
                val listener = CallStatePhoneListener(this)
                @Suppress("DEPRECATION")
                telephonyManager.listen(listener, PhoneStateListener.LISTEN_CALL_STATE)
                callStatePhoneListener = listener
            }
        }
    }

    /**
     * Consent is re-read on every command, so clearing it stops the service on the next intent,
     * and onDestroy then removes the observer.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val prefs = applicationContext.applicationContext
            .getSharedPreferences("callback_sms_settings", MODE_PRIVATE)
        val hasConsent = prefs.getBoolean("service_consent_accepted", false)

        if (!hasConsent) {
            stopSelf()
            // NOT_STICKY keeps the system from recreating a service that stopped for lack of
            // consent.
            return START_NOT_STICKY
        }

        // A null intent, as after a sticky restart, matches no branch and simply returns
        // START_STICKY.
        when (intent?.action) {
            "com.example.callbacksms.action.STOP" -> {
                // The status text and timestamp are written to the shared preferences before
                // stopSelf.
                prefs.edit()
                    .putString(
                        "last_send_status_text",
                        "콜백문자 엔진을 수동으로 중지했습니다. 앱을 다시 열면 자동으로 재시작됩니다."
                    )
                    .putLong("last_send_status_at", System.currentTimeMillis())
                    .apply()
                
                stopSelf()
            }
            "com.example.callbacksms.action.REFRESH_NOTIFICATION" -> {
                // Re-posting under the foreground id 1001 replaces the current notification with
                // text rebuilt from the preferences.
                getSystemService(NotificationManager::class.java)
                    .notify(
                        1001,
                        buildNotification()
                    )
            }
            "com.example.callbacksms.action.CALL_ENDED" -> {
                // A fresh coordinator is created for each event and runs on the IO dispatcher;
                // cancelling the scope cancels it if the service is destroyed first.
                scope.launch {
                    ForegroundServiceCoordinator(this@CallbackForegroundService).onCallEnded()
                }
            }
            "com.example.callbacksms.action.SEND_DECISION" -> {
                // Missing extras become "" and 0L, which the guard below rejects, so no send is
                // evaluated.
                val phoneNumber = intent.getStringExtra("phone_number").orEmpty()
                val callDate = intent.getLongExtra("call_date", 0L)

                if (!phoneNumber.isBlank() && callDate > 0L) {
                    scope.launch {
                        DelayedSendCoordinator(this@CallbackForegroundService).evaluateAndSend(
                            phoneNumber = phoneNumber,
                            callDate = callDate
                        )
                    }
                }
            }
        }

        return START_STICKY
    }

    override fun onDestroy() {
        // Unregistering before cancelling the scope stops new call-state events from launching
        // work into a dying scope.
        if (::telephonyManager.isInitialized) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                callStateCallback?.let {
                    telephonyManager.unregisterTelephonyCallback(it)
                }
            } else {
                @Suppress("DEPRECATION")
                callStatePhoneListener?.let {
                    @Suppress("DEPRECATION")
                    telephonyManager.listen(it, PhoneStateListener.LISTEN_NONE)
                }
            }
        }
        scope.cancel()
        super.onDestroy()
    }

    private fun buildNotification(): Notification {
        val prefs = applicationContext.applicationContext
            .getSharedPreferences("callback_sms_settings", MODE_PRIVATE)
        // Request codes 0 and 1 keep the two PendingIntents distinct; FLAG_UPDATE_CURRENT lets
        // rebuilt intents replace the earlier ones.
        val openAppIntent = PendingIntent.getActivity(
            this,
            0,
            Intent(this, MainActivity::class.java),
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        )
        val stopIntent = PendingIntent.getService(
            this,
            1,
            Intent(this, CallbackForegroundService::class.java).setAction(
                "com.example.callbacksms.action.STOP"
            ),
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        )
        // The license value selects the texts. APPROVED and TRIAL give the running title, with a
        // subtitle chosen by play_subscription_status (CANCELED, GRACE or any other value).
        // UNKNOWN and NETWORK_ERROR give the checking texts. Any other string falls to the stopped
        // texts.
        val statusText = prefs.getString("license_status", "UNKNOWN") ?: "UNKNOWN"
        val (notifTitle, notifContent) = when (statusText) {
            "APPROVED", "TRIAL" -> {
                val subStatus = prefs.getString("play_subscription_status", null)
                val subText = if (subStatus == "CANCELED") {
                    "정기결제는 해지되었으며 현재 결제 기간까지 통화 종료를 감지합니다."
                } else if (subStatus == "GRACE") {
                    "정기결제 유예 상태이며 통화 종료 감지와 콜백 문자 발송을 계속합니다."
                } else {
                    "라이선스 활성화 · 통화 종료 감지 및 콜백 문자 발송 대기 중"
                }
                Pair("새벽별 콜백문자 구동 중", subText)
            }
            "UNKNOWN", "NETWORK_ERROR" -> {
                Pair("새벽별 콜백문자 라이선스 확인 중", "서버 연결 후 구동 상태가 자동으로 갱신됩니다.")
            }
            else -> {
                Pair("새벽별 콜백문자 발송 중지됨", "라이선스 또는 정기결제가 활성화되지 않아 문자 발송이 차단됩니다.")
            }
        }

        // The channel id must match the channel created in onCreate, or the notification cannot be
        // shown.
        return NotificationCompat.Builder(this, "callback_sms_engine")
            // App's own notification icon (drawable resource id)
            .setSmallIcon(2131165361)
            .setContentTitle(notifTitle)
            .setContentText(notifContent)
            .setOngoing(true)
            .setContentIntent(openAppIntent)
            .addAction(
                android.R.drawable.ic_menu_close_clear_cancel,
                "엔진 중지",
                stopIntent
            )
            .build()
    }

    /**
     * Called by the registered call-state observer with TelephonyManager CALL_STATE_* values.
     */
    fun handleCallState(state: Int) {
        val prefs = applicationContext.applicationContext
            .getSharedPreferences("callback_sms_settings", MODE_PRIVATE)
        val hasConsent = prefs.getBoolean("service_consent_accepted", false)
        // Without consent, events are ignored and the stored flags stay unchanged.
        if (!hasConsent) {
            return
        }

        // RINGING and OFFHOOK arm last_call_was_offhook, and IDLE consumes it once. For example,
        // RINGING→OFFHOOK→IDLE fires onCallEnded once, with last_call_reached_offhook true.
        // RINGING→IDLE also fires once, with it false. An IDLE with no prior arm does nothing.
        when (state) {
            TelephonyManager.CALL_STATE_RINGING -> {
                prefs.edit().putBoolean("last_call_was_offhook", true).apply()
                // Each apply commits its own edit; the in-memory values update immediately in call
                // order.
                prefs.edit().putBoolean("last_call_reached_offhook", false).apply()
            }
            TelephonyManager.CALL_STATE_OFFHOOK -> {
                prefs.edit().putBoolean("last_call_was_offhook", true).apply()
                prefs.edit().putBoolean("last_call_reached_offhook", true).apply()
            }
            TelephonyManager.CALL_STATE_IDLE -> {
                if (prefs.getBoolean("last_call_was_offhook", false)) {
                    prefs.edit().putBoolean("last_call_was_offhook", false).apply()
                    scope.launch {
                        ForegroundServiceCoordinator(this@CallbackForegroundService).onCallEnded()
                    }
                }
            }
        }
    }
}

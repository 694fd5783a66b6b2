/*
 * Turns each license answer into at most one visible notice. An active answer cancels the notice.
 * A refusal posts it under a fixed id and records a status-and-day key in the settings
 * preferences. A later call with the same key stays silent. The permission and enabled checks
 * return before any key is written, so a refusal that could not be shown can still post on a later
 * check once posting is possible.
 */
package y0

import android.Manifest
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import app.billing.LicenseResponse
import com.example.callbacksms.MainActivity
import java.time.LocalDate

/**
 * Posts a notice when a license check comes back refused, at most once per status and day, and
 * clears it once the license is active. Network errors and unknown answers post nothing.
 */
object LicenseNotificationManager {
    private const val CHANNEL_ID = "license_status"
    private const val NOTIFICATION_ID = 3001
    private const val KEY_LAST_NOTICE = "last_license_notice_key"

    fun maybeNotifyLicenseIssue(context: Context, response: LicenseResponse) {
        val manager = context.getSystemService(NotificationManager::class.java) ?: return
        // An active answer cancels any earlier notice before the permission checks run, so
        // clearing works even when posting would not be allowed.
        if (response.isActive()) {
            manager.cancel(NOTIFICATION_ID)
            return
        }
        val status = response.status
        if (status == "NETWORK_ERROR" || status == "UNKNOWN") return
        // On API 33 and up the runtime notification permission is needed; below that only the
        // enabled check applies.
        if (Build.VERSION.SDK_INT >= 33 &&
            context.checkSelfPermission(Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED
        ) {
            return
        }
        if (!manager.areNotificationsEnabled()) return
        val prefs = context.applicationContext.getSharedPreferences("callback_sms_settings", Context.MODE_PRIVATE)
        // The key joins status and ISO day, for example "EXPIRED|" followed by today's date. A new
        // day or a different status gives a new key and lets the notice post again.
        val noticeKey = "$status|${LocalDate.now()}"
        if (prefs.getString(KEY_LAST_NOTICE, null) == noticeKey) return

        // The channel is created before every post, since notify on API 26 and up needs the
        // channel to exist.
        manager.createNotificationChannel(
            NotificationChannel(CHANNEL_ID, "라이선스 상태", NotificationManager.IMPORTANCE_DEFAULT)
        )
        val openApp = PendingIntent.getActivity(
            context,
            2,
            Intent(context, MainActivity::class.java),
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        )
        val appName = context.applicationInfo.loadLabel(context.packageManager)
        // The server's message is shown when present; describe supplies the text only when message
        // is null.
        val notification = Notification.Builder(context, CHANNEL_ID)
            .setSmallIcon(2131165361)
            .setContentTitle("$appName 라이선스 확인 필요")
            .setContentText(response.message ?: describe(status))
            .setContentIntent(openApp)
            .setAutoCancel(true)
            .setOnlyAlertOnce(true)
            .build()
        manager.notify(NOTIFICATION_ID, notification)
        // The key is written only after notify succeeds, so every early return above leaves the
        // next check free to post.
        prefs.edit().putString(KEY_LAST_NOTICE, noticeKey).apply()
    }

    /**
     * PENDING and EXPIRED have their own texts; any other status, null included, gets the generic
     * not-activated text.
     */
    private fun describe(status: String?): String = when (status) {
        "PENDING" -> "입금 확인 대기 중입니다. 확인 후 문자 발송이 시작됩니다."
        "EXPIRED" -> "라이선스가 만료되어 콜백 문자 발송이 중지되었습니다."
        else -> "라이선스가 활성화되지 않아 콜백 문자 발송이 중지되었습니다."
    }
}

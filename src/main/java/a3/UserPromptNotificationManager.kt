/*
 * Asks, after a call, whether the callback SMS should go to the caller's number, by posting a
 * high-importance notification with two action buttons. showPromptIfEnabled first checks that
 * posting is possible: the notification service exists, the permission is granted, and neither the
 * app nor the channel is muted. Only then does it post. decisionIntent builds the two buttons'
 * broadcasts to CallSendDecisionReceiver, each carrying the number, the call date and the
 * notification id.
 */
package a3

import android.Manifest
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import app.calllog.CallRecord
import com.example.callbacksms.sms.CallSendDecisionReceiver

/**
 * After a call under the ask-after-call policy, asks in a notification whether to send the
 * callback. Returns false when the notification cannot be shown.
 */
object UserPromptNotificationManager {
    private const val CHANNEL_ID = "callback_sms_prompt"

    fun showPromptIfEnabled(context: Context, call: CallRecord): Boolean {
        // Without a NotificationManager nothing can be posted, so this counts as a refusal like
        // the checks below.
        val manager = context.getSystemService(NotificationManager::class.java) ?: return false
        // From API 33 posting needs the runtime POST_NOTIFICATIONS grant; older versions skip this
        // check.
        if (Build.VERSION.SDK_INT >= 33 &&
            context.checkSelfPermission(Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED
        ) {
            return false
        }
        if (!manager.areNotificationsEnabled()) return false
        // Re-creating an existing channel keeps the importance the user chose, so the check below
        // sees the user's current setting.
        manager.createNotificationChannel(
            NotificationChannel(CHANNEL_ID, "통화 후 발송 확인", NotificationManager.IMPORTANCE_HIGH)
        )
        // A channel switched off by the user has importance NONE, and a prompt posted there would
        // never appear.
        if (manager.getNotificationChannel(CHANNEL_ID)?.importance == NotificationManager.IMPORTANCE_NONE) return false

        // 10000 and up, so it never collides with the engine notification (1001).
        val id = 10_000 + ((call.date / 1000) % 1_000_000).toInt()
        // Example: call.date 5_123_456_789 ms gives 5_123_456 s, then 123_456, so id is 133_456
        // and the two request codes are 266_912 and 266_913.
        val send = decisionIntent(context, id * 2, "com.example.callbacksms.action.SEND_DECIDED_CALLBACK", call, id)
        val skip = decisionIntent(context, id * 2 + 1, "com.example.callbacksms.action.SKIP_DECIDED_CALLBACK", call, id)
        val notification = Notification.Builder(context, CHANNEL_ID)
            .setSmallIcon(2131165361)
            .setContentTitle("콜백 문자 발송 확인")
            .setContentText("${call.phoneNumber} 번호로 콜백 문자를 보낼까요?")
            .setAutoCancel(true)
            .addAction(Notification.Action.Builder(null, "보내기", send).build())
            .addAction(Notification.Action.Builder(null, "보내지 않기", skip).build())
            .build()
        // The same id is put in both actions' intents as notification_id.
        manager.notify(id, notification)
        return true
    }

    /**
     * FLAG_IMMUTABLE fixes the extras at creation; FLAG_UPDATE_CURRENT puts this call's number,
     * date and id into a matching PendingIntent that already exists.
     */
    private fun decisionIntent(context: Context, requestCode: Int, action: String, call: CallRecord, id: Int): PendingIntent =
        PendingIntent.getBroadcast(
            context,
            requestCode,
            Intent(context, CallSendDecisionReceiver::class.java)
                .setAction(action)
                .putExtra("phone_number", call.phoneNumber)
                .putExtra("call_date", call.date)
                .putExtra("notification_id", id),
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        )
}

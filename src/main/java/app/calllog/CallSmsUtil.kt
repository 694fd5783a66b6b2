/*
 * Sends a plain SMS through the platform SmsManager on a chosen or default subscription. Each
 * message part carries its own sent-status broadcast. sendSms checks the SEND_SMS grant and the
 * telephony messaging feature, then works out the route label and the manager, splits the text,
 * and hands the parts to the platform. Success here means only that the platform accepted the
 * request; per-part outcomes arrive later in SmsSentReceiver.
 */
package app.calllog

import android.Manifest
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.telephony.SmsManager
import android.telephony.SubscriptionManager
import com.example.callbacksms.sms.SmsSentReceiver

/**
 * Sends a plain SMS, split into parts when long. Like MmsSender.sendMms it returns a result
 * instead of throwing; each part reports back to SmsSentReceiver.
 */
object CallSmsUtil {
    @JvmStatic
    fun sendSms(context: Context, destination: String, text: String, subId: Int, sendPath: String): SendResult {
        if (context.checkSelfPermission(Manifest.permission.SEND_SMS) != PackageManager.PERMISSION_GRANTED) {
            return SendResult(false, "SMS 발송 권한이 허용되지 않았습니다.")
        }
        if (!context.packageManager.hasSystemFeature("android.hardware.telephony.messaging")) {
            return SendResult(false, "이 기기는 SMS 발송 기능을 지원하지 않습니다.")
        }
        return try {
            // Computed before subId is replaced below, as in MmsSender.
            val routeLabel = if (sendPath.isNotBlank()) {
                sendPath
            } else {
                val labelSubId = if (subId >= 0) subId else SubscriptionManager.getDefaultSmsSubscriptionId()
                if (labelSubId >= 0) "SIM 구독 $labelSubId" else "기본 문자 회선"
            }
            val effectiveSubId = if (subId < 0) SubscriptionManager.getDefaultSmsSubscriptionId() else subId
            // A negative effective id means no default subscription, so the system or legacy
            // manager is used. The !! turns a missing manager into an exception that the catch
            // returns as a failed result.
            val manager = when {
                effectiveSubId >= 0 -> SmsManager.getSmsManagerForSubscriptionId(effectiveSubId)
                Build.VERSION.SDK_INT >= 31 -> context.getSystemService(SmsManager::class.java)
                else -> SmsManager.getDefault()
            }!!
            val parts = manager.divideMessage(text)
            // Each part gets request code now + i, so parts get distinct codes. With
            // FLAG_UPDATE_CURRENT, a send at another time does not overwrite their extras.
            val now = System.currentTimeMillis().toInt()
            // Mutable so the platform can add the errorCode extra SmsSentReceiver reads.
            val flags = (if (Build.VERSION.SDK_INT >= 31) PendingIntent.FLAG_MUTABLE else 0) or PendingIntent.FLAG_UPDATE_CURRENT
            val sentIntents = ArrayList<PendingIntent>(parts.size)
            for (i in parts.indices) {
                val intent = Intent(context, SmsSentReceiver::class.java)
                    .setAction("com.example.callbacksms.action.SMS_SENT")
                    .putExtra("destination", destination)
                    .putExtra("route_label", routeLabel)
                    .putExtra("part_index", i)
                    .putExtra("part_count", parts.size)
                // part_index and part_count let the receiver tell the parts of one message apart.
                sentIntents.add(PendingIntent.getBroadcast(context, now + i, intent, flags))
            }
            // One part, or an empty split, goes through sendTextMessage with the original text;
            // firstOrNull keeps an empty list from throwing.
            if (parts.size <= 1) {
                manager.sendTextMessage(destination, null, text, sentIntents.firstOrNull(), null)
            } else {
                manager.sendMultipartTextMessage(destination, null, parts, sentIntents, null)
            }
            SendResult(true, "SMS 발송 요청 완료 ($routeLabel)")
        } catch (th: Throwable) {
            // Any error, from permission changes to a missing manager, becomes a failed result
            // carrying the error text or a generic message.
            SendResult(false, th.localizedMessage ?: "SMS 발송 요청 중 오류가 발생했습니다.")
        }
    }
}

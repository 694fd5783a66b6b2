package app.callback.handlers

import android.net.Uri
import app.calllog.CallSmsUtil
import app.calllog.MmsSender
import app.calllog.SendResult
import com.example.callbacksms.MainActivity
import kotlinx.coroutines.CoroutineScope

/**
 * The test send of sendTest, run on the IO dispatcher: MMS when an image is attached, else SMS,
 * through the same senders as a callback.
 */
class SmsSender(
    private val imageUri: Uri?,
    private val activity: MainActivity,
    private val phoneNumber: String,
    private val message: String,
    private val subId: Int,
    private val subLabel: String,
) : suspend (CoroutineScope) -> SendResult {
    override suspend fun invoke(scope: CoroutineScope): SendResult = if (imageUri != null) {
        MmsSender.instance.sendMms(activity, phoneNumber, message, imageUri, subId, subLabel)
    } else {
        CallSmsUtil.sendSms(activity, phoneNumber, message, subId, subLabel)
    }
}

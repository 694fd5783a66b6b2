/*
 * Runs one test send: it fetches the device's license, stores it, flags any license issue and
 * renders it, then either records why sending is blocked or sends an SMS or MMS through SmsSender
 * on the IO dispatcher. Each phase writes the last send status to prefs and refreshes its display
 * before showing a toast. Any exception becomes an error status and toast. The test button's
 * enabled state is recomputed from the stored license status however the call ends.
 */
package app.callback.handlers

import android.net.Uri
import android.telephony.SubscriptionManager
import android.widget.Toast
import y0.LicenseNotificationManager
import com.example.callbacksms.MainActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Refreshes the license and, when it is active, sends a test message off the main thread,
 * reporting progress and outcome through the last send status and a toast.
 */
suspend fun sendTest(activity: MainActivity, body: String, to: String): Unit {
    try {
        val deviceId = activity.androidId
        
        val lifecycleStore = activity.lifecycleStore
        
        val license = lifecycleStore.fetchLicense(deviceId)
        
        activity.prefs.saveLicenseResponse(license)
        
        LicenseNotificationManager.maybeNotifyLicenseIssue(activity, license)
        
        activity.renderLicenseState(license)
        
        if (!license.isActive) {
            val licenseStatus = license.status
            
            val licenseMsg = license.message
            
            // The status embeds the readable label for the license status and appends the license
            // message if there is one; when the message is null, trim removes the trailing space.
            activity.prefs.setLastSendStatus("테스트 발송 안 됨: 라이선스 상태가 ${MainActivity.getLicenseStatusLabel(licenseStatus)}입니다. ${licenseMsg ?: ""}".trim())
            
            activity.updateLastSendStatus()
            
            Toast.makeText(activity, "라이선스가 승인되지 않았습니다.", Toast.LENGTH_LONG).show()
        } else {
            
            val selectedSubId = activity.prefs.selectedSubscriptionId
            val selectedSubLabel = activity.prefs.selectedSubscriptionLabel
            val imageUriString = activity.prefs.imageUriString
            
            // A blank or unparsable stored URI means no image is attached
            val imageUri = imageUriString?.takeUnless { it.isBlank() }?.let { runCatching { Uri.parse(it) }.getOrNull() }
            
            // An image URI makes this an MMS; a stored blank string gives a null URI and so an
            // SMS.
            val sendType = if (imageUri != null) "MMS" else "SMS"
            
            // Without a stored label, describe the line by its subscription id
            val resolvedLabel = if (selectedSubLabel.isBlank()) {
                // A negative stored id falls back to the system default SMS subscription, and if
                // that is negative too a generic line label is used; for example, stored -1 with
                // default 2 gives a label naming 2.
                val subId = when {
                    selectedSubId >= 0 -> selectedSubId
                    else -> SubscriptionManager.getDefaultSmsSubscriptionId()
                }
                when {
                    subId >= 0 -> "SIM 구독 $subId" 
                    else -> "기본 문자 회선" 
                }
            } else {
                selectedSubLabel
            }
            
            val sendWord = "테스트 $sendType 발송 요청 중: $body / $resolvedLabel"
            
            activity.prefs.setLastSendStatus(sendWord)
            
            activity.updateLastSendStatus()
            
            // The sender runs on Dispatchers.IO, and the function resumes on the caller's context,
            // so the status and toast updates after it run there. The sender receives the stored
            // label, not resolvedLabel.
            val result = withContext(
                context = Dispatchers.IO,
                block = SmsSender(imageUri, activity, body, to, selectedSubId, selectedSubLabel)
            )
            
            val success = result.success
            
            // A success status appends the sent body to the sender's message, while a failure
            // status prefixes it instead.
            val lastStatus = if (success) "${result.message}: $body" else "테스트 발송 실패: ${result.message}"
            
            activity.prefs.setLastSendStatus(lastStatus)
            
            activity.updateLastSendStatus()
            
            Toast.makeText(activity, result.message, Toast.LENGTH_LONG).show()
        }
    } catch (exception: Exception) {
        
        // If the exception has no localized message, a fixed unknown-error text is shown in its
        // place.
        activity.prefs.setLastSendStatus("테스트 발송 오류: ${exception.localizedMessage ?: "알 수 없는 오류"}")
        
        activity.updateLastSendStatus()
        
        Toast.makeText(activity, "테스트 발송 오류: ${exception.message}", Toast.LENGTH_LONG).show()
    } finally {
        
        // Test sending stays available only for trial or approved licenses
        activity.sendTestButton.isEnabled =
            activity.prefs.getLicenseStatus() == "TRIAL" || activity.prefs.getLicenseStatus() == "APPROVED"
    }
}

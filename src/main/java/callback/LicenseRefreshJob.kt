package callback

import com.example.callbacksms.MainActivity
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import y0.LicenseNotificationManager

/**
 * Re-checks the license with the server, stores the answer, posts or clears the license notice and
 * shows the new state (MainActivity.launchLicenseRefresh).
 */
class LicenseRefreshJob(
    private val activity: MainActivity,
    completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val license = activity.lifecycleStore.fetchLicense(activity.androidId)
        activity.prefs.saveLicenseResponse(license)
        LicenseNotificationManager.maybeNotifyLicenseIssue(activity, license)
        activity.renderLicenseState(license)
    }
}

package com.example.callbacksms.license

import android.content.Context
import android.content.Intent
import android.provider.Settings
import app.prefs.SettingsStore
import com.example.callbacksms.CallbackForegroundService
import data.PaymentRepository
import kotlinx.coroutines.runBlocking
import y0.LicenseNotificationManager
import y0.Worker

/**
 * The periodic license check: fetches and saves the license, posts or clears the license notice and
 * asks the running service to refresh its notification. A network error asks for a retry.
 */
class LicenseExpiryWorker(context: Context) : Worker(context) {
    override fun doWork(): Worker.Result = runBlocking {
        val ctx = applicationContext
        val androidId = Settings.Secure.getString(
            ctx.contentResolver,
            Settings.Secure.ANDROID_ID
        )
        val response = PaymentRepository().fetchLicense(androidId)
        SettingsStore(ctx).saveLicenseResponse(response)
        LicenseNotificationManager.maybeNotifyLicenseIssue(context = ctx, response = response)
        try {
            ctx.startService(
                Intent(ctx, CallbackForegroundService::class.java)
                    .setAction("com.example.callbacksms.action.REFRESH_NOTIFICATION")
            )
        } catch (_: Exception) {
        }
        if (response.status == "NETWORK_ERROR") Worker.Result.RETRY else Worker.Result.SUCCESS
    }
}

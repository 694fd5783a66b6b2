/*
 * Keeps the app's settings in one private SharedPreferences file. Getters read a key and fall back
 * to a default when it is missing. Setters write through edit().apply(), which updates memory at
 * once and writes to disk in the background. The license response is stored in a single edit, so
 * its fields are replaced together.
 */
package app.prefs

import app.callback.handlers.SendPolicy
import app.billing.LicenseResponse

import android.content.Context
import android.content.SharedPreferences

class SettingsStore(
    context: Context,
) {
    /**
     * Uses the application context, so holding this store does not keep the passed-in context
     * alive.
     */
    val prefs: SharedPreferences = context.applicationContext.getSharedPreferences(
        PREFS_NAME,
        Context.MODE_PRIVATE,
    )

    /**
     * Points at the same instance as prefs, so writes through either are seen by both.
     */
    @JvmField val delegate: SharedPreferences = prefs

    /**
     * Returns -1 when no subscription has been stored.
     */
    val selectedSubscriptionId: Int
        get() = prefs.getInt("selected_subscription_id", -1)

    val selectedSubscriptionLabel: String
        get() = prefs.getString("selected_subscription_label", "") ?: ""

    val imageUriString: String?
        get() = prefs.getString(KEY_IMAGE_URI, null)

    fun getCallbackText(): String {
        return prefs.getString(KEY_CALLBACK_TEXT, "") ?: ""
    }

    fun setImageUri(uriString: String?) {
        prefs.edit()
            .putString(KEY_IMAGE_URI, uriString)
            .apply()
    }

    /**
     * A missing or unrecognised stored key falls back to ONCE_PER_DAY; for example, a stored "x"
     * that matches no entry's key yields ONCE_PER_DAY.
     */
    fun getSendPolicy(): SendPolicy {
        val value = prefs.getString(KEY_SEND_POLICY, null)
        return SendPolicy.entries.firstOrNull { it.key == value } ?: SendPolicy.ONCE_PER_DAY
    }

    fun setLastProcessedCallDate(timestamp: Long) {
        prefs.edit()
            .putLong(KEY_LAST_PROCESSED_CALL_DATE, timestamp)
            .apply()
    }

    /**
     * The text and its timestamp go in one edit, so a reader sees both updated together.
     */
    fun setLastSendStatus(message: String) {
        prefs.edit()
            .putString(KEY_LAST_SEND_STATUS_TEXT, message)
            .putLong(KEY_LAST_SEND_STATUS_AT, System.currentTimeMillis())
            .apply()
    }

    /**
     * Falls back to UNKNOWN when the key is absent.
     */
    fun getLicenseStatus(): String {
        return prefs.getString(KEY_LICENSE_STATUS, LICENSE_STATUS_UNKNOWN) ?: LICENSE_STATUS_UNKNOWN
    }

    fun setSelectedPlanMonths(months: Int) {
        prefs.edit().putInt(KEY_SELECTED_PLAN_MONTHS, months).apply()
    }

    fun isServiceConsentAccepted(): Boolean {
        return prefs.getBoolean(KEY_SERVICE_CONSENT_ACCEPTED, false)
    }

    /**
     * All fields are written in one apply(). A null auto-renew flag is stored as false, and a null
     * payment message is stored as "".
     */
    fun saveLicenseResponse(response: LicenseResponse) {
        prefs.edit()
            .putString(KEY_LICENSE_STATUS, response.status)
            .putString(KEY_LICENSE_EXPIRES_AT, response.expiresAt)
            .putString(KEY_PLAY_SUBSCRIPTION_STATUS, response.playSubscriptionStatus)
            .putBoolean(KEY_PLAY_SUBSCRIPTION_AUTO_RENEW, response.playSubscriptionAutoRenew ?: false)
            .putBoolean(KEY_REQUIRES_PAYMENT_FORM, response.requiresPaymentForm)
            .putBoolean(KEY_SHOW_PAYMENT_FORM, response.showPaymentForm)
            .putBoolean(KEY_PAYMENT_ENABLED, response.paymentEnabled)
            .putString(KEY_PAYMENT_MESSAGE, response.paymentMessage ?: "")
            .apply()
    }

    companion object {
        private const val PREFS_NAME = "callback_sms_settings"
        private val LICENSE_STATUS_UNKNOWN = "UNKNOWN"
        private val KEY_CALLBACK_TEXT = "callback_text"
        private val KEY_IMAGE_URI = "image_uri"
        private val KEY_SEND_POLICY = "send_policy"
        private val KEY_LAST_PROCESSED_CALL_DATE = "last_processed_call_date"
        private val KEY_LAST_SEND_STATUS_TEXT = "last_send_status_text"
        private val KEY_LAST_SEND_STATUS_AT = "last_send_status_at"
        private val KEY_LICENSE_STATUS = "license_status"
        private val KEY_LICENSE_EXPIRES_AT = "license_expires_at"
        private val KEY_PLAY_SUBSCRIPTION_STATUS = "play_subscription_status"
        private val KEY_PLAY_SUBSCRIPTION_AUTO_RENEW = "play_subscription_auto_renew"
        private val KEY_REQUIRES_PAYMENT_FORM = "requires_payment_form"
        private val KEY_SHOW_PAYMENT_FORM = "show_payment_form"
        private val KEY_PAYMENT_ENABLED = "payment_enabled"
        private val KEY_PAYMENT_MESSAGE = "payment_message"
        private val KEY_SELECTED_PLAN_MONTHS = "selected_plan_months"
        private val KEY_SERVICE_CONSENT_ACCEPTED = "service_consent_accepted"
    }
}

package app.calllog

import android.telephony.PhoneNumberUtils

/**
 * One call log entry, or the remembered number when the call log cannot be read (then the phone
 * account fields are null).
 */
data class CallRecord(
    val phoneNumber: String,
    val date: Long,
    val duration: Long,
    val callType: Int,
    val phoneAccountId: String?,
    val phoneAccountComponent: String?,
)

/**
 * Digits and a leading '+' only. Blank input and the call log's hidden-number values ("-1", "-2",
 * …) give null.
 */
fun String?.normalizeNumber(): String? {
    if (this.isNullOrBlank() || this.startsWith("-")) return null
    val normalized = PhoneNumberUtils.normalizeNumber(this)
    return if (normalized.any { it.isDigit() }) normalized else null
}

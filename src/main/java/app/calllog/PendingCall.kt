package app.calllog

/**
 * A sent callback as stored in sent_messages; [type] holds the day key of the send.
 */
data class PendingCall(val number: String, val type: String, val timestamp: Long, val callDate: Long, val id: Long = 0)

package app.callback.handlers

/**
 * When a callback is sent after a call. The key is the value stored under send_policy.
 */
enum class SendPolicy(@JvmField val key: String) {
    ONCE_PER_DAY("once_per_day"),
    EVERY_CALL_END("every_call_end"),
    ASK_AFTER_CALL("ask_after_call"),
    BLOCKED("blocked"),
}

package app.callback.handlers

import android.content.BroadcastReceiver
import android.content.Context
import app.calllog.CallSmsForwarder
import app.calllog.sendCallbackOnIdle
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * Handles a call end in the receiver when the service cannot be started, then finishes the
 * pending broadcast.
 */
class ReceiverFallbackJob(
    private val context: Context,
    private val pending: BroadcastReceiver.PendingResult,
    completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        try {
            CallSmsForwarder(context).sendCallbackOnIdle("수신기")
        } finally {
            pending.finish()
        }
    }
}

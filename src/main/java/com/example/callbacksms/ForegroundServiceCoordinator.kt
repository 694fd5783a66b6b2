package com.example.callbacksms

import app.calllog.CallSmsForwarder
import app.calllog.sendCallbackOnIdle

/**
 * Runs the callback send for a call end seen by the foreground service.
 */
internal class ForegroundServiceCoordinator(private val service: CallbackForegroundService) {
    suspend fun onCallEnded() {
        CallSmsForwarder(service).sendCallbackOnIdle("백그라운드 엔진")
    }
}

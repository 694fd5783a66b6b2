package com.example.callbacksms

import app.calllog.CallSmsForwarder
import app.calllog.sendUserApprovedCallback

/**
 * Runs the send the user approved from the after-call notification.
 */
internal class DelayedSendCoordinator(private val service: CallbackForegroundService) {
    suspend fun evaluateAndSend(phoneNumber: String, callDate: Long) {
        CallSmsForwarder(service).sendUserApprovedCallback(callTime = callDate, phoneNumber = phoneNumber)
    }
}

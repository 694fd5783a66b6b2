/*
 * Forwards every call state change reported through TelephonyCallback straight to the service's
 * handleCallState; unlike the PhoneStateListener path, this callback receives no phone number, so
 * nothing is stored.
 */
package app.callback.handlers;

import android.telephony.TelephonyCallback;

import com.example.callbacksms.CallbackForegroundService;

public final class CallStateCallback extends TelephonyCallback implements TelephonyCallback.CallStateListener {
    public final CallbackForegroundService service;

    public CallStateCallback(CallbackForegroundService callbackForegroundService) {
        this.service = callbackForegroundService;
    }

    @Override
    public void onCallStateChanged(int state) {
        this.service.handleCallState(state);
    }
}

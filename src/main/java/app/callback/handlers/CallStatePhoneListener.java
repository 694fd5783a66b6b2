/*
 * Receives call state changes through PhoneStateListener, keeps the latest non-blank caller number
 * in shared preferences, and then passes the state to the service.
 */
package app.callback.handlers;

import android.content.Context;
import android.telephony.PhoneStateListener;

import com.example.callbacksms.CallbackForegroundService;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class CallStatePhoneListener extends PhoneStateListener {
    public final CallbackForegroundService service;

    public CallStatePhoneListener(CallbackForegroundService callbackForegroundService) {
        this.service = callbackForegroundService;
    }

    @Override
    public void onCallStateChanged(int state, String phoneNumber) {
        CallbackForegroundService callbackForegroundService = this.service;
        // A null number, or one that is blank, leaves the previously stored
        // number in place.
        if (phoneNumber != null && !StringsKt.isBlank(phoneNumber)) {
            Context applicationContext = callbackForegroundService.getApplicationContext();
            Intrinsics.checkNotNullExpressionValue(applicationContext, "getApplicationContext(...)");
            // Written to the private callback_sms_settings file under last_known_call_number;
            // apply updates the in-memory preferences at once and saves to disk in the background,
            // so the value is readable in this process before handleCallState runs.
            applicationContext.getApplicationContext().getSharedPreferences("callback_sms_settings", 0).edit().putString("last_known_call_number", phoneNumber).apply();
        }
        callbackForegroundService.handleCallState(state);
    }
}

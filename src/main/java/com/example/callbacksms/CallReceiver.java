/*
 * Watches phone-call state broadcasts and hands each finished call to CallbackForegroundService. A
 * finished call is one that rang or was answered and then went idle. Between broadcasts it keeps
 * its state in the callback_sms_settings preferences: the last non-blank caller number, a flag
 * meaning a call is in progress, and whether that call was answered. Nothing is read or stored
 * until the user has accepted service consent. If the foreground service cannot be started,
 * ReceiverFallbackJob takes over on a coroutine, with goAsync() keeping the broadcast open.
 */
package com.example.callbacksms;

import kotlin.jvm.internal.Intrinsics;

import text.StringExtKt;

import kotlinx.coroutines.CompletableJob;

import coroutines.CoroutineLauncher;
import coroutines.Coroutines;

import app.callback.handlers.ReceiverFallbackJob;

import dispatch.AppDispatchers;
import kotlinx.coroutines.Dispatchers;

import flow.FlowCollectors;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

public final class CallReceiver extends BroadcastReceiver {
    @Override // android.content.BroadcastReceiver
    public final void onReceive(Context context, Intent intent) {
        Intent intentSetAction;
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(intent, "intent");
        // Every other broadcast action is ignored.
        if (Intrinsics.areEqual(intent.getAction(), "android.intent.action.PHONE_STATE")) {
            Context applicationContext = context.getApplicationContext();
            Intrinsics.checkNotNull(applicationContext);
            SharedPreferences shared = applicationContext.getApplicationContext().getSharedPreferences("callback_sms_settings", 0);
            // The consent flag defaults to false, so a missing setting counts as not accepted.
            if (shared.getBoolean("service_consent_accepted", false)) {
                String stringExtra = intent.getStringExtra("state");
                String stringExtra2 = intent.getStringExtra("incoming_number");
                // A blank number is treated as absent, so it never overwrites the stored
                // last_known_call_number.
                if (stringExtra2 != null && StringExtKt.isBlank(stringExtra2)) {
                    stringExtra2 = null;
                }
                if (stringExtra2 != null) {
                    shared.edit().putString("last_known_call_number", stringExtra2).apply();
                }
                boolean isRinging = Intrinsics.areEqual(stringExtra, "RINGING");
                String key = stringExtra;
                // RINGING marks a call in progress but not answered. If IDLE follows without
                // OFFHOOK, last_call_reached_offhook stays false for that call.
                if (isRinging) {
                    shared.edit().putBoolean("last_call_was_offhook", true).apply();
                    shared.edit().putBoolean("last_call_reached_offhook", false).apply();
                    return;
                }
                if (Intrinsics.areEqual(key, "OFFHOOK")) {
                    shared.edit().putBoolean("last_call_was_offhook", true).apply();
                    shared.edit().putBoolean("last_call_reached_offhook", true).apply();
                    return;
                }
                // IDLE only counts after a RINGING or OFFHOOK set the flag. Example: RINGING then
                // IDLE starts the service once; a repeated IDLE finds the flag already cleared and
                // returns.
                if (!Intrinsics.areEqual(key, "IDLE") || !shared.getBoolean("last_call_was_offhook", false)) {
                    return;
                }
                // The flag is cleared before the service start, so each call end is handed on at
                // most once even if the start fails.
                shared.edit().putBoolean("last_call_was_offhook", false).apply();
                intentSetAction = new Intent(applicationContext, (Class<?>) CallbackForegroundService.class).setAction("com.example.callbacksms.action.CALL_ENDED");
                Intrinsics.checkNotNullExpressionValue(intentSetAction, "setAction(...)");
                try {
                    // startForegroundService can throw when the system refuses a foreground start,
                    // which is why the catch below exists.
                    applicationContext.startForegroundService(intentSetAction);
                } catch (Exception e) {
                    // The service could not be started, so the call end is handled in a background coroutine instead
                    ReceiverFallbackJob receiverFallbackJob = new ReceiverFallbackJob(applicationContext, goAsync(), null);
                    CompletableJob coroutineContextDefaultContext = CoroutineLauncher.defaultContext();
                    Dispatchers dispatcherSet = Coroutines.dispatchers;
                    // The fallback job runs in a scope built from the default context combined
                    // with AppDispatchers.io, with the remaining arguments passed as they stand.
                    CoroutineLauncher.launch(CoroutineLauncher.scopeOf(FlowCollectors.withContext(coroutineContextDefaultContext, AppDispatchers.io)), null, null, receiverFallbackJob, 3);
                }
            }
        }
    }
}

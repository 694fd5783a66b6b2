/*
 * Handles the user's send-or-skip choice for a callback message, carrying the number, the call
 * time and the id of the notification that offered the choice. It dismisses that notification and
 * checks the number and call time. A skip records a status line in the callback_sms_settings
 * preferences. A send is forwarded to CallbackForegroundService as SEND_DECISION. A failure to
 * start the service is written to the same status keys.
 */
package com.example.callbacksms.sms;

import kotlin.jvm.internal.Intrinsics;

import notifications.NotificationManagerCompat;

import text.StringExtKt;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.example.callbacksms.CallbackForegroundService;

import lang.Result;
import lang.UnitValue;

import util.CoroutineUtils;

public final class CallSendDecisionReceiver extends BroadcastReceiver {
    @Override // android.content.BroadcastReceiver
    public final void onReceive(Context context, Intent intent) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(intent, "intent");
        String stringExtra = intent.getStringExtra("phone_number");
        if (stringExtra == null) {
            stringExtra = "";
        }
        long longExtra = intent.getLongExtra("call_date", 0L);
        int intExtra = intent.getIntExtra("notification_id", 0);
        // The notification is dismissed before any validation, so even a malformed intent clears
        // it. An id of 0 or less, including a missing extra, skips this step.
        if (intExtra > 0) {
            new NotificationManagerCompat(context).mNotificationManager.cancel(null, intExtra);
        }
        // A missing call_date defaults to 0 and a missing number to an empty string, so either one
        // ends handling here.
        if (StringExtKt.isBlank(stringExtra) || longExtra <= 0) {
            return;
        }
        if (Intrinsics.areEqual(intent.getAction(), "com.example.callbacksms.action.SKIP_DECIDED_CALLBACK")) {
            SharedPreferences sharedPreferences = context.getApplicationContext().getSharedPreferences("callback_sms_settings", 0);
            // The status text says no callback was sent by the user's choice and names the skipped
            // number.
            String str = "사용자 선택으로 콜백 문자를 보내지 않았습니다: ".concat(stringExtra);
            Intrinsics.checkNotNullParameter(str, "message");
            sharedPreferences.edit().putString("last_send_status_text", str).putLong("last_send_status_at", System.currentTimeMillis()).apply();
            return;
        }
        if (Intrinsics.areEqual(intent.getAction(), "com.example.callbacksms.action.SEND_DECIDED_CALLBACK")) {
            Intent intent2 = new Intent(context, (Class<?>) CallbackForegroundService.class);
            intent2.setAction("com.example.callbacksms.action.SEND_DECISION");
            intent2.putExtra("phone_number", stringExtra);
            intent2.putExtra("call_date", longExtra);
            Object outcome;
            // The start outcome is wrapped as either a unit value or a failure, so the exception
            // is checked in one place below.
            try {
                context.startForegroundService(intent2);
                outcome = UnitValue.INSTANCE;
            } catch (Throwable th) {
                outcome = CoroutineUtils.createFailure(th);
            }
            Throwable thExceptionOrNull = Result.exceptionOrNull(outcome);
            if (thExceptionOrNull != null) {
                SharedPreferences sharedPreferences2 = context.getApplicationContext().getSharedPreferences("callback_sms_settings", 0);
                String localizedMessage = thExceptionOrNull.getLocalizedMessage();
                // The failure text uses the exception's localized message, or a fixed
                // unknown-error text when it has none. The timestamp records when the status was
                // written.
                sharedPreferences2.edit().putString("last_send_status_text", "선택 발송 시작 실패: " + (localizedMessage != null ? localizedMessage : "알 수 없는 오류")).putLong("last_send_status_at", System.currentTimeMillis()).apply();
            }
        }
    }
}

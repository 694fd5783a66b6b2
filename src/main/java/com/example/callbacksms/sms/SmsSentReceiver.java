/*
 * Turns the result of one SMS part's send into a readable status line in the callback_sms_settings
 * preferences. The label joins the destination, the route label and, for multipart messages, the
 * part position. Success appends a fixed suffix. Failure appends a reason chosen from the result
 * code, the code itself and any modem error. Each broadcast overwrites last_send_status_text and
 * last_send_status_at.
 */
package com.example.callbacksms.sms;

import runtime.SimLabels;
import kotlin.jvm.internal.Intrinsics;

import text.StringExtKt;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.google.android.gms.internal.play_billing.T_2;

import builders.ListBuilder;

import collections.CollectionJoiner;

public final class SmsSentReceiver extends BroadcastReceiver {
    @Override // android.content.BroadcastReceiver
    public final void onReceive(Context context, Intent intent) {
        String str;
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(intent, "intent");
        String stringExtra = intent.getStringExtra("destination");
        if (stringExtra == null) {
            stringExtra = "";
        }
        String stringExtra2 = intent.getStringExtra("route_label");
        if (stringExtra2 == null) {
            stringExtra2 = "";
        }
        // part_index is zero-based and part_count defaults to 1, so a message without these extras
        // is treated as a single part.
        int intExtra = intent.getIntExtra("part_index", 0);
        int intExtra2 = intent.getIntExtra("part_count", 1);
        // -1 means no modem error code was supplied; it is then left out of the failure text.
        int intExtra3 = intent.getIntExtra("errorCode", -1);
        ListBuilder parts = T_2.p();
        parts.add(StringExtKt.isBlank(stringExtra) ? "SMS" : "SMS: ".concat(stringExtra));
        if (!StringExtKt.isBlank(stringExtra2)) {
            parts.add(stringExtra2);
        }
        // Only multipart sends show their position, converted to one-based: index 1 of 3 shows
        // "2/3".
        if (intExtra2 > 1) {
            parts.add((intExtra + 1) + "/" + intExtra2);
        }
        // For example, destination 123, route SIM1 and part 2 of 3 give "SMS: 123 / SIM1 / 2/3".
        String label = CollectionJoiner.joinToString(T_2.e(parts), " / ", null, null, null, 62);
        // -1 is Activity.RESULT_OK, the success result code.
        if (getResultCode() == -1) {
            label = SimLabels.concatWith(label, " 발송 완료");
        } else {
            StringBuilder sb = new StringBuilder();
            // Known failure codes map to fixed Korean descriptions. Any other code falls to the
            // default text built from the code.
            switch (getResultCode()) {
                case 1:
                    str = "일반 발송 실패";
                    break;
                case 2:
                    str = "비행기 모드 또는 통신 모듈 꺼짐";
                    break;
                case 3:
                    str = "SMS 데이터 오류";
                    break;
                case 4:
                    str = "통신 서비스 없음";
                    break;
                case 5:
                    str = "통신사 발송 제한 초과";
                    break;
                case 6:
                    str = "FDN 제한으로 발송 차단";
                    break;
                case 32:
                    str = "기본 문자 앱이 없거나 발송이 차단됨";
                    break;
                case 106:
                    str = "발송 요청이 너무 많음";
                    break;
                case 112:
                    str = "통신망 오류";
                    break;
                case 120:
                    str = "SIM/eSIM 없음";
                    break;
                case 130:
                    str = "SIM/eSIM 상태 오류";
                    break;
                case 135:
                    str = "통신망을 찾지 못함";
                    break;
                default:
                    str = SimLabels.formatWithCode(getResultCode(), "오류 코드 ");
                    break;
            }
            // Example: code 4 with modem error 0 gives "... 발송 실패: 통신 서비스 없음 (코드 4, 모뎀 0)"; with
            // modem -1 the modem part is dropped.
            sb.append(label + " 발송 실패: " + str);
            sb.append(" (코드 " + getResultCode());
            if (intExtra3 >= 0) {
                sb.append(", 모뎀 " + intExtra3);
            }
            sb.append(")");
            label = sb.toString();
        }
        // Every part reports separately and overwrites the status, so a multipart send shows
        // whichever part reported last.
        SharedPreferences sharedPreferences = context.getApplicationContext().getSharedPreferences("callback_sms_settings", 0);
        Intrinsics.checkNotNullParameter(label, "message");
        sharedPreferences.edit().putString("last_send_status_text", label).putLong("last_send_status_at", System.currentTimeMillis()).apply();
    }
}

/*
 * Turns the result of one MMS send into a readable status line in the callback_sms_settings
 * preferences. It builds a label from the destination and the route label. It then appends either
 * a success suffix or a failure reason chosen from the broadcast's result code, plus the code and
 * any HTTP status. Each broadcast overwrites last_send_status_text and last_send_status_at, so
 * only the latest outcome is kept.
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

public final class MmsSentReceiver extends BroadcastReceiver {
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
        // -1 means no HTTP status was supplied; it is then left out of the failure text.
        int intExtra = intent.getIntExtra("android.telephony.extra.MMS_HTTP_STATUS", -1);
        ListBuilder parts = T_2.p();
        // A blank destination leaves just "MMS", and a blank route label is skipped, so the label
        // can be a single part.
        parts.add(StringExtKt.isBlank(stringExtra) ? "MMS" : "MMS: ".concat(stringExtra));
        if (!StringExtKt.isBlank(stringExtra2)) {
            parts.add(stringExtra2);
        }
        // Parts are joined with " / ". For example, destination 123 and route SIM1 give "MMS: 123
        // / SIM1".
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
                    str = "알 수 없는 MMS 오류";
                    break;
                case 2:
                    str = "MMS APN 설정 오류";
                    break;
                case 3:
                    str = "MMS 서버 연결 실패";
                    break;
                case 4:
                    str = "MMS HTTP 전송 실패";
                    break;
                case 5:
                    str = "MMS 파일 읽기 오류";
                    break;
                case 6:
                    str = "MMS 재시도 오류";
                    break;
                case 7:
                    str = "통신사 MMS 설정 오류";
                    break;
                case 8:
                    str = "MMS 데이터 네트워크 없음";
                    break;
                case 9:
                    str = "유효하지 않은 발송 회선";
                    break;
                case 10:
                    str = "비활성 발송 회선";
                    break;
                case 11:
                    str = "MMS 모바일 데이터가 꺼져 있음";
                    break;
                case 12:
                    str = "통신사에서 MMS 발송 차단";
                    break;
                case 13:
                    str = "MMS 용량 초과";
                    break;
                case 32:
                    str = "기본 문자 앱이 없거나 MMS 처리가 차단됨";
                    break;
                default:
                    str = SimLabels.formatWithCode(getResultCode(), "오류 코드 ");
                    break;
            }
            // Example: code 8 with no HTTP status gives "MMS: 123 / SIM1 발송 실패: MMS 데이터 네트워크 없음
            // (코드 8)"; with HTTP 500 it ends "(코드 8, HTTP 500)".
            sb.append(label + " 발송 실패: " + str);
            sb.append(" (코드 " + getResultCode());
            if (intExtra >= 0) {
                sb.append(", HTTP " + intExtra);
            }
            sb.append(")");
            label = sb.toString();
        }
        // The same preference keys are written by the SMS and decision receivers, so whichever
        // writes last is what is stored.
        SharedPreferences sharedPreferences = context.getApplicationContext().getSharedPreferences("callback_sms_settings", 0);
        Intrinsics.checkNotNullParameter(label, "message");
        sharedPreferences.edit().putString("last_send_status_text", label).putLong("last_send_status_at", System.currentTimeMillis()).apply();
    }
}

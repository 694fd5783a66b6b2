/*
 * Decides, in h, whether a logged call arrived on the SIM subscription chosen for sending, and
 * offers small list helpers. h first resolves the sending subscription and then maps the call's
 * phone account to a subscription. It uses TelephonyManager where the API allows, otherwise it
 * compares the account id with each active subscription's id and ICC id. The two are compared only
 * when both are known.
 */
package com.google.android.gms.internal.play_billing;

import android.content.ComponentName;
import android.content.Context;
import android.os.Build;
import android.telecom.PhoneAccountHandle;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;

import app.calllog.CallRecord;

import builders.ListBuilder;

import java.util.Collections;
import java.util.List;

/**
 * Checks whether a call came in on the selected sending line, plus list helpers.
 */
public final class T_2 {
    /**
     * reason stays empty for every early permissive answer; it is filled only once both
     * subscriptions are resolved.
     */
    public static final class MatchResult {
        public final boolean matches;
        public final String reason;

        public MatchResult(boolean matches, String reason) {
            this.matches = matches;
            this.reason = reason;
        }
    }

    /**
     * Returns an immutable one-element list.
     */
    public static List K(Object element) {
        return Collections.singletonList(element);
    }

    public static ListBuilder p() {
        return new ListBuilder();
    }

    /**
     * Returns the same builder unchanged.
     */
    public static ListBuilder e(ListBuilder builder) {
        return builder;
    }

    /**
     * Whenever the call's line cannot be told (no phone account, one line or none, no permission),
     * the call counts as a match so the send is not blocked.
     */
    public static MatchResult h(Context context, CallRecord call, int selectedSubId, String selectedLabel) {
        // A negative value and Integer.MAX_VALUE both mean no explicit choice, so the default SMS
        // subscription is used. An invalid default then ends the check as a match.
        int target = (selectedSubId < 0 || selectedSubId == Integer.MAX_VALUE)
                ? SubscriptionManager.getDefaultSmsSubscriptionId() : selectedSubId;
        String accountId = call.getPhoneAccountId();
        if (!SubscriptionManager.isValidSubscriptionId(target) || accountId == null || accountId.trim().isEmpty()) {
            return new MatchResult(true, "");
        }
        try {
            SubscriptionManager subscriptionManager = context.getSystemService(SubscriptionManager.class);
            List<SubscriptionInfo> active = subscriptionManager.getActiveSubscriptionInfoList();
            // With one active line or none, the call's line and the sending line cannot differ.
            if (active == null || active.size() <= 1) {
                return new MatchResult(true, "");
            }
            int callSub = SubscriptionManager.INVALID_SUBSCRIPTION_ID;
            String component = call.getPhoneAccountComponent();
            // TelephonyManager.getSubscriptionId(PhoneAccountHandle) exists from API 30; older
            // versions use only the loop below.
            if (Build.VERSION.SDK_INT >= 30 && component != null) {
                ComponentName name = ComponentName.unflattenFromString(component);
                if (name != null) {
                    callSub = context.getSystemService(TelephonyManager.class)
                            .getSubscriptionId(new PhoneAccountHandle(name, accountId));
                }
            }
            if (!SubscriptionManager.isValidSubscriptionId(callSub)) {
                // The account id is compared as text with the subscription id and with the ICC id.
                // If several entries match, the last one in the list wins.
                for (SubscriptionInfo info : active) {
                    if (String.valueOf(info.getSubscriptionId()).equals(accountId)
                            || accountId.equals(info.getIccId())) {
                        callSub = info.getSubscriptionId();
                    }
                }
            }
            if (!SubscriptionManager.isValidSubscriptionId(callSub)) {
                return new MatchResult(true, "");
            }
            // Example: a blank selectedLabel with target 2 gives "SIM 구독 2" in the reason.
            String label = selectedLabel == null || selectedLabel.trim().isEmpty() ? "SIM 구독 " + target : selectedLabel;
            // The reason text is built on a match too, so matches alone gives the outcome.
            return new MatchResult(callSub == target,
                    "통화 회선(SIM 구독 " + callSub + ")과 발송 회선(" + label + ")이 다릅니다.");
        } catch (SecurityException e) {
            return new MatchResult(true, "");
        }
    }
}

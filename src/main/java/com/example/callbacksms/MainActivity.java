/*
 * Main settings screen of a callback-SMS app. It loads saved preferences into its views, lets the
 * user pick the message text, image, send policy, SIM line and plan, and writes those choices back
 * through SettingsStore. onCreate binds the views, wires the click and check dispatchers, rebuilds
 * the SIM line options and renders a LicenseResponse built from cached preferences. It then either
 * schedules the periodic license check or shows the consent dialog. Consent gates everything after
 * that: ensurePermissionsGranted requests any missing runtime permissions and only then starts the
 * foreground callback service, which onResume also restarts quietly. The prefs field and the view
 * fields are shared state that onCreate must set first, because every other method throws if it
 * reads them while they are still null.
 */
package com.example.callbacksms;

import C0.n_2;

import G0.p_2;

import M.C_2;
import M.M_2;

import Y.E_2;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.provider.Settings;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.lifecycle.K_2;

import c.G_2;
import c.o_2;

import app.callback.handlers.ActivityResultDispatcher;
import app.callback.handlers.PurchaseResultHandler;
import app.callback.handlers.DialogShowListener;
import app.callback.handlers.PaymentSettingsApplyJob;
import app.callback.handlers.InsetsPaddingListener;
import callback.LicenseRefreshJob;
import callback.MessageScrollTouchListener;
import app.callback.handlers.OnCheckedChangeDispatcher;
import app.callback.handlers.OnClickDispatcher;
import app.callback.handlers.SendPolicy;
import callback.SubscriptionComparator;

import com.example.callbacksms.license.LicenseExpiryWorker;
import com.gaa.sdk.iap.PurchaseClient;
import com.google.android.gms.internal.play_billing.T_2;

import e.f;

import h.h_2;
import h.i;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.ListIterator;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.TimeUnit;

import app.billing.LicenseResponse;

import kotlin.ResultKt;
import kotlin.UNINITIALIZED_VALUE;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Intrinsics;

import kotlin.ranges.RangesKt;
import kotlin.text.StringsKt;

import kotlinx.coroutines.BuildersKt;

import kotlinx.coroutines.CoroutineStart;

import m.s_2;


import builders.ListBuilder;

import onestore.BillingController;

import app.billing2.PurchaseManager;

import app.prefs.SettingsStore;

import y0.F_2;
import y0.H;
import y0.e_2;
import y0.k_2;
import y0.w_2;
import y0.x_2;
import y0.y_2;

import z0.t_2;

import z2.l_2;

/**
 * Every view field below stays null until onCreate binds it with findViewById. Each method
 * re-reads a field into a local and throws an uninitialized-property exception naming the view
 * when it is null, so calling any of these methods before onCreate fails fast.
 */
public final class MainActivity extends i {
    /**
     * Settings facade whose delegate is cast to SharedPreferences throughout. It is assigned in
     * onCreate before any view is bound, and almost every method here reads or writes keys through
     * it.
     */
    public SettingsStore prefs;
    public EditText callbackMessageInput;
    public Button pickImageButton;
    public Button clearImageButton;
    public ImageView imagePreview;
    public RadioGroup policyRadioGroup;
    public CheckBox sendMissedRejectedCheck;
    public RadioGroup subscriptionRadioGroup;
    public TextView subscriptionNoteText;
    public CheckBox blockMismatchedSubscriptionCheck;
    public LinearLayout paymentRequestLayout;
    public LinearLayout storePaymentNoticeLayout;
    public TextView paymentSectionTitle;
    public TextView paymentNoticeText;
    public TextView storePaymentNoticeText;
    public RadioGroup planRadioGroup;
    public RadioButton planZeroMonthsRadio;
    public TextView paymentAccountLabel;
    public TextView paymentAccountText;
    public EditText depositorNameInput;
    public Button requestPaymentButton;
    public Button managePlaySubscriptionButton;
    public TextView deviceIdText;
    public TextView licenseStatusText;
    public TextView licenseExpiresText;
    public TextView batteryOptimizationStatusText;
    public Button batteryOptimizationButton;
    public EditText testPhoneNumberInput;
    public Button sendTestButton;
    public TextView lastSendStatusText;
    public Button refreshSendStatusButton;
    public Button saveSettingsButton;
    /**
     * Created in onCreate with three PurchaseResultHandler callbacks. onDestroy ends its purchase
     * client connection and resets its connecting and ready flags.
     */
    public BillingController billingController;
    /**
     * Created in onCreate next to billingController. onDestroy closes its billing client and
     * clears its connecting and connected flags, so a destroyed activity leaves no session marked
     * live.
     */
    public PurchaseManager billingSession;
    /**
     * Set to true the first time scheduleLicenseExpiryCheck passes the permission gate. The
     * payment-settings job and the license refresh are therefore launched at most once per
     * activity instance, even if scheduling is requested again.
     */
    public boolean workerScheduled;
    public final data.PaymentRepository lifecycleStore;
    public Object emptyState;
    /**
     * Maps each generated RadioButton view id in the SIM line group to a subscription id.
     * Integer.MAX_VALUE stands for the option that uses the current default messaging line.
     * refreshSubscriptionOptions clears and rebuilds this map, and addSubscriptionOption fills it.
     */
    public final LinkedHashMap subscriptionIdByButtonId;
    public final LinkedHashSet seenSubscriptionIds;
    public final LinkedHashSet seenPhoneNumbers;
    /**
     * Both launchers are created in the constructor, so they exist before onCreate. Their results
     * go to the ActivityResultDispatcher built with index 0 or index 1.
     */
    public final f activityLauncher;
    /**
     * ensurePermissionsGranted launches this with the array of missing permission names. The
     * outcome is handled by ActivityResultDispatcher index 1.
     */
    public final f permissionRequestLauncher;
    /**
     * Matches the fallback used elsewhere: getSelectedPlanMonths returns 1 for any unrecognised
     * checked id, and onCreate reads selected_plan_months with a default of 1.
     */
    public static final int defaultPlanMonths = 1;

    /**
     * Sets up the fields that do not depend on views or prefs. Anything that needs a Context or a
     * layout waits for onCreate.
     */
    public MainActivity() {
        ((s_2) d.c).e("androidx:appcompat", new h.g_2(this));
        h(new h_2(this));
        lifecycleStore = new data.PaymentRepository();
        emptyState = UNINITIALIZED_VALUE.INSTANCE;
        subscriptionIdByButtonId = new LinkedHashMap<>();
        seenSubscriptionIds = new LinkedHashSet<>();
        seenPhoneNumbers = new LinkedHashSet<>();
        // Index 0 of ActivityResultDispatcher picks which callback handles this launcher's result.
        // Index 1 is paired with the permission launcher below, so the two indices must stay
        // matched to their launchers.
        activityLauncher = m(new E_2(1), new ActivityResultDispatcher(this, 0));
        permissionRequestLauncher = m(new E_2(2), new ActivityResultDispatcher(this, 1));
    }

    /**
     * Enables the confirm button only when both check boxes are ticked. Unticking either box
     * disables it again, so the button reflects the two boxes each time this is called.
     */
    public static final void updateConfirmButtonState(Button button, CheckBox checkBox, CheckBox checkBox2) {
        button.setEnabled(checkBox.isChecked() && checkBox2.isChecked());
    }

    /**
     * Builds the suffix appended after an expiry date. null gives an empty string, so nothing is
     * appended. A positive count such as 5 gives a "5 days left" suffix. 0 gives an "expires
     * today" suffix, and any negative count gives an "expired" suffix.
     */
    public static String formatDaysRemaining(Integer num) {
        if (num == null) {
            return "";
        }
        if (num.intValue() > 0) {
            return " (남은 " + num + "일)";
        }
        if (num.intValue() == 0) {
            return " (오늘 만료)";
        }
        return " (만료됨)";
    }

    /**
     * Maps a server license status to a short Korean label. The switch on hashCode is followed by
     * equals, so a different string with a colliding hash still falls through to the default
     * "needs checking" label. The argument must not be null, because hashCode is called on it
     * directly.
     */
    public static String getLicenseStatusLabel(String str) {
        switch (str.hashCode()) {
            case -879828873:
                if (str.equals("NETWORK_ERROR")) {
                    return "서버 확인 실패";
                }
                break;
            case -591252731:
                if (str.equals("EXPIRED")) {
                    return "만료됨";
                }
                break;
            case 35394935:
                if (str.equals("PENDING")) {
                    return "결제 확인 대기";
                }
                break;
            case 80090870:
                if (str.equals("TRIAL")) {
                    return "무료 체험 중";
                }
                break;
            // UNKNOWN is matched but has no label of its own. Like any unlisted status, it ends at
            // the shared default label below.
            case 433141802:
                str.equals("UNKNOWN");
                break;
            case 1967871671:
                if (str.equals("APPROVED")) {
                    return "라이선스 활성화";
                }
                break;
        }
        return "확인 필요";
    }

    /**
     * Checks only the three permissions needed to detect calls and send SMS. It returns false at
     * the first one whose check result is not 0. The number and notification permissions that
     * ensurePermissionsGranted also requests are not required here, so the service can start
     * without them.
     */
    public final boolean hasRequiredPermissions() {
        List permissions = CollectionsKt.listOf(new String[]{"android.permission.READ_PHONE_STATE", "android.permission.READ_CALL_LOG", "android.permission.SEND_SMS"});
        if (!permissions.isEmpty()) {
            Iterator it = permissions.iterator();
            while (it.hasNext()) {
                if (a.a_2.l(this, (String) it.next()) != 0) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Enqueues a repeating LicenseExpiryWorker request under the unique name built below. If
     * consent and permissions are in place, it also starts the one-time payment-settings job and a
     * license refresh. It runs from onCreate once consent has been given.
     */
    public final void scheduleLicenseExpiryCheck() {
        Object defaultNetworkRequest = H0.g_2.b;
        LinkedHashSet contentUriTriggers = new LinkedHashSet<>();
        // The only constraint set is that a network connection must be available. The remaining
        // flags are false and both durations are -1, and no content URI triggers are added.
        x_2 networkType = x_2.CONNECTED;
        H0.g_2 networkRequest = new H0.g_2(null);
        Set triggers = CollectionsKt.toSet(contentUriTriggers);
        e_2 constraints = new e_2(networkRequest, networkType, false, false, false, false, -1L, -1L, triggers);
        TimeUnit repeatIntervalTimeUnit = TimeUnit.HOURS;
        Intrinsics.checkNotNullParameter(repeatIntervalTimeUnit, "repeatIntervalTimeUnit");
        // Builds the request for LicenseExpiryWorker. The interval is one unit of
        // repeatIntervalTimeUnit, which is HOURS.
        y_2 builder = new y_2(1, LicenseExpiryWorker.class);
        p_2 workSpec = builder.c;
        // One hour is 3,600,000 ms, which is above the 900,000 ms floor. So the interval stays
        // 3,600,000, and none of the floor warnings below are logged for this input.
        long millis = repeatIntervalTimeUnit.toMillis(1L);
        workSpec.getClass();
        long minimumInterval = 900000L;
        String str = p_2.z;
        if (millis < 900000L) {
            w_2.e().h(str, "Interval duration lesser than minimum allowed value; Changed to 900000");
        }
        long intervalMillis;
        // A value under the 900,000 ms floor would be raised to the floor for both the interval
        // and the flex value before they are applied.
        if (millis < 900000L) {
            intervalMillis = 900000L;
        } else {
            intervalMillis = millis;
        }
        if (millis < 900000L) {
            millis = 900000L;
        }
        if (intervalMillis < 900000L) {
            w_2.e().h(str, "Interval duration lesser than minimum allowed value; Changed to 900000");
        }
        workSpec.h = intervalMillis >= 900000L ? intervalMillis : minimumInterval;
        // The flex value starts equal to the interval. With the one-hour input it is coerced into
        // the range 300,000 to 3,600,000 ms and ends at 3,600,000, so the flex window covers the
        // whole period.
        if (millis < 300000L) {
            w_2.e().h(str, "Flex duration lesser than minimum allowed value; Changed to 300000");
        }
        if (millis > workSpec.h) {
            w_2.e().h(str, "Flex duration greater than interval duration; Changed to " + intervalMillis);
        }
        workSpec.i_2 = RangesKt.coerceIn(millis, 300000L, workSpec.h);
        builder.c.j = constraints;
        // Retries back off exponentially from a 30-minute base. 30 minutes is 1,800,000 ms, which
        // lies between the 10,000 ms minimum and the 18,000,000 ms maximum, so coerceIn leaves it
        // unchanged.
        y0.a_2 backoffPolicy = y0.a_2.EXPONENTIAL;
        TimeUnit timeUnit = TimeUnit.MINUTES;
        Intrinsics.checkNotNullParameter(timeUnit, "timeUnit");
        builder.a = true;
        p_2 backoffSpec = builder.c;
        backoffSpec.l = backoffPolicy;
        long backoffMillis = timeUnit.toMillis(30L);
        if (backoffMillis > 18000000L) {
            w_2.e().h(str, "Backoff delay duration exceeds maximum value");
        }
        if (backoffMillis < 10000L) {
            w_2.e().h(str, "Backoff delay duration less than minimum value");
        }
        backoffSpec.m = RangesKt.coerceIn(backoffMillis, 10000L, 18000000L);
        F_2 request = (F_2) builder.a();
        Context applicationContext = getApplicationContext();
        Intrinsics.checkNotNullExpressionValue(applicationContext, "getApplicationContext(...)");
        t_2 workManager = t_2.R(applicationContext);
        k_2 tracer = workManager.f.m;
        // The unique name joins the fixed prefix with the check's key. Enqueuing again under the
        // same name reuses that unique work and does not create a second periodic chain.
        String workName = "enqueueUniquePeriodic_".concat("license-expiry-daily-check");
        H0.k_2 serialTaskExecutor = (H0.k_2) workManager.h.a;
        Intrinsics.checkNotNullExpressionValue(serialTaskExecutor, "getSerialTaskExecutor(...)");
        H.w(tracer, workName, serialTaskExecutor, new n_2(workManager, 3, request));
        // Scheduling happens before this gate, so the periodic check is enqueued even when
        // permissions are still missing. ensurePermissionsGranted may show the consent dialog or
        // request permissions as a side effect and return false, which skips both launches until a
        // later call succeeds.
        if (ensurePermissionsGranted() && !this.workerScheduled) {
            this.workerScheduled = true;
            BuildersKt.launch(K_2.e(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new PaymentSettingsApplyJob(this, null));
            launchLicenseRefresh();
        }
    }

    /**
     * Tries the app details screen for this package first. If that screen cannot be opened, it
     * tries the battery optimisation list. If both fail, it shows a long toast asking the user to
     * exclude the app from battery optimisation by hand.
     */
    public final void openAppDetailsSettings() {
        try {
            Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
            intent.setData(Uri.parse("package:" + getPackageName()));
            startActivity(intent);
        } catch (Exception unused) {
            try {
                startActivity(new Intent("android.settings.IGNORE_BATTERY_OPTIMIZATION_SETTINGS"));
            } catch (Exception unused2) {
                Toast.makeText(this, "배터리 설정 화면을 열 수 없습니다. Android 설정에서 직접 배터리 최적화를 제외해 주세요.", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Rebuilds the SIM line radio options from the active subscriptions and restores the saved
     * selection. It persists the resolved choice and sets the explanatory note. It runs from
     * onCreate and from every onResume, so changes to permissions or SIMs made outside the app are
     * picked up.
     */
    public final void refreshSubscriptionOptions() {
        SubscriptionManager subscriptionManager = getSystemService(SubscriptionManager.class);
        boolean hasPhoneStatePermission;
        if (a.a_2.l(this, "android.permission.READ_PHONE_STATE") == 0) {
            hasPhoneStatePermission = true;
        } else {
            hasPhoneStatePermission = false;
        }
        // Without READ_PHONE_STATE the list stays empty and only the default-line option is shown.
        // A null or thrown result from getActiveSubscriptionInfoList also leaves it empty.
        List list = CollectionsKt.emptyList();
        Object current = list;
        if (hasPhoneStatePermission) {
            Object activeSubscriptionInfoList;
            try {
                activeSubscriptionInfoList = subscriptionManager.getActiveSubscriptionInfoList();
                if (activeSubscriptionInfoList == null) {
                    activeSubscriptionInfoList = list;
                }
            } catch (Throwable th) {
                activeSubscriptionInfoList = ResultKt.createFailure(th);
            }
            if (!(activeSubscriptionInfoList instanceof kotlin.Result.Failure)) {
                current = activeSubscriptionInfoList;
            }
            // Sorted with SubscriptionComparator index 0, so the option order comes from that
            // comparator and not from the order the system reports.
            list = CollectionsKt.sortedWith((Iterable) current, new SubscriptionComparator(0));
        }
        RadioGroup radioGroup = subscriptionRadioGroup;
        if (radioGroup == null) {
            Intrinsics.throwUninitializedPropertyAccessException("radioSubscriptionGroup");
            throw null;
        }
        // The listener is removed before the views are cleared and the saved option is checked.
        // Without this, rebuilding and calling check would fire the dispatcher for every
        // intermediate state. It is reattached at the end of this method.
        radioGroup.setOnCheckedChangeListener(null);
        RadioGroup radioGroup2 = subscriptionRadioGroup;
        if (radioGroup2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("radioSubscriptionGroup");
            throw null;
        }
        radioGroup2.removeAllViews();
        LinkedHashMap buttonMap = this.subscriptionIdByButtonId;
        buttonMap.clear();
        // Always the first option, mapped to Integer.MAX_VALUE. It is what an unknown or stale
        // saved subscription falls back to.
        addSubscriptionOption(Integer.MAX_VALUE, "현재 기본 문자 회선 사용");
        for (SubscriptionInfo subscriptionInfo : (List<SubscriptionInfo>) list) {
            int subscriptionId = subscriptionInfo.getSubscriptionId();
            subscriptionManager.getClass();
            String slotLabel = subscriptionInfo.getSimSlotIndex() >= 0 ? "회선 " + (subscriptionInfo.getSimSlotIndex() + 1) : "SIM/eSIM";
            int sdkInt = Build.VERSION.SDK_INT;
            boolean canReadPhoneNumbers = a.a_2.l(this, "android.permission.READ_PHONE_NUMBERS") == 0;
            String managerNumber;
            // The manager's phone-number lookup is only tried on API 33 and above with
            // READ_PHONE_NUMBERS granted. A thrown exception is turned into null, so a failure
            // never aborts building the option.
            if (sdkInt >= 33 && canReadPhoneNumbers) {
                Object phoneNumber;
                try {
                    phoneNumber = subscriptionManager.getPhoneNumber(subscriptionInfo.getSubscriptionId());
                } catch (Throwable th) {
                    phoneNumber = ResultKt.createFailure(th);
                }
                if (phoneNumber instanceof kotlin.Result.Failure) {
                    phoneNumber = null;
                }
                managerNumber = (String) phoneNumber;
            } else {
                managerNumber = null;
            }
            Object infoNumber;
            try {
                infoNumber = subscriptionInfo.getNumber();
            } catch (Throwable th) {
                infoNumber = ResultKt.createFailure(th);
            }
            if (infoNumber instanceof kotlin.Result.Failure) {
                infoNumber = null;
            }
            // First non-blank number from the subscription manager or the subscription info
            Iterator numbers = CollectionsKt.listOf(new String[]{managerNumber, (String) infoNumber}).iterator();
            Object found;
            String candidate;
            do {
                if (!numbers.hasNext()) {
                    found = null;
                    break;
                }
                found = numbers.next();
                candidate = (String) found;
            } while (candidate == null || StringsKt.isBlank(candidate));
            String number = (String) found;
            String numberLabel;
            if (number != null) {
                numberLabel = StringsKt.trim(number).toString();
            } else {
                numberLabel = null;
            }
            String defaultLabel = "";
            if (numberLabel == null) {
                numberLabel = "";
            }
            // A missing or blank number is replaced with a "number not shown" placeholder, so each
            // subscription's label always carries a number part.
            if (StringsKt.isBlank(numberLabel)) {
                numberLabel = "전화번호 미표시";
            }
            CharSequence carrierName = subscriptionInfo.getCarrierName();
            String carrierText;
            String carrierLabel;
            if (carrierName != null && (carrierText = carrierName.toString()) != null) {
                carrierLabel = StringsKt.trim(carrierText).toString();
            } else {
                carrierLabel = null;
            }
            if (carrierLabel == null) {
                carrierLabel = "";
            }
            // A blank carrier name falls back to the subscription's display name. If that is also
            // missing, the carrier part stays empty and the filter below drops it.
            if (StringsKt.isBlank(carrierLabel)) {
                CharSequence displayName = subscriptionInfo.getDisplayName();
                String displayText;
                if (displayName != null && (displayText = displayName.toString()) != null) {
                    carrierLabel = StringsKt.trim(displayText).toString();
                } else {
                    carrierLabel = null;
                }
                if (carrierLabel == null) {
                    carrierLabel = "";
                }
            }
            // The "current default" tag is added only when this subscription equals the system's
            // default SMS subscription id.
            if (subscriptionInfo.getSubscriptionId() == SubscriptionManager.getDefaultSmsSubscriptionId()) {
                defaultLabel = "현재 기본";
            }
            Iterable parts = CollectionsKt.listOf(new String[]{slotLabel, numberLabel, carrierLabel, defaultLabel});
            ArrayList nonBlankParts = new ArrayList<>();
            for (Object part : parts) {
                if (!StringsKt.isBlank((String) part)) {
                    nonBlankParts.add(part);
                }
            }
            // Blank parts are removed, and identical parts are merged by the LinkedHashSet while
            // keeping first-seen order, then joined with " · ". For example, slot index 1, no
            // number, a blank carrier name and display name X gives "회선 2 · 전화번호 미표시 · X".
            addSubscriptionOption(subscriptionId, CollectionsKt.joinToString(CollectionsKt.toList(new LinkedHashSet<>(nonBlankParts)), " · ", "", "", -1, "...", null));
        }
        ArrayList arrayList = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(list, 10));
        Iterator it3 = list.iterator();
        while (it3.hasNext()) {
            arrayList.add(Integer.valueOf(((SubscriptionInfo) it3.next()).getSubscriptionId()));
        }
        // The valid ids are the active subscription ids plus Integer.MAX_VALUE. A stored id
        // missing from this set, such as the -1 read when nothing was ever saved or an id from a
        // removed SIM, is rewritten to the default-line value before lookup.
        Set subscriptionIds = CollectionsKt.toSet(arrayList);
        Integer defaultSubscription = Integer.MAX_VALUE;
        LinkedHashSet linkedHashSet = new LinkedHashSet<>(MapsKt.mapCapacity(subscriptionIds.size() + 1));
        linkedHashSet.addAll(subscriptionIds);
        linkedHashSet.add(defaultSubscription);
        SettingsStore settingsStore = this.prefs;
        if (settingsStore == null) {
            Intrinsics.throwUninitializedPropertyAccessException("prefs");
            throw null;
        }
        if (!linkedHashSet.contains(((SharedPreferences) settingsStore.delegate).getInt("selected_subscription_id", -1))) {
            SettingsStore settingsStore2 = this.prefs;
            if (settingsStore2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("prefs");
                throw null;
            }
            ((SharedPreferences) settingsStore2.delegate).edit().putInt("selected_subscription_id", Integer.MAX_VALUE).apply();
        }
        SettingsStore settingsStore3 = this.prefs;
        if (settingsStore3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("prefs");
            throw null;
        }
        int savedSubscriptionId = ((SharedPreferences) settingsStore3.delegate).getInt("selected_subscription_id", -1);
        // Finds the button whose mapped subscription id equals the saved id. If there is none, it
        // takes the default-line button. buttonId stays -1 only when neither exists, and then
        // nothing is checked or saved.
        Iterator it4 = buttonMap.entrySet().iterator();
        Object next;
        do {
            if (!it4.hasNext()) {
                next = null;
                break;
            }
            next = it4.next();
        } while (((Number) ((Map.Entry) next).getValue()).intValue() != savedSubscriptionId);
        Map.Entry entry = (Map.Entry) next;
        int buttonId;
        if (entry == null) {
            Iterator it5 = buttonMap.entrySet().iterator();
            Object next2;
            do {
                if (!it5.hasNext()) {
                    next2 = null;
                    break;
                }
                next2 = it5.next();
            } while (((Number) ((Map.Entry) next2).getValue()).intValue() != Integer.MAX_VALUE);
            Map.Entry entry2 = (Map.Entry) next2;
            if (entry2 != null) {
                buttonId = ((Number) entry2.getKey()).intValue();
            } else {
                buttonId = -1;
            }
        } else {
            buttonId = ((Number) entry.getKey()).intValue();
        }
        if (buttonId != -1) {
            RadioGroup radioGroup3 = subscriptionRadioGroup;
            if (radioGroup3 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("radioSubscriptionGroup");
                throw null;
            }
            radioGroup3.check(buttonId);
            // Saving again here stores both the resolved id and the label text of the checked
            // button. The label is therefore refreshed when the carrier or number text has changed
            // since the last run.
            saveSelectedSubscription(buttonId);
        }
        TextView textView = subscriptionNoteText;
        if (textView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("textSubscriptionNote");
            throw null;
        }
        // The note depends on state. Missing permission gives a hint to allow it. Two or more
        // subscriptions give the single-line rule. Exactly one gives a note that the number may be
        // hidden. Zero gives a fallback to the default line.
        textView.setText(!hasPhoneStatePermission ? "전화 상태 권한을 허용하면 듀얼심/eSIM 전화번호를 선택하고 회선 불일치 발송을 막을 수 있습니다." : list.size() > 1 ? "선택한 한 회선으로만 MMS/SMS를 보냅니다. 아래 체크가 켜져 있으면 다른 회선으로 온 통화는 발송하지 않습니다." : list.size() == 1 ? "현재 단말의 발송 회선입니다. 전화번호가 보이지 않으면 통신사/단말에서 숨긴 상태입니다." : "활성 SIM 정보를 찾지 못했습니다. 기본 문자 회선으로 발송을 시도합니다.");
        RadioGroup radioGroup4 = subscriptionRadioGroup;
        if (radioGroup4 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("radioSubscriptionGroup");
            throw null;
        }
        // Reattached with index 2. This replaces the index 1 listener that onCreate installed, so
        // after the first refresh every selection change goes through index 2.
        radioGroup4.setOnCheckedChangeListener(new OnCheckedChangeDispatcher(this, 2));
    }

    /**
     * Returns true only when consent was accepted and every listed permission is already granted.
     * In that case it also tries to start the callback service. A false result means a consent
     * dialog or a permission request is now on screen, and the result arrives later through the
     * permission launcher.
     */
    public final boolean ensurePermissionsGranted() {
        SettingsStore settingsStore = this.prefs;
        if (settingsStore == null) {
            Intrinsics.throwUninitializedPropertyAccessException("prefs");
            throw null;
        }
        if (!settingsStore.isServiceConsentAccepted()) {
            showConsentDialog();
            return false;
        }
        // READ_PHONE_NUMBERS is added on every API level. POST_NOTIFICATIONS is added only on API
        // 33 and above, so older devices request four permissions and newer ones five.
        ListBuilder permissionsBuilder = T_2.p();
        permissionsBuilder.add("android.permission.READ_PHONE_STATE");
        permissionsBuilder.add("android.permission.READ_CALL_LOG");
        permissionsBuilder.add("android.permission.SEND_SMS");
        int sdkInt = Build.VERSION.SDK_INT;
        permissionsBuilder.add("android.permission.READ_PHONE_NUMBERS");
        if (sdkInt >= 33) {
            permissionsBuilder.add("android.permission.POST_NOTIFICATIONS");
        }
        ListBuilder permissions = T_2.e(permissionsBuilder);
        ArrayList missingPermissions = new ArrayList<>();
        ListIterator iterator = permissions.listIterator(0);
        while (true) {
            ListIterator permissionIterator = iterator;
            if (!permissionIterator.hasNext()) {
                break;
            }
            Object permission = permissionIterator.next();
            if (a.a_2.l(this, (String) permission) != 0) {
                missingPermissions.add(permission);
            }
        }
        // Only the missing permissions are requested. Permissions already granted are not asked
        // for again.
        if (!missingPermissions.isEmpty()) {
            Object[] requested = missingPermissions.toArray(new String[0]);
            this.permissionRequestLauncher.l0(requested);
            return false;
        }
        tryStartCallbackService();
        return true;
    }

    /**
     * Stores the subscription mapped to the given button id, plus that button's visible label. An
     * id not in the map, such as -1 when nothing is checked, is stored as Integer.MAX_VALUE. A
     * button that cannot be found stores an empty label.
     */
    public final void saveSelectedSubscription(int i) {
        SettingsStore settingsStore = this.prefs;
        String label = null;
        if (settingsStore == null) {
            Intrinsics.throwUninitializedPropertyAccessException("prefs");
            throw null;
        }
        Integer buttonId = i;
        Integer num = (Integer) this.subscriptionIdByButtonId.get(buttonId);
        int subscriptionId = num != null ? num.intValue() : Integer.MAX_VALUE;
        ((SharedPreferences) settingsStore.delegate).edit().putInt("selected_subscription_id", subscriptionId).apply();
        SettingsStore settingsStore2 = this.prefs;
        if (settingsStore2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("prefs");
            throw null;
        }
        RadioGroup radioGroup = subscriptionRadioGroup;
        if (radioGroup == null) {
            Intrinsics.throwUninitializedPropertyAccessException("radioSubscriptionGroup");
            throw null;
        }
        TextView radioButton = (RadioButton) radioGroup.findViewById(i);
        if (radioButton != null) {
            CharSequence text = radioButton.getText();
            if (text != null) {
                label = text.toString();
            }
        }
        String str = label == null ? "" : label;
        ((SharedPreferences) settingsStore2.delegate).edit().putString("selected_subscription_label", str).apply();
    }

    /**
     * Writes every editable setting from the views in a fixed order: message, depositor name,
     * plan, policy, the two check boxes, then the SIM line. Each value is applied on its own. If a
     * later view is still null, the exception leaves the earlier values already saved.
     */
    public final void saveSettings() {
        SettingsStore settingsStore = this.prefs;
        String str = "prefs";
        if (settingsStore != null) {
            EditText editText = callbackMessageInput;
            if (editText != null) {
                ((SharedPreferences) settingsStore.delegate).edit().putString("callback_text", editText.getText().toString()).apply();
                SettingsStore settingsStore2 = this.prefs;
                if (settingsStore2 != null) {
                    EditText editText2 = depositorNameInput;
                    if (editText2 != null) {
                        String obj = StringsKt.trim(editText2.getText().toString()).toString();
                        ((SharedPreferences) settingsStore2.delegate).edit().putString("depositor_name", obj).apply();
                        SettingsStore settingsStore3 = this.prefs;
                        if (settingsStore3 != null) {
                            settingsStore3.setSelectedPlanMonths(getSelectedPlanMonths());
                            SettingsStore settingsStore4 = this.prefs;
                            if (settingsStore4 != null) {
                                RadioGroup radioGroup = policyRadioGroup;
                                if (radioGroup != null) {
                                    int checkedRadioButtonId = radioGroup.getCheckedRadioButtonId();
                                    // The checked policy radio id is mapped to one of four
                                    // SendPolicy values. Any other id, including -1 when nothing
                                    // is checked, becomes ONCE_PER_DAY. onCreate checks these same
                                    // ids when it restores the policy.
                                    SendPolicy policy = checkedRadioButtonId == 2131231138 ? SendPolicy.EVERY_CALL_END : checkedRadioButtonId == 2131231136 ? SendPolicy.ASK_AFTER_CALL : checkedRadioButtonId == 2131231137 ? SendPolicy.BLOCKED : SendPolicy.ONCE_PER_DAY;
                                    SharedPreferences sharedPreferences = (SharedPreferences) settingsStore4.delegate;
                                    sharedPreferences.edit().putString("send_policy", policy.key).apply();
                                    SettingsStore settingsStore5 = this.prefs;
                                    if (settingsStore5 != null) {
                                        CheckBox checkBox = sendMissedRejectedCheck;
                                        if (checkBox != null) {
                                            ((SharedPreferences) settingsStore5.delegate).edit().putBoolean("send_on_missed_or_rejected", checkBox.isChecked()).apply();
                                            SettingsStore settingsStore6 = this.prefs;
                                            if (settingsStore6 != null) {
                                                CheckBox checkBox2 = blockMismatchedSubscriptionCheck;
                                                if (checkBox2 != null) {
                                                    ((SharedPreferences) settingsStore6.delegate).edit().putBoolean("block_mismatched_call_subscription", checkBox2.isChecked()).apply();
                                                    RadioGroup radioGroup2 = subscriptionRadioGroup;
                                                    if (radioGroup2 != null) {
                                                        // The SIM line is saved last through
                                                        // saveSelectedSubscription, so its label is stored
                                                        // together with its id.
                                                        saveSelectedSubscription(radioGroup2.getCheckedRadioButtonId());
                                                        return;
                                                    } else {
                                                        Intrinsics.throwUninitializedPropertyAccessException("radioSubscriptionGroup");
                                                        throw null;
                                                    }
                                                } else {
                                                    Intrinsics.throwUninitializedPropertyAccessException("checkBlockMismatchedSubscription");
                                                    throw null;
                                                }
                                            } else {
                                                Intrinsics.throwUninitializedPropertyAccessException("prefs");
                                                throw null;
                                            }
                                        } else {
                                            Intrinsics.throwUninitializedPropertyAccessException("checkSendMissedRejected");
                                            throw null;
                                        }
                                    } else {
                                        Intrinsics.throwUninitializedPropertyAccessException("prefs");
                                        throw null;
                                    }
                                } else {
                                    Intrinsics.throwUninitializedPropertyAccessException("radioPolicyGroup");
                                    throw null;
                                }
                            } else {
                                Intrinsics.throwUninitializedPropertyAccessException("prefs");
                                throw null;
                            }
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("prefs");
                            throw null;
                        }
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("editDepositorName");
                        throw null;
                    }
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("prefs");
                    throw null;
                }
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("editCallbackMessage");
                throw null;
            }
        } else {
            Intrinsics.throwUninitializedPropertyAccessException(str);
            throw null;
        }
    }

    /**
     * Turns the checked plan radio id into a number of months: 12, 3, 6 or 0 for the listed ids,
     * and 1 for any other id. This includes the id that radioIdForPlanMonths returns for 1 and the
     * -1 returned when nothing is checked, so a saved 1 reads back as 1.
     */
    public final int getSelectedPlanMonths() {
        RadioGroup radioGroup = planRadioGroup;
        if (radioGroup != null) {
            switch (radioGroup.getCheckedRadioButtonId()) {
                case 2131231131:
                    return 12;
                case 2131231132:
                    return 3;
                case 2131231133:
                    return 6;
                default:
                    return 1;
                case 2131231135:
                    return 0;
            }
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("radioPlanGroup");
            throw null;
        }
    }

    /**
     * Builds the consent dialog's content in code: explanatory text followed by two check boxes,
     * padded 20 dp on the sides and 8 dp on top. DialogShowListener gets the dialog, both boxes
     * and this activity, and it is attached before show so it runs as the dialog appears.
     */
    public final void showConsentDialog() {
        LinearLayout linearLayout = new LinearLayout(this);
        linearLayout.setOrientation(1);
        linearLayout.setPadding(dpToPx(20), dpToPx(8), dpToPx(20), 0);
        TextView textView = new TextView(this);
        textView.setText("별빛 앱은 사용자가 설정한 문구와 이미지를 통화 종료 후 SMS/MMS로 자동 발송합니다. 이 기능을 위해 전화 상태, 통화 기록, 전화번호, SMS/MMS 발송, 알림 권한을 사용합니다.");
        textView.setTextColor(getColor(2131035084));
        textView.setTextSize(14.0f);
        CheckBox checkBox = new CheckBox(this);
        checkBox.setText("통화 종료, 선택한 부재중/거절 통화에 자동 발송될 수 있음을 이해했습니다.");
        checkBox.setTextColor(getColor(2131035084));
        checkBox.setTextSize(14.0f);
        checkBox.setPadding(0, dpToPx(12), 0, 0);
        CheckBox checkBox2 = new CheckBox(this);
        checkBox2.setText("개인정보 및 Android 권한 안내를 확인했고, 필요한 권한 사용에 동의합니다.");
        checkBox2.setTextColor(getColor(2131035084));
        checkBox2.setTextSize(14.0f);
        linearLayout.addView(textView);
        linearLayout.addView(checkBox);
        linearLayout.addView(checkBox2);
        J.j dialogBuilder = new J.j(this);
        h.b_2 params = (h.b_2) dialogBuilder.b;
        params.d = "서비스 이용 및 자동 발송 동의";
        params.m = linearLayout;
        params.i = false;
        params.f = "동의하고 시작";
        params.g = "종료";
        params.h = "개인정보 안내";
        h.f create = dialogBuilder.a();
        create.setOnShowListener(new DialogShowListener(create, checkBox, checkBox2, this));
        create.show();
    }

    /**
     * Sends the START action to CallbackForegroundService as a foreground service start. The flag
     * only decides whether a failure shows a toast with the exception message. onResume passes
     * false so that a background restart stays silent.
     */
    public final void startCallbackService(boolean z) {
        Intent action = new Intent(this, CallbackForegroundService.class).setAction("com.example.callbacksms.action.START");
        Intrinsics.checkNotNullExpressionValue(action, "setAction(...)");
        try {
            startForegroundService(action);
        } catch (Exception e) {
            if (z) {
                Toast.makeText(this, "백그라운드 엔진 시작 실패: " + e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Tries to start the service with a visible error on failure. Consent is checked first, then
     * the three required permissions. Each failed check shows its own long toast and stops there.
     */
    public final void tryStartCallbackService() {
        SettingsStore settingsStore = this.prefs;
        if (settingsStore == null) {
            Intrinsics.throwUninitializedPropertyAccessException("prefs");
            throw null;
        } else if (!settingsStore.isServiceConsentAccepted()) {
            Toast.makeText(this, "서비스 이용 및 자동 발송 동의가 필요합니다.", Toast.LENGTH_LONG).show();
        } else if (!hasRequiredPermissions()) {
            Toast.makeText(this, "통화 감지와 문자 발송 권한이 필요합니다.", Toast.LENGTH_LONG).show();
        } else {
            startCallbackService(true);
        }
    }

    /**
     * Reflects only whether an image URI is stored. A non-blank URI makes the clear button VISIBLE
     * and the preview fully opaque. A null or blank URI makes the button GONE and dims the preview
     * to 0.6 alpha. It does not load or change the preview image itself.
     */
    public final void updateImagePreview() {
        SettingsStore settingsStore = this.prefs;
        if (settingsStore != null) {
            String string = ((SharedPreferences) settingsStore.delegate).getString("image_uri", null);
            boolean z = true;
            if (string == null || StringsKt.isBlank(string)) {
                z = false;
            }
            Button button = clearImageButton;
            if (button == null) {
                Intrinsics.throwUninitializedPropertyAccessException("buttonClearImage");
                throw null;
            } else if (z) {
                button.setVisibility(0);
                ImageView imageView = imagePreview;
                if (imageView != null) {
                    imageView.setAlpha(1.0f);
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("imagePreview");
                    throw null;
                }
            } else {
                button.setVisibility(8);
                ImageView imageView2 = imagePreview;
                if (imageView2 != null) {
                    imageView2.setAlpha(0.6f);
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("imagePreview");
                    throw null;
                }
            }
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("prefs");
            throw null;
        }
    }

    /**
     * Shows the last send status text from preferences, with a fallback for "no sends yet". When a
     * timestamp above 0 is stored, a "last checked" line formatted as MM-dd HH:mm:ss in the Korean
     * locale comes first, followed by a newline.
     */
    public final void updateLastSendStatus() {
        SettingsStore settingsStore = this.prefs;
        if (settingsStore != null) {
            long j = ((SharedPreferences) settingsStore.delegate).getLong("last_send_status_at", 0L);
            String str = "";
            if (j > 0L) {
                StringBuilder builder = new StringBuilder();
                builder.append("최근 확인: ");
                builder.append(new SimpleDateFormat("MM-dd HH:mm:ss", Locale.KOREA).format(new Date(j)));
                builder.append("\n");
                str = builder.toString();
            }
            TextView textView = lastSendStatusText;
            if (textView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("textLastSendStatus");
                throw null;
            }
            SettingsStore settingsStore2 = this.prefs;
            if (settingsStore2 != null) {
                String string = ((SharedPreferences) settingsStore2.delegate).getString("last_send_status_text", "아직 발송 기록이 없습니다.");
                if (string == null) {
                    string = "아직 발송 기록이 없습니다.";
                }
                textView.setText(str + string);
                return;
            }
            Intrinsics.throwUninitializedPropertyAccessException("prefs");
            throw null;
        }
        Intrinsics.throwUninitializedPropertyAccessException("prefs");
        throw null;
    }

    /**
     * Applies a license response to the screen. It sets the status label and expiry text, colours
     * the label by isActive, and enables or disables every setting control by that same flag. It
     * also shows or hides the payment request parts. The status must not be null, because it is
     * used in a string switch and with equals.
     */
    public final void renderLicenseState(LicenseResponse licenseResponse) {
        TextView textView = licenseStatusText;
        if (textView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("textLicenseStatus");
            throw null;
        }
        String status = licenseResponse.status;
        textView.setText("라이선스 상태: ".concat(getLicenseStatusLabel(status)));
        TextView textView2 = licenseExpiresText;
        if (textView2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("textLicenseExpiresAt");
            throw null;
        }
        String placeholder = "-";
        String expiresAt = licenseResponse.expiresAt;
        String expiresLabel;
        if (expiresAt == null) {
            expiresLabel = "-";
        } else {
            expiresLabel = expiresAt;
        }
        Integer daysUntilExpiry = licenseResponse.daysUntilExpiry;
        String daysRemaining = formatDaysRemaining(daysUntilExpiry);
        String str;
        // For each status this picks the detail text. Trial and approved states add the expiry
        // date and a days-remaining suffix. The expired state shows the date without a suffix.
        // Network error, pending and any unknown status show fixed messages. A null expiry date is
        // shown as "-".
        switch (status) {
            case "NETWORK_ERROR":
                str = "라이선스 서버 확인에 실패했습니다. 네트워크 연결 또는 서버 설정을 확인해 주세요.";
                break;
            case "EXPIRED":
                str = "만료일: " + expiresLabel + "\n라이선스가 만료되어 결제 전까지 콜백 문자 기능이 중지됩니다.";
                break;
            case "PENDING":
                str = "결제 확인 대기 중입니다. 라이선스 활성화 전까지 콜백 문자 기능이 중지됩니다.";
                break;
            case "TRIAL":
                str = "무료 체험 만료일: " + expiresLabel + daysRemaining + "\n7일 체험 종료 후 결제 전까지 콜백 문자 기능이 중지됩니다.";
                break;
            case "APPROVED":
                str = "라이선스 만료일: " + expiresLabel + daysRemaining;
                break;
            default:
                str = "라이선스 상태를 확인하는 중입니다.";
                break;
        }
        textView2.setText(str);
        // The colour is chosen from isActive and not from the status string, so the colour and the
        // enabled state of the controls below always agree.
        int colorRes = licenseResponse.isActive() ? 2131034141 : 2131035087;
        TextView textView3 = licenseStatusText;
        if (textView3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("textLicenseStatus");
            throw null;
        }
        textView3.setTextColor(getColor(colorRes));
        boolean isActive = licenseResponse.isActive();
        EditText editText = callbackMessageInput;
        if (editText == null) {
            Intrinsics.throwUninitializedPropertyAccessException("editCallbackMessage");
            throw null;
        }
        editText.setEnabled(isActive);
        Button button = pickImageButton;
        if (button == null) {
            Intrinsics.throwUninitializedPropertyAccessException("buttonPickImage");
            throw null;
        }
        button.setEnabled(isActive);
        Button button2 = clearImageButton;
        if (button2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("buttonClearImage");
            throw null;
        }
        button2.setEnabled(isActive);
        CheckBox checkBox = sendMissedRejectedCheck;
        if (checkBox == null) {
            Intrinsics.throwUninitializedPropertyAccessException("checkSendMissedRejected");
            throw null;
        }
        checkBox.setEnabled(isActive);
        CheckBox checkBox2 = blockMismatchedSubscriptionCheck;
        if (checkBox2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("checkBlockMismatchedSubscription");
            throw null;
        }
        checkBox2.setEnabled(isActive);
        EditText editText2 = testPhoneNumberInput;
        if (editText2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("editTestPhoneNumber");
            throw null;
        }
        editText2.setEnabled(isActive);
        Button button3 = sendTestButton;
        if (button3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("buttonSendTest");
            throw null;
        }
        button3.setEnabled(isActive);
        Button button4 = saveSettingsButton;
        if (button4 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("buttonSaveSettings");
            throw null;
        }
        button4.setEnabled(isActive);
        RadioGroup radioGroup = policyRadioGroup;
        if (radioGroup == null) {
            Intrinsics.throwUninitializedPropertyAccessException("radioPolicyGroup");
            throw null;
        }
        // The policy and SIM line groups have each child toggled one by one. Disabling a
        // RadioGroup itself would leave its buttons clickable.
        int childCount = radioGroup.getChildCount();
        for (int i = 0; i < childCount; i++) {
            RadioGroup radioGroup2 = policyRadioGroup;
            if (radioGroup2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("radioPolicyGroup");
                throw null;
            }
            radioGroup2.getChildAt(i).setEnabled(isActive);
        }
        RadioGroup radioGroup3 = subscriptionRadioGroup;
        if (radioGroup3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("radioSubscriptionGroup");
            throw null;
        }
        int childCount2 = radioGroup3.getChildCount();
        for (int i2 = 0; i2 < childCount2; i2++) {
            RadioGroup radioGroup4 = subscriptionRadioGroup;
            if (radioGroup4 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("radioSubscriptionGroup");
                throw null;
            }
            radioGroup4.getChildAt(i2).setEnabled(isActive);
        }
        boolean showRequestForm;
        // The request form is shown only when payments are enabled and the server asks for the
        // form. With payments disabled it stays hidden, whatever showPaymentForm says.
        if (licenseResponse.paymentEnabled) {
            showRequestForm = licenseResponse.showPaymentForm;
        } else {
            showRequestForm = false;
        }
        TextView textView4 = paymentSectionTitle;
        if (textView4 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("textPaymentSectionTitle");
            throw null;
        }
        textView4.setText("무통장 입금 신청");
        TextView textView5 = paymentAccountLabel;
        if (textView5 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("textPaymentAccountLabel");
            throw null;
        }
        textView5.setText("입금 계좌");
        TextView textView6 = paymentAccountText;
        if (textView6 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("textPaymentAccount");
            throw null;
        }
        SettingsStore settingsStore = this.prefs;
        if (settingsStore == null) {
            Intrinsics.throwUninitializedPropertyAccessException("prefs");
            throw null;
        }
        String string = ((SharedPreferences) settingsStore.delegate).getString("payment_account_text", "계좌정보를 불러오는 중입니다.");
        textView6.setText(string != null ? string : "계좌정보를 불러오는 중입니다.");
        EditText editText3 = depositorNameInput;
        if (editText3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("editDepositorName");
            throw null;
        }
        // The depositor input is always made visible, and the subscription management button is
        // always hidden, in every license state.
        editText3.setVisibility(0);
        Button button5 = managePlaySubscriptionButton;
        if (button5 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("buttonManagePlaySubscription");
            throw null;
        }
        button5.setVisibility(8);
        LinearLayout layout = paymentRequestLayout;
        if (layout == null) {
            Intrinsics.throwUninitializedPropertyAccessException("layoutPaymentRequest");
            throw null;
        }
        layout.setVisibility(showRequestForm ? 0 : 8);
        LinearLayout layout2 = storePaymentNoticeLayout;
        if (layout2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("layoutStorePaymentNotice");
            throw null;
        }
        boolean requiresPaymentForm = licenseResponse.requiresPaymentForm;
        // The store notice appears only when the form is hidden but a payment form is still
        // required. The two layouts are never both visible.
        layout2.setVisibility(showRequestForm || !requiresPaymentForm ? 8 : 0);
        if (!showRequestForm && requiresPaymentForm) {
            TextView textView7 = storePaymentNoticeText;
            if (textView7 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("textStorePaymentNotice");
                throw null;
            }
            String paymentMessage = licenseResponse.paymentMessage;
            // A null or blank server message is replaced by the fixed fallback string, so the
            // notice never shows empty text.
            if (paymentMessage != null) {
                if (StringsKt.isBlank(paymentMessage)) {
                    paymentMessage = null;
                }
                if (paymentMessage == null) {
                    paymentMessage = "\uad00\ub9ac\uc790\uac00 \ud604\uc7ac \uc785\uae08 \uc2e0\uccad \uc811\uc218\ub97c \uc911\uc9c0\ud588\uc2b5\ub2c8\ub2e4.";
                }
            } else {
                paymentMessage = "\uad00\ub9ac\uc790\uac00 \ud604\uc7ac \uc785\uae08 \uc2e0\uccad \uc811\uc218\ub97c \uc911\uc9c0\ud588\uc2b5\ub2c8\ub2e4.";
            }
            textView7.setText(paymentMessage);
        }
        TextView textView8 = paymentNoticeText;
        if (textView8 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("textPaymentNotice");
            throw null;
        }
        String paymentStatus = licenseResponse.paymentStatus;
        String notice;
        // The payment status is checked first. A pending payment overrides every license status,
        // including TRIAL and APPROVED.
        if (Intrinsics.areEqual(paymentStatus, "PENDING")) {
            notice = "\uc785\uae08 \ub300\uae30\uc911\uc785\ub2c8\ub2e4. \uad00\ub9ac\uc790\uac00 \uc785\uae08\ud655\uc778\uc744 \ub204\ub974\uba74 \ub77c\uc774\uc120\uc2a4\uac00 \ud65c\uc131\ud654\ub429\ub2c8\ub2e4.";
        } else if (status.equals("TRIAL")) {
            notice = "\ubb34\ub8cc \uccb4\ud5d8 \uc911\uc785\ub2c8\ub2e4. \ubb34\ub8cc \ub9cc\ub8cc\uc77c\uc740 "
                    + (expiresAt != null ? expiresAt : placeholder) + formatDaysRemaining(daysUntilExpiry)
                    + "\uc785\ub2c8\ub2e4. \uacc4\uc18d \uc0ac\uc6a9\ud558\ub824\uba74 \uacc4\uc88c\uc774\uccb4\ub97c \uc2e0\uccad\ud574 \uc8fc\uc138\uc694.";
        } else if (status.equals("APPROVED")) {
            // An approved license with no day count is treated as 999 days, so it never reaches
            // the 7-day branch. For example, 5 remaining days gives the near-expiry notice with 5.
            // 30 days, or a missing count, gives the second fixed notice.
            int days = daysUntilExpiry != null ? daysUntilExpiry.intValue() : 999;
            if (days <= 7) {
                notice = "\ub9cc\ub8cc " + (daysUntilExpiry != null ? daysUntilExpiry.intValue() : 7)
                        + "\uc77c \uc804\uc785\ub2c8\ub2e4. \uc5f0\uc7a5\uc744 \uc704\ud574 \uacc4\uc88c\uc774\uccb4\ub97c \uc2e0\uccad\ud574 \uc8fc\uc138\uc694.";
            } else {
                // Reached only when the status is APPROVED, so the EXPIRED check is always false
                // here and the second message is always chosen.
                notice = status.equals("EXPIRED")
                        ? "\ub77c\uc774\uc120\uc2a4\uac00 \ub9cc\ub8cc\ub418\uc5c8\uc2b5\ub2c8\ub2e4. \uc11c\ube44\uc2a4 \uae30\uac04\uc744 \uc120\ud0dd\ud558\uace0 \uacc4\uc88c\uc774\uccb4\ub97c \uc2e0\uccad\ud574 \uc8fc\uc138\uc694."
                        : "\ubb34\ub8cc \uccb4\ud5d8 \ub610\ub294 \ub9cc\ub8cc 7\uc77c \uc804\ubd80\ud130 \uc2e0\uccad\ud560 \uc218 \uc788\uc2b5\ub2c8\ub2e4.";
            }
        } else {
            notice = status.equals("EXPIRED")
                    ? "\ub77c\uc774\uc120\uc2a4\uac00 \ub9cc\ub8cc\ub418\uc5c8\uc2b5\ub2c8\ub2e4. \uc11c\ube44\uc2a4 \uae30\uac04\uc744 \uc120\ud0dd\ud558\uace0 \uacc4\uc88c\uc774\uccb4\ub97c \uc2e0\uccad\ud574 \uc8fc\uc138\uc694."
                    : "\ubb34\ub8cc \uccb4\ud5d8 \ub610\ub294 \ub9cc\ub8cc 7\uc77c \uc804\ubd80\ud130 \uc2e0\uccad\ud560 \uc218 \uc788\uc2b5\ub2c8\ub2e4.";
        }
        textView8.setText(notice);
        boolean isPending = Intrinsics.areEqual(paymentStatus, "PENDING");
        Button button6 = requestPaymentButton;
        if (button6 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("buttonRequestPayment");
            throw null;
        }
        // The button label switches to the re-apply wording only while the payment status is
        // PENDING.
        button6.setText(isPending ? "계좌이체 재신청" : "계좌이체 신청");
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        int defaultLightScrim = o_2.a;
        l_2 darkModeDetector = G_2.b;
        c.H statusBarStyle = new c.H(0, 0, darkModeDetector);
        int lightScrim = o_2.a;
        int darkScrim = o_2.b;
        c.H navigationBarStyle = new c.H(lightScrim, darkScrim, darkModeDetector);
        View decorView = getWindow().getDecorView();
        Intrinsics.checkNotNullExpressionValue(decorView, "window.decorView");
        Resources resources = decorView.getResources();
        Intrinsics.checkNotNullExpressionValue(resources, "view.resources");
        boolean statusBarDark = (Boolean) darkModeDetector.h(resources);
        Resources resources2 = decorView.getResources();
        Intrinsics.checkNotNullExpressionValue(resources2, "view.resources");
        boolean navigationBarDark = (Boolean) darkModeDetector.h(resources2);
        int sdkInt = Build.VERSION.SDK_INT;
        c.p_2 edgeToEdge;
        // The API level picks one of four implementations: one for 30 and above, one for 29, one
        // for 28, and one for anything lower. Both the status bar style and the navigation bar
        // style are then applied through it.
        if (sdkInt >= 30) {
            edgeToEdge = new c.t_2();
        } else if (sdkInt >= 29) {
            edgeToEdge = new c.s_2();
        } else if (sdkInt >= 28) {
            edgeToEdge = new c.q_2();
        } else {
            edgeToEdge = new c.p_2();
        }
        Window window = getWindow();
        Intrinsics.checkNotNullExpressionValue(window, "window");
        edgeToEdge.b(statusBarStyle, navigationBarStyle, window, decorView, statusBarDark, navigationBarDark);
        Window window2 = getWindow();
        Intrinsics.checkNotNullExpressionValue(window2, "window");
        edgeToEdge.a(window2);
        setContentView(2131427356);
        View rootView = findViewById(2131231151);
        // The root view's padding from the layout is captured before any insets are applied, and
        // this listener is built from those original values.
        InsetsPaddingListener insetsPaddingListener = new InsetsPaddingListener(rootView.getPaddingLeft(), rootView.getPaddingTop(), rootView.getPaddingRight(), rootView.getPaddingBottom());
        WeakHashMap weakHashMap = M_2.a;
        M.E_2.j(rootView, insetsPaddingListener);
        C_2.c(rootView);
        // Must come before the billing objects and every view restore below, because they all read
        // settings through prefs.
        this.prefs = new SettingsStore(this);
        this.billingController = new BillingController(this, new C0.g_2(1, this), new PurchaseResultHandler(this, 0), new PurchaseResultHandler(this, 1));
        this.billingSession = new PurchaseManager(this, new PurchaseResultHandler(this, 2), new PurchaseResultHandler(this, 3));
        EditText editText = (EditText) findViewById(2131230912);
        this.callbackMessageInput = editText;
        if (editText == null) {
            Intrinsics.throwUninitializedPropertyAccessException("editCallbackMessage");
            throw null;
        }
        // Turning off horizontal scrolling and turning on the vertical scrollbar, together with
        // MessageScrollTouchListener, lets a long message scroll vertically inside the editor.
        editText.setHorizontallyScrolling(false);
        editText.setVerticalScrollBarEnabled(true);
        editText.setOverScrollMode(1);
        editText.setOnTouchListener(new MessageScrollTouchListener());
        this.pickImageButton = (Button) findViewById(2131230831);
        this.clearImageButton = (Button) findViewById(2131230828);
        this.imagePreview = (ImageView) findViewById(2131230971);
        this.policyRadioGroup = (RadioGroup) findViewById(2131231139);
        this.sendMissedRejectedCheck = (CheckBox) findViewById(2131230849);
        this.subscriptionRadioGroup = (RadioGroup) findViewById(2131231141);
        this.subscriptionNoteText = (TextView) findViewById(2131231254);
        this.blockMismatchedSubscriptionCheck = (CheckBox) findViewById(2131230848);
        this.paymentRequestLayout = (LinearLayout) findViewById(2131230988);
        this.storePaymentNoticeLayout = (LinearLayout) findViewById(2131230990);
        this.paymentSectionTitle = (TextView) findViewById(2131231247);
        this.paymentNoticeText = (TextView) findViewById(2131231246);
        this.storePaymentNoticeText = (TextView) findViewById(2131231253);
        this.planRadioGroup = (RadioGroup) findViewById(2131231134);
        this.planZeroMonthsRadio = (RadioButton) findViewById(2131231135);
        this.paymentAccountLabel = (TextView) findViewById(2131231245);
        this.paymentAccountText = (TextView) findViewById(2131231244);
        this.depositorNameInput = (EditText) findViewById(2131230913);
        this.requestPaymentButton = (Button) findViewById(2131230833);
        this.managePlaySubscriptionButton = (Button) findViewById(2131230829);
        this.deviceIdText = (TextView) findViewById(2131231236);
        this.licenseStatusText = (TextView) findViewById(2131231242);
        this.licenseExpiresText = (TextView) findViewById(2131231241);
        this.batteryOptimizationStatusText = (TextView) findViewById(2131231234);
        this.batteryOptimizationButton = (Button) findViewById(2131230827);
        this.testPhoneNumberInput = (EditText) findViewById(2131230914);
        this.sendTestButton = (Button) findViewById(2131230835);
        this.lastSendStatusText = (TextView) findViewById(2131231239);
        this.refreshSendStatusButton = (Button) findViewById(2131230832);
        this.saveSettingsButton = (Button) findViewById(2131230834);
        Button button = pickImageButton;
        if (button == null) {
            Intrinsics.throwUninitializedPropertyAccessException("buttonPickImage");
            throw null;
        }
        // Each OnClickDispatcher index, from 0 to 7, picks the action for its button. An index and
        // its button must stay paired, or clicks will run the wrong action.
        button.setOnClickListener(new OnClickDispatcher(this, 0));
        Button button2 = clearImageButton;
        if (button2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("buttonClearImage");
            throw null;
        }
        button2.setOnClickListener(new OnClickDispatcher(this, 1));
        Button button3 = saveSettingsButton;
        if (button3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("buttonSaveSettings");
            throw null;
        }
        button3.setOnClickListener(new OnClickDispatcher(this, 2));
        Button button4 = requestPaymentButton;
        if (button4 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("buttonRequestPayment");
            throw null;
        }
        button4.setOnClickListener(new OnClickDispatcher(this, 3));
        Button button5 = managePlaySubscriptionButton;
        if (button5 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("buttonManagePlaySubscription");
            throw null;
        }
        button5.setOnClickListener(new OnClickDispatcher(this, 4));
        Button button6 = batteryOptimizationButton;
        if (button6 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("buttonBatteryOptimization");
            throw null;
        }
        button6.setOnClickListener(new OnClickDispatcher(this, 5));
        Button button7 = sendTestButton;
        if (button7 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("buttonSendTest");
            throw null;
        }
        button7.setOnClickListener(new OnClickDispatcher(this, 6));
        Button button8 = refreshSendStatusButton;
        if (button8 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("buttonRefreshSendStatus");
            throw null;
        }
        button8.setOnClickListener(new OnClickDispatcher(this, 7));
        RadioGroup radioGroup = planRadioGroup;
        if (radioGroup == null) {
            Intrinsics.throwUninitializedPropertyAccessException("radioPlanGroup");
            throw null;
        }
        radioGroup.setOnCheckedChangeListener(new OnCheckedChangeDispatcher(this, 0));
        RadioGroup radioGroup2 = subscriptionRadioGroup;
        if (radioGroup2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("radioSubscriptionGroup");
            throw null;
        }
        // This index 1 listener is replaced later in this method, when refreshSubscriptionOptions
        // reattaches the group listener with index 2.
        radioGroup2.setOnCheckedChangeListener(new OnCheckedChangeDispatcher(this, 1));
        TextView textView = deviceIdText;
        if (textView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("textDeviceId");
            throw null;
        }
        textView.setText(getAndroidId());
        TextView textView2 = paymentAccountText;
        if (textView2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("textPaymentAccount");
            throw null;
        }
        SettingsStore settingsStore = this.prefs;
        if (settingsStore == null) {
            Intrinsics.throwUninitializedPropertyAccessException("prefs");
            throw null;
        }
        String string = ((SharedPreferences) settingsStore.delegate).getString("payment_account_text", "계좌정보를 불러오는 중입니다.");
        textView2.setText(string != null ? string : "계좌정보를 불러오는 중입니다.");
        EditText editText2 = callbackMessageInput;
        if (editText2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("editCallbackMessage");
            throw null;
        }
        SettingsStore settingsStore2 = this.prefs;
        if (settingsStore2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("prefs");
            throw null;
        }
        editText2.setText(settingsStore2.getCallbackText());
        EditText editText3 = depositorNameInput;
        if (editText3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("editDepositorName");
            throw null;
        }
        SettingsStore settingsStore3 = this.prefs;
        if (settingsStore3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("prefs");
            throw null;
        }
        SharedPreferences sharedPreferences = (SharedPreferences) settingsStore3.delegate;
        String paymentMessage = "";
        String string2 = sharedPreferences.getString("depositor_name", "");
        editText3.setText(string2 == null ? "" : string2);
        RadioGroup radioGroup3 = planRadioGroup;
        if (radioGroup3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("radioPlanGroup");
            throw null;
        }
        SettingsStore settingsStore4 = this.prefs;
        if (settingsStore4 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("prefs");
            throw null;
        }
        // An unknown stored value maps to the same id as 1 month through radioIdForPlanMonths. A
        // missing key also defaults to 1.
        radioGroup3.check(radioIdForPlanMonths(((SharedPreferences) settingsStore4.delegate).getInt("selected_plan_months", 1)));
        SettingsStore settingsStore5 = this.prefs;
        if (settingsStore5 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("prefs");
            throw null;
        }
        // Ordinals 1 to 3 check the ids that saveSettings maps to named policies. Ordinal 0 checks
        // an id that saveSettings does not list, so saving it goes through that method's
        // ONCE_PER_DAY default. Any other ordinal throws NoWhenBranchMatchedException.
        int ordinal = settingsStore5.getSendPolicy().ordinal();
        if (ordinal == 0) {
            RadioGroup radioGroup4 = policyRadioGroup;
            if (radioGroup4 != null) {
                radioGroup4.check(2131231140);
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("radioPolicyGroup");
                throw null;
            }
        } else if (ordinal == 1) {
            RadioGroup radioGroup5 = policyRadioGroup;
            if (radioGroup5 != null) {
                radioGroup5.check(2131231138);
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("radioPolicyGroup");
                throw null;
            }
        } else if (ordinal == 2) {
            RadioGroup radioGroup6 = policyRadioGroup;
            if (radioGroup6 != null) {
                radioGroup6.check(2131231136);
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("radioPolicyGroup");
                throw null;
            }
        } else if (ordinal == 3) {
            RadioGroup radioGroup7 = policyRadioGroup;
            if (radioGroup7 != null) {
                radioGroup7.check(2131231137);
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("radioPolicyGroup");
                throw null;
            }
        } else {
            throw new kotlin.NoWhenBranchMatchedException();
        }
        CheckBox checkBox = sendMissedRejectedCheck;
        if (checkBox == null) {
            Intrinsics.throwUninitializedPropertyAccessException("checkSendMissedRejected");
            throw null;
        }
        SettingsStore settingsStore6 = this.prefs;
        if (settingsStore6 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("prefs");
            throw null;
        }
        // Defaults for settings never saved: missed or rejected calls are off, and blocking calls
        // from a mismatched SIM line is on.
        checkBox.setChecked(((SharedPreferences) settingsStore6.delegate).getBoolean("send_on_missed_or_rejected", false));
        CheckBox checkBox2 = blockMismatchedSubscriptionCheck;
        if (checkBox2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("checkBlockMismatchedSubscription");
            throw null;
        }
        SettingsStore settingsStore7 = this.prefs;
        if (settingsStore7 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("prefs");
            throw null;
        }
        checkBox2.setChecked(((SharedPreferences) settingsStore7.delegate).getBoolean("block_mismatched_call_subscription", true));
        // Runs after the check boxes are restored, so the SIM options and their saved selection
        // come last.
        refreshSubscriptionOptions();
        SettingsStore settingsStore8 = this.prefs;
        if (settingsStore8 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("prefs");
            throw null;
        }
        String string3 = ((SharedPreferences) settingsStore8.delegate).getString("image_uri", null);
        // A stored image URI is kept only if it parses and passes the file check in the condition
        // below. A null key skips this block entirely.
        if (string3 != null) {
            Object parsed;
            try {
                parsed = Uri.parse(string3);
            } catch (Throwable th) {
                parsed = ResultKt.createFailure(th);
            }
            Uri uri = (Uri) (parsed instanceof kotlin.Result.Failure ? null : parsed);
            String path;
            // Only the app's own attachment copy is shown; anything else is cleared
            if (uri != null && (path = uri.getPath()) != null && Intrinsics.areEqual(uri.getScheme(), "file")
                    && Intrinsics.areEqual(new File(path).getAbsolutePath(),
                    new File(new File(getFilesDir(), "attachments"), "callback-mms.jpg").getAbsolutePath())) {
                try {
                    ImageView imageView = imagePreview;
                    if (imageView == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("imagePreview");
                        throw null;
                    }
                    // Any failure while loading the preview is caught and ignored. The stored URI
                    // is kept, and onCreate continues.
                    imageView.setImageURI(uri);
                } catch (Throwable th2) {
                    ResultKt.createFailure(th2);
                }
            } else {
                SettingsStore settingsStore9 = this.prefs;
                if (settingsStore9 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("prefs");
                    throw null;
                }
                // For any other URI, the stored value is cleared, the private copy file is deleted
                // (an error during deletion is ignored), and a status message asks the user to
                // pick the image again.
                settingsStore9.setImageUri(null);
                try {
                    new File(new File(getFilesDir(), "attachments"), "callback-mms.jpg").delete();
                } catch (Throwable th3) {
                    ResultKt.createFailure(th3);
                }
                SettingsStore settingsStore10 = this.prefs;
                if (settingsStore10 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("prefs");
                    throw null;
                }
                settingsStore10.setLastSendStatus("기존 첨부 이미지는 새 버전에서 다시 선택해 주세요.");
            }
        }
        updateImagePreview();
        SettingsStore settingsStore11 = this.prefs;
        if (settingsStore11 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("prefs");
            throw null;
        }
        boolean z;
        // Only APPROVED or TRIAL counts as active for this first render from cache. Every other
        // cached status renders with the controls disabled until the server answers.
        if (!settingsStore11.getLicenseStatus().equals("APPROVED")) {
            SettingsStore settingsStore12 = this.prefs;
            if (settingsStore12 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("prefs");
                throw null;
            }
            if (!settingsStore12.getLicenseStatus().equals("TRIAL")) {
                z = false;
            } else {
                z = true;
            }
        } else {
            z = true;
        }
        SettingsStore settingsStore13 = this.prefs;
        if (settingsStore13 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("prefs");
            throw null;
        }
        String status = settingsStore13.getLicenseStatus();
        SettingsStore settingsStore14 = this.prefs;
        if (settingsStore14 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("prefs");
            throw null;
        }
        String string4 = ((SharedPreferences) settingsStore14.delegate).getString("license_expires_at", null);
        SettingsStore settingsStore15 = this.prefs;
        if (settingsStore15 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("prefs");
            throw null;
        }
        boolean z2 = ((SharedPreferences) settingsStore15.delegate).getBoolean("payment_enabled", true);
        SettingsStore settingsStore16 = this.prefs;
        if (settingsStore16 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("prefs");
            throw null;
        }
        String string5 = ((SharedPreferences) settingsStore16.delegate).getString("payment_message", "");
        if (string5 != null) {
            paymentMessage = string5;
        }
        // A blank cached message becomes null, so renderLicenseState uses its own fallback notice
        // text.
        String message = StringsKt.isBlank(paymentMessage) ? null : paymentMessage;
        SettingsStore settingsStore17 = this.prefs;
        if (settingsStore17 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("prefs");
            throw null;
        }
        // A missing payment_enabled, requires_payment_form or show_payment_form key defaults to
        // true, so a fresh install shows the request form.
        boolean z3 = ((SharedPreferences) settingsStore17.delegate).getBoolean("requires_payment_form", true);
        SettingsStore settingsStore18 = this.prefs;
        if (settingsStore18 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("prefs");
            throw null;
        }
        boolean z4 = ((SharedPreferences) settingsStore18.delegate).getBoolean("show_payment_form", true);
        renderLicenseState(new LicenseResponse(z, status, null, null, null, string4, null, z2, message, z3, z4, null, null, null, null, 61440));
        updateLastSendStatus();
        SettingsStore settingsStore19 = this.prefs;
        if (settingsStore19 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("prefs");
            throw null;
        }
        // With consent already given, scheduling runs at once. Otherwise the dialog comes first,
        // and scheduling waits until the dialog's handler continues.
        if (settingsStore19.isServiceConsentAccepted()) {
            scheduleLicenseExpiryCheck();
        } else {
            showConsentDialog();
        }
    }

    @Override
    public final void onDestroy() {
        BillingController billingController2 = this.billingController;
        if (billingController2 != null) {
            try {
                PurchaseClient purchaseClient = billingController2.purchaseClient;
                if (purchaseClient != null) {
                    purchaseClient.endConnection();
                }
            } catch (Throwable th) {
                ResultKt.createFailure(th);
            }
            // The client reference and both flags are cleared even when ending the connection
            // threw. Any later use therefore has to start a new connection.
            billingController2.purchaseClient = null;
            billingController2.connecting = false;
            billingController2.ready = false;
        }
        PurchaseManager purchaseManager = this.billingSession;
        if (purchaseManager != null) {
            try {
                ((K0.b_2) purchaseManager.billingClient).a();
            } catch (Throwable th) {
                ResultKt.createFailure(th);
            }
            purchaseManager.connecting = false;
            purchaseManager.connected = false;
        }
        super.onDestroy();
    }

    @Override
    public final void onResume() {
        super.onResume();
        refreshSubscriptionOptions();
        // The green status colour and the "excluded" text appear only when the package is ignoring
        // battery optimisations. The button text is the same in both branches.
        if (getSystemService(PowerManager.class).isIgnoringBatteryOptimizations(getPackageName())) {
            TextView textView = batteryOptimizationStatusText;
            if (textView != null) {
                textView.setText("배터리 최적화 제외됨: 통화 종료 감지가 더 안정적으로 동작합니다.");
                TextView textView2 = batteryOptimizationStatusText;
                if (textView2 != null) {
                    textView2.setTextColor(getColor(2131034141));
                    Button button = batteryOptimizationButton;
                    if (button != null) {
                        button.setText("앱 배터리 설정 열기");
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("buttonBatteryOptimization");
                        throw null;
                    }
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("textBatteryOptimizationStatus");
                    throw null;
                }
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("textBatteryOptimizationStatus");
                throw null;
            }
        } else {
            TextView textView3 = batteryOptimizationStatusText;
            if (textView3 != null) {
                textView3.setText("배터리 최적화 적용 중: 삼성 기기는 버튼을 누른 뒤 배터리 항목에서 '제한 없음'을 선택해 주세요.");
                TextView textView4 = batteryOptimizationStatusText;
                if (textView4 != null) {
                    textView4.setTextColor(getColor(2131035087));
                    Button button2 = batteryOptimizationButton;
                    if (button2 != null) {
                        button2.setText("앱 배터리 설정 열기");
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("buttonBatteryOptimization");
                        throw null;
                    }
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("textBatteryOptimizationStatus");
                    throw null;
                }
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("textBatteryOptimizationStatus");
                throw null;
            }
        }
        updateLastSendStatus();
        SettingsStore settingsStore = this.prefs;
        if (settingsStore == null) {
            Intrinsics.throwUninitializedPropertyAccessException("prefs");
            throw null;
        } else if (settingsStore.isServiceConsentAccepted()) {
            SettingsStore settingsStore2 = this.prefs;
            if (settingsStore2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("prefs");
                throw null;
            } else if (settingsStore2.isServiceConsentAccepted() && hasRequiredPermissions()) {
                startCallbackService(false);
            }
            hasRequiredPermissions();
        }
    }

    /**
     * Adds one SIM line option with a freshly generated view id, so ids never clash with layout
     * ids. Its width matches the parent and its height wraps the content. The id is recorded in
     * subscriptionIdByButtonId before the button joins the group, so a check event can already
     * find its subscription.
     */
    public final void addSubscriptionOption(int i, String str) {
        RadioButton radioButton = new RadioButton(this);
        radioButton.setId(View.generateViewId());
        radioButton.setText(str);
        radioButton.setTextSize(14.0f);
        radioButton.setTextColor(getColor(2131035084));
        radioButton.setLayoutParams(new RadioGroup.LayoutParams(-1, -2));
        this.subscriptionIdByButtonId.put(Integer.valueOf(radioButton.getId()), Integer.valueOf(i));
        RadioGroup radioGroup = subscriptionRadioGroup;
        if (radioGroup != null) {
            radioGroup.addView(radioButton);
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("radioSubscriptionGroup");
            throw null;
        }
    }

    /**
     * Starts LicenseRefreshJob as a coroutine in the scope taken from this activity, using an
     * empty context and default start, so it begins at once.
     */
    public final void launchLicenseRefresh() {
        BuildersKt.launch(K_2.e(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new LicenseRefreshJob(this, null));
    }

    /**
     * Converts dp to pixels using the display density and truncates toward zero. At density 2.75,
     * 20 dp becomes 55 px, 8 dp becomes 22 px, and 3 dp becomes 8 px, not 8.25.
     */
    public final int dpToPx(int i) {
        return (int) (((float) i) * getResources().getDisplayMetrics().density);
    }

    /**
     * Reads the secure android_id setting for display. A null result throws right here instead of
     * reaching the TextView.
     */
    public final String getAndroidId() {
        String string = Settings.Secure.getString(getContentResolver(), "android_id");
        Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
        return string;
    }

    /**
     * Reverse of getSelectedPlanMonths. 0, 3, 6 and 12 map to their own radio ids, and every other
     * value, 1 included, maps to the id that getSelectedPlanMonths reads back as 1. For example, a
     * stored 5 is shown and later saved as 1 month.
     */
    public static int radioIdForPlanMonths(int planMonths) {
        if (planMonths != 0) {
            return planMonths != 3 ? planMonths != 6 ? planMonths != 12 ? 2131231130 : 2131231131 : 2131231133 : 2131231132;
        }
        return 2131231135;
    }
}

/*
 * Drives the main screen's background jobs against the test server and against LicenseResponse
 * objects built here. The flow is: a launch with consent and all permissions runs the payment
 * settings job and a license refresh; renderLicenseState turns a response into texts, colors,
 * enabled states and section visibility; and the button handlers check their inputs before any
 * network call. A synchronized block on the server holds its answer, so tests can observe the
 * in-flight state before the reply lands. SmsSender is run directly through runBlocking because
 * the license gate never opens in these tests. The @After hook puts the server's payment flags
 * back so one test's setting does not leak into the next.
 */
package com.example.callbacksms;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.PowerManager;
import android.telephony.SmsManager;
import android.view.View;
import android.widget.TextView;

import app.billing.LicenseResponse;
import app.callback.handlers.SmsSender;
import app.calllog.SendResult;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Main-screen jobs: license render, payment settings, bank-transfer request, Play subscription
 * page, battery settings, test send, send status. The license stays refused, so the controls it
 * disables are clicked with performClick (which ignores the enabled state).
 */
public class MainScreenJobsTest extends AppTest {
    /**
     * Every permission the app asks for, granted together so onCreate also starts the payment
     * settings and license jobs.
     */
    private static final String[] ALL = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_CALL_LOG,
            Manifest.permission.SEND_SMS, Manifest.permission.READ_PHONE_NUMBERS, Manifest.permission.POST_NOTIFICATIONS};
    /**
     * Account text the test server returns in its payment settings; it is expected both in prefs
     * and on screen.
     */
    private static final String ACCOUNT = "예시은행 000-000000-00-000 (예금주: 홍길동)";

    @After
    public void resetServer() {
        // Turns payment back on with no message after each test, undoing setPayment(false, ...) in
        // paymentSettingsApplyStoresFlagsThatGateTheRequest.
        server.setPayment(true, null);
    }

    private static String text(TextView v) {
        return v.getText().toString();
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Consent and every permission: onCreate runs the payment settings job and a license refresh. */
    private MainActivity launchRefreshed() {
        acceptConsent();
        grant(ALL);
        MainActivity a = launch();
        // Both jobs finish on their own schedule, so the wait ends only once the license status
        // and the account text are both shown.
        waitFor("refresh", () -> text(a.licenseStatusText).equals("라이선스 상태: 만료됨")
                && text(a.paymentAccountText).equals(ACCOUNT));
        return a;
    }

    private Intent nextStarted(MainActivity a) {
        return shadowOf(a).getNextStartedActivity();
    }

    // The refresh shows EXPIRED; a bank-transfer request reaches the stand-in, its
    // message is shown, and the refresh after it shows PENDING.
    @Test
    public void licenseRefreshThenBankTransferRequestShowsPending() {
        MainActivity a = launchRefreshed();
        assertEquals("만료일: -\n라이선스가 만료되어 결제 전까지 콜백 문자 기능이 중지됩니다.", text(a.licenseExpiresText));
        // The same color id marks the refused, network-error and non-exempt battery states in
        // these tests.
        assertEquals(a.getColor(2131035087), a.licenseStatusText.getCurrentTextColor());
        // All of these inputs are disabled while the license is expired.
        for (View v : new View[]{a.callbackMessageInput, a.pickImageButton, a.sendTestButton, a.saveSettingsButton,
                a.testPhoneNumberInput, a.sendMissedRejectedCheck, a.policyRadioGroup.getChildAt(0)}) {
            assertFalse(v.isEnabled());
        }
        assertEquals(View.VISIBLE, a.paymentRequestLayout.getVisibility());
        assertEquals(View.GONE, a.storePaymentNoticeLayout.getVisibility());
        assertEquals("라이선스가 만료되었습니다. 서비스 기간을 선택하고 계좌이체를 신청해 주세요.", text(a.paymentNoticeText));
        assertEquals("계좌이체 신청", text(a.requestPaymentButton));

        a.planRadioGroup.check(2131231132);
        // The name is padded with spaces; the stored depositor name is expected trimmed.
        a.depositorNameInput.setText(" 홍길동 ");
        synchronized (server) { // holds the stand-in's answer, so the request is still in flight
            a.requestPaymentButton.performClick();
            // Checked inside the lock, before the server can reply, so it shows the button is
            // disabled while the request is in flight.
            assertFalse(a.requestPaymentButton.isEnabled());
        }
        // Leaving the lock lets the reply through; the refresh that follows shows PENDING.
        waitFor("PENDING", () -> text(a.licenseStatusText).equals("라이선스 상태: 결제 확인 대기"));
        assertEquals("입금 신청이 접수되었습니다. 관리자 확인 후 활성화됩니다.", toast());
        assertEquals("결제 확인 대기 중입니다. 라이선스 활성화 전까지 콜백 문자 기능이 중지됩니다.", text(a.licenseExpiresText));
        assertEquals("입금 대기중입니다. 관리자가 입금확인을 누르면 라이선스가 활성화됩니다.", text(a.paymentNoticeText));
        // While a request is pending the button offers a re-request and is enabled again.
        assertEquals("계좌이체 재신청", text(a.requestPaymentButton));
        assertTrue(a.requestPaymentButton.isEnabled());
        assertEquals("홍길동", prefs().getString("depositor_name", null));
        assertEquals(3, prefs().getInt("selected_plan_months", 0));
        assertEquals("PENDING", prefs().getString("license_status", null));
    }

    // The branches the stand-in never answers, from responses built here.
    @Test
    public void renderLicenseStateBranches() {
        acceptConsent();
        MainActivity a = launch();
        // Days is 3, which renders as "남은 3일" (3 days left) after the date in both the expiry line
        // and the payment notice.
        a.renderLicenseState(license(true, "TRIAL", "2030-01-31", 3, true, null, true));
        assertEquals("라이선스 상태: 무료 체험 중", text(a.licenseStatusText));
        assertEquals("무료 체험 만료일: 2030-01-31 (남은 3일)\n7일 체험 종료 후 결제 전까지 콜백 문자 기능이 중지됩니다.",
                text(a.licenseExpiresText));
        assertEquals(a.getColor(2131034141), a.licenseStatusText.getCurrentTextColor());
        // A trial counts as active, so the inputs and radio children that the expired state
        // disables are enabled here.
        assertTrue(a.sendTestButton.isEnabled() && a.callbackMessageInput.isEnabled()
                && a.policyRadioGroup.getChildAt(3).isEnabled() && a.subscriptionRadioGroup.getChildAt(0).isEnabled());
        assertEquals("무료 체험 중입니다. 무료 만료일은 2030-01-31 (남은 3일)입니다. 계속 사용하려면 계좌이체를 신청해 주세요.",
                text(a.paymentNoticeText));

        // Zero days left renders as "오늘 만료" (expires today), while the payment notice still prints
        // 0 as the day count.
        a.renderLicenseState(license(true, "APPROVED", "2030-01-31", 0, true, null, true));
        assertEquals("라이선스 상태: 라이선스 활성화", text(a.licenseStatusText));
        assertEquals("라이선스 만료일: 2030-01-31 (오늘 만료)", text(a.licenseExpiresText));
        assertEquals("만료 0일 전입니다. 연장을 위해 계좌이체를 신청해 주세요.", text(a.paymentNoticeText));
        // A null expiry date is shown as "-", and the notice switches to the text about when
        // payment can be requested.
        a.renderLicenseState(license(true, "APPROVED", null, null, true, null, true));
        assertEquals("라이선스 만료일: -", text(a.licenseExpiresText));
        assertEquals("무료 체험 또는 만료 7일 전부터 신청할 수 있습니다.", text(a.paymentNoticeText));
        // APPROVED without ok is not active.
        a.renderLicenseState(license(false, "APPROVED", null, null, true, null, true));
        assertFalse(a.sendTestButton.isEnabled());

        // With payment off and a message, the request form is hidden, the notice section is shown,
        // and the notice carries the server's message word for word.
        a.renderLicenseState(license(false, "NETWORK_ERROR", null, null, false, "점검 중입니다.", true));
        assertEquals("라이선스 상태: 서버 확인 실패", text(a.licenseStatusText));
        assertEquals("라이선스 서버 확인에 실패했습니다. 네트워크 연결 또는 서버 설정을 확인해 주세요.", text(a.licenseExpiresText));
        assertEquals(a.getColor(2131035087), a.licenseStatusText.getCurrentTextColor());
        assertFalse(a.sendTestButton.isEnabled() || a.saveSettingsButton.isEnabled());
        assertEquals(View.GONE, a.paymentRequestLayout.getVisibility());
        assertEquals(View.VISIBLE, a.storePaymentNoticeLayout.getVisibility());
        assertEquals("점검 중입니다.", text(a.storePaymentNoticeText));
        // A blank message counts as none, so the default suspension text is shown instead.
        a.renderLicenseState(license(true, "UNKNOWN", null, null, false, " ", true));
        assertEquals("라이선스 상태: 확인 필요", text(a.licenseStatusText));
        assertEquals("라이선스 상태를 확인하는 중입니다.", text(a.licenseExpiresText));
        assertEquals("관리자가 현재 입금 신청 접수를 중지했습니다.", text(a.storePaymentNoticeText));
        // Neither section when the form is hidden and not required.
        a.renderLicenseState(license(true, "EXPIRED", null, -2, false, null, false));
        assertEquals(View.GONE, a.paymentRequestLayout.getVisibility());
        assertEquals(View.GONE, a.storePaymentNoticeLayout.getVisibility());
    }

    /**
     * Builds a response with the render-relevant fields set; paymentEnabled fills two constructor
     * slots, and the rest are null.
     */
    private static LicenseResponse license(boolean ok, String status, String expiresAt, Integer days,
            boolean paymentEnabled, String paymentMessage, boolean requiresForm) {
        return new LicenseResponse(ok, status, null, null, null, expiresAt, days, paymentEnabled, paymentMessage,
                requiresForm, paymentEnabled, null, null, null, null, null);
    }

    // payment_info's account text and flags are stored and shown; with payment off
    // on the server the request button shows the stored message instead of sending.
    @Test
    public void paymentSettingsApplyStoresFlagsThatGateTheRequest() {
        // The server now reports payment as off with this message, which the payment settings job
        // stores.
        server.setPayment(false, "점검 중에는 신청을 받지 않습니다.");
        MainActivity a = launchRefreshed();
        assertEquals(ACCOUNT, prefs().getString("payment_account_text", null));
        assertFalse(prefs().getBoolean("payment_enabled", true));
        assertEquals("점검 중에는 신청을 받지 않습니다.", prefs().getString("payment_message", null));
        // No Play product id key is written by this payment settings answer.
        assertFalse(prefs().contains("play_subscription_product_id"));
        assertEquals(View.GONE, a.paymentRequestLayout.getVisibility());

        a.depositorNameInput.setText("홍길동");
        a.requestPaymentButton.performClick(); // hidden with the form
        // The stored message is shown as a toast, and the button stays enabled because no request
        // was started.
        assertEquals("점검 중에는 신청을 받지 않습니다.", toast());
        assertTrue(a.requestPaymentButton.isEnabled());
    }

    // A blank depositor name, and payment stored as off with no message.
    @Test
    public void bankTransferRequestRefusals() {
        acceptConsent();
        MainActivity a = launch();
        // A whitespace-only name is refused before any network call, and the button stays enabled.
        a.depositorNameInput.setText("   ");
        a.requestPaymentButton.performClick();
        assertEquals("입금자명을 입력해 주세요.", toast());
        assertTrue(a.requestPaymentButton.isEnabled());

        // Payment is stored as off with an empty message, so the built-in refusal text is used.
        prefs().edit().putBoolean("payment_enabled", false).putString("payment_message", "").commit();
        a.depositorNameInput.setText("홍길동");
        a.requestPaymentButton.performClick();
        assertEquals("현재 입금 신청 접수가 중지되어 있습니다.", toast());
    }

    // The button is always hidden (GONE), so it is clicked programmatically.
    @Test
    public void managePlaySubscriptionOpensStorePageOrSaysItCannot() {
        acceptConsent();
        MainActivity a = launch();
        a.managePlaySubscriptionButton.performClick();
        Intent i = nextStarted(a);
        assertEquals(Intent.ACTION_VIEW, i.getAction());
        // With no stored product id, the built-in sku and the app's package name go into the
        // subscriptions URL.
        assertEquals("https://play.google.com/store/account/subscriptions?sku=skyhue_monthly&package=com.example.callbacksms",
                i.getDataString());
        // A stored product id replaces the sku; getQueryParameter decodes it, so the space comes
        // back unchanged.
        prefs().edit().putString("play_subscription_product_id", "plan 1").commit();
        a.managePlaySubscriptionButton.performClick();
        assertEquals("plan 1", nextStarted(a).getData().getQueryParameter("sku"));

        // With activity checking on, starting an activity that nothing resolves fails, which
        // reaches the "cannot open" toast; the finally block turns checking off again for later
        // tests.
        shadowOf(app).checkActivities(true);
        try {
            a.managePlaySubscriptionButton.performClick();
            assertEquals("Google Play 정기결제 관리 화면을 열 수 없습니다.", toast());
        } finally {
            shadowOf(app).checkActivities(false);
        }
    }

    // The status follows the exemption; the button picks the request screen, the app
    // details screen (exempt or samsung), or says it cannot open either.
    @Test
    public void batteryOptimisationStatusAndButton() {
        PowerManager pm = app.getSystemService(PowerManager.class);
        acceptConsent();
        MainActivity a = launch();
        // Robolectric reports the app as not exempt by default, so the status shows the warning
        // text.
        assertTrue(text(a.batteryOptimizationStatusText).startsWith("배터리 최적화 적용 중:"));
        assertEquals(a.getColor(2131035087), a.batteryOptimizationStatusText.getCurrentTextColor());
        a.batteryOptimizationButton.performClick();
        Intent i = nextStarted(a);
        assertEquals("android.settings.REQUEST_IGNORE_BATTERY_OPTIMIZATIONS", i.getAction());
        assertEquals("package:com.example.callbacksms", i.getDataString());

        shadowOf(pm).setIgnoringBatteryOptimizations(app.getPackageName(), true);
        // A new activity is built after the exemption is set because the status text is read
        // during setup.
        MainActivity b = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("배터리 최적화 제외됨: 통화 종료 감지가 더 안정적으로 동작합니다.", text(b.batteryOptimizationStatusText));
        assertEquals(b.getColor(2131034141), b.batteryOptimizationStatusText.getCurrentTextColor());
        b.batteryOptimizationButton.performClick();
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", nextStarted(b).getAction());

        shadowOf(pm).setIgnoringBatteryOptimizations(app.getPackageName(), false);
        // When the app is not exempt, a samsung manufacturer sends the button to app details with
        // a hint toast rather than to the request screen.
        ShadowBuild.setManufacturer("samsung");
        b.batteryOptimizationButton.performClick();
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", nextStarted(b).getAction());
        assertEquals("앱 정보 화면에서 배터리 > 제한 없음을 선택해 주세요.", toast());

        // Any other manufacturer, with no activity resolving, ends in the toast saying neither
        // settings screen can open.
        ShadowBuild.setManufacturer("Google");
        shadowOf(app).checkActivities(true);
        try {
            b.batteryOptimizationButton.performClick();
            assertEquals("배터리 설정 화면을 열 수 없습니다. Android 설정에서 직접 배터리 최적화를 제외해 주세요.", toast());
        } finally {
            shadowOf(app).checkActivities(false);
        }
    }

    // Each refusal before the license check, then the license check refuses.
    @Test
    public void testSendRefusalsAndLicenseGate() {
        acceptConsent();
        MainActivity a = launch();
        // The input has no digits, so it is refused as an invalid number.
        a.testPhoneNumberInput.setText("- -");
        a.sendTestButton.performClick();
        assertEquals("테스트 받을 전화번호를 정확히 입력해 주세요.", toast());

        a.testPhoneNumberInput.setText("010-1234-5678");
        shadowOf(a).getLastRequestedPermission();
        // SEND_SMS has not been granted yet, so the click shows a permission toast and asks for
        // the permission again.
        a.sendTestButton.performClick();
        // The permission request is asked again (answered at once while onCreate's is open).
        assertTrue(ShadowToast.showedToast("SMS/MMS 발송 권한이 필요합니다."));
        assertNotNull(shadowOf(a).getLastRequestedPermission());

        // With SEND_SMS granted, the next refusal is the blank message, which is checked before
        // the license.
        grant(Manifest.permission.SEND_SMS);
        a.callbackMessageInput.setText(" ");
        a.sendTestButton.performClick();
        assertEquals("콜백 문자 내용을 먼저 입력해 주세요.", toast());

        a.callbackMessageInput.setText("전화 주셔서 감사합니다.");
        // Holding the server keeps the license check in flight, so the status line still shows the
        // checking text.
        synchronized (server) {
            a.sendTestButton.performClick();
            assertTrue(text(a.lastSendStatusText).endsWith("테스트 발송: 라이선스 확인 중입니다."));
        }
        // Once the server answers EXPIRED, the send is refused, the status explains why, and the
        // screen is rendered as expired.
        waitFor("refusal", () -> "라이선스가 승인되지 않았습니다.".equals(toast()));
        assertTrue(text(a.lastSendStatusText).endsWith(
                "테스트 발송 안 됨: 라이선스 상태가 만료됨입니다. 라이선스가 없습니다. 계좌이체를 신청해 주세요."));
        assertEquals("라이선스 상태: 만료됨", text(a.licenseStatusText));
        assertFalse(a.sendTestButton.isEnabled());

        // Revoking consent makes the send button open a new consent dialog; assertNotSame shows it
        // is not the dialog from before.
        prefs().edit().putBoolean("service_consent_accepted", false).commit();
        Dialog before = ShadowDialog.getLatestDialog();
        a.sendTestButton.performClick();
        assertNotSame(before, ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    // Test send behind the gate: the send block SmsSender, run directly (the license is never active).
    @Test
    public void testSendBlockSendsSmsOrMms() throws Exception {
        acceptConsent();
        grant(Manifest.permission.SEND_SMS);
        // The telephony messaging feature is declared before the sends below.
        shadowOf(app.getPackageManager()).setSystemFeature("android.hardware.telephony.messaging", true);
        MainActivity a = launch();
        // No image URI means a text SMS through subscription 3; the label "회선 1" appears in the
        // result message.
        SendResult sms = send(new SmsSender(null, a, "01012345678", "문자 본문", 3, "회선 1"));
        assertTrue(sms.message, sms.success);
        assertEquals("SMS 발송 요청 완료 (회선 1)", sms.message);
        assertEquals("문자 본문", shadowOf(SmsManager.getSmsManagerForSubscriptionId(3)).getLastSentTextMessageParams().getText());

        File image = new File(app.getFilesDir(), "attachments/callback-mms.jpg");
        image.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(image)) {
            // Seven bytes that start with the JPEG start-of-image marker FFD8 and end with the
            // end-of-image marker FFD9.
            out.write(new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2, 3, (byte) 0xFF, (byte) 0xD9});
        }
        // With an image URI the sender makes an MMS; the empty label makes the message name the
        // subscription id instead.
        SendResult mms = send(new SmsSender(Uri.fromFile(image), a, "01012345678", "문자 본문", 3, ""));
        assertTrue(mms.message, mms.success);
        assertEquals("MMS 발송 요청 완료 (SIM 구독 3)", mms.message);
        assertNotNull(shadowOf(SmsManager.getSmsManagerForSubscriptionId(3)).getLastSentMultimediaMessageParams());
    }

    private static SendResult send(SmsSender sender) throws InterruptedException {
        // invoke is a suspend function, so runBlocking supplies the coroutine scope and
        // continuation that let it be called from Java.
        return BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, c) -> sender.invoke(scope, c));
    }

    // The refresh button shows the last status with its time, or the no-record text.
    @Test
    public void refreshSendStatusShowsLastStatusWithTime() {
        acceptConsent();
        MainActivity a = launch();
        assertEquals("아직 발송 기록이 없습니다.", text(a.lastSendStatusText));
        // Fixed timestamp; the expected text formats it with the same pattern and locale in the
        // JVM's default time zone.
        long at = 1_700_000_000_000L;
        prefs().edit().putString("last_send_status_text", "SMS 발송 완료: 01012345678").putLong("last_send_status_at", at).commit();
        a.refreshSendStatusButton.performClick();
        assertEquals("최근 확인: " + new SimpleDateFormat("MM-dd HH:mm:ss", Locale.KOREA).format(new Date(at))
                + "\nSMS 발송 완료: 01012345678", text(a.lastSendStatusText));
    }
}

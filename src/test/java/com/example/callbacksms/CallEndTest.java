package com.example.callbacksms;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.CallLog;
import android.telephony.SmsManager;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;

import a3.UserPromptNotificationManager;
import app.calllog.CallRecord;
import app.calllog.CallSmsForwarder;
import app.calllog.CallbackSendCoroutineKt;
import app.calllog.UserApprovedSendCoroutineKt;
import com.example.callbacksms.data.AppDatabase;
import com.google.android.gms.internal.play_billing.T_2;

import java.io.File;
import java.nio.file.Files;
import java.time.LocalDate;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBroadcastPendingResult;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowSubscriptionManager;
import org.robolectric.shadows.ShadowSubscriptionManager.SubscriptionInfoBuilder;
import org.robolectric.shadows.ShadowTelephonyManager;

import repository.PaymentRepository;

/**
 * Exercises the call-end path end to end. Phone-state broadcasts and the foreground service's
 * call-state listener lead into the send coroutines on CallSmsForwarder. These check consent,
 * permissions, the call log, the text, the line and the license in turn, and write a status line
 * to the settings preferences that most assertions read. Call-log rows come from an in-memory
 * SQLite table registered for the call log authority. License answers come from the server AppTest
 * starts, which refuses these new devices, so a send that passes every local check ends at the
 * refusal text. Coroutine entry points run under runBlocking, so each send has finished before its
 * assertions.
 */
public class CallEndTest extends AppTest {
    /**
     * The prefix of the status line left by any send that reaches the license check here; the
     * server's message follows it.
     */
    private static final String REFUSED = "발송 안 됨: 라이선스 상태가 만료됨입니다.";
    /**
     * Created by callLog on the first row and reused by later rows in the same test.
     */
    private SQLiteDatabase calls;

    @Test
    public void serviceNotificationFollowsLicenseStateAndStopActionStopsIt() {
        acceptConsent();
        ServiceController<CallbackForegroundService> service = Robolectric.buildService(CallbackForegroundService.class).create();
        // The notification posted at create, before any license state is stored, shows the
        // checking title.
        Notification shown = shadowOf(service.get()).getLastForegroundNotification();
        assertEquals("새벽별 콜백문자 라이선스 확인 중", title(shown));
        assertEquals(MainActivity.class.getName(), shadowOf(shown.contentIntent).getSavedIntent().getComponent().getClassName());
        assertEquals("엔진 중지", shown.actions[0].title.toString());

        // Each row holds the stored license_status, the stored Play subscription status, the
        // expected title and the expected text. The refresh action re-renders the notification
        // from these preferences.
        String[][] states = {
            {"APPROVED", null, "새벽별 콜백문자 구동 중", "라이선스 활성화 · 통화 종료 감지 및 콜백 문자 발송 대기 중"},
            {"TRIAL", "CANCELED", "새벽별 콜백문자 구동 중", "정기결제는 해지되었으며 현재 결제 기간까지 통화 종료를 감지합니다."},
            {"APPROVED", "GRACE", "새벽별 콜백문자 구동 중", "정기결제 유예 상태이며 통화 종료 감지와 콜백 문자 발송을 계속합니다."},
            {"NETWORK_ERROR", null, "새벽별 콜백문자 라이선스 확인 중", "서버 연결 후 구동 상태가 자동으로 갱신됩니다."},
            {"EXPIRED", null, "새벽별 콜백문자 발송 중지됨", "라이선스 또는 정기결제가 활성화되지 않아 문자 발송이 차단됩니다."},
        };
        ShadowNotificationManager notifications = shadowOf(app.getSystemService(NotificationManager.class));
        for (String[] s : states) {
            prefs().edit().putString("license_status", s[0]).putString("play_subscription_status", s[1]).commit();
            service.withIntent(new Intent("com.example.callbacksms.action.REFRESH_NOTIFICATION")).startCommand(0, 1);
            Notification n = notifications.getNotification(1001);
            // The license status is the assertion message, so a failing row names itself.
            assertEquals(s[0], s[2], title(n));
            assertEquals(s[0], s[3], n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        }

        // Replays the stop action's saved intent as a start command. The service then stops itself
        // and writes the manual-stop status.
        service.withIntent(shadowOf(shown.actions[0].actionIntent).getSavedIntent()).startCommand(0, 2);
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        assertEquals("콜백문자 엔진을 수동으로 중지했습니다. 앱을 다시 열면 자동으로 재시작됩니다.", status());
    }

    @Test
    public void serviceListensToCallStateOnlyWithConsentAndPermission() {
        grant(Manifest.permission.READ_PHONE_STATE);
        // Without consent no call-state callback is registered, and the first start command stops
        // the service.
        ServiceController<CallbackForegroundService> noConsent = Robolectric.buildService(CallbackForegroundService.class).create();
        ShadowTelephonyManager phone = shadowOf(noConsent.get().getSystemService(TelephonyManager.class));
        assertNull(phone.getLastTelephonyCallback());
        noConsent.startCommand(0, 1);
        assertTrue(shadowOf(noConsent.get()).isStoppedBySelf());
        noConsent.destroy();

        acceptConsent();
        ServiceController<CallbackForegroundService> service = Robolectric.buildService(CallbackForegroundService.class).create();
        phone = shadowOf(service.get().getSystemService(TelephonyManager.class));
        assertNotNull(phone.getLastTelephonyCallback());
        // Neither IDLE alone nor IDLE then RINGING writes a status. Only the IDLE that follows
        // RINGING is reported as a call end.
        phone.setCallState(TelephonyManager.CALL_STATE_IDLE);
        phone.setCallState(TelephonyManager.CALL_STATE_RINGING);
        assertNull(status());
        phone.setCallState(TelephonyManager.CALL_STATE_IDLE);
        waitFor("the engine to see the call end", () -> String.valueOf(status()).startsWith("통화 종료 감지됨(백그라운드 엔진)"));
        service.destroy();
        // After destroy, a further state change must not reach the service, so the preference read
        // next keeps its default of false.
        phone.setCallState(TelephonyManager.CALL_STATE_RINGING);
        assertFalse("unregistered on destroy", prefs().getBoolean("last_call_was_offhook", false));
    }

    @Test
    public void phoneStateBroadcastStartsServiceWhoseSendStopsAtTheLicense() {
        acceptConsent();
        grant(Manifest.permission.POST_NOTIFICATIONS, Manifest.permission.READ_CALL_LOG);
        prefs().edit().putString("callback_text", "전화 주셔서 감사합니다.").commit();
        long now = System.currentTimeMillis();
        // The three rows are an incoming call ten minutes old, an outgoing call one minute old,
        // and the newest, a blocked call. The license status later names 01099998888, so the
        // blocked row is passed over.
        callLog("010-7777-0000", now - 10 * 60_000, CallLog.Calls.INCOMING_TYPE, null);
        callLog("010-9999-8888", now - 60_000, CallLog.Calls.OUTGOING_TYPE, null);
        callLog("010-4444-0000", now - 10_000, CallLog.Calls.BLOCKED_TYPE, null);
        // RINGING and OFFHOOK start nothing. The first IDLE after them starts the service with the
        // call-ended action; the second IDLE starts nothing more.
        app.sendBroadcast(phoneState("RINGING", "010-1234-5678"));
        app.sendBroadcast(phoneState("OFFHOOK", null));
        idle();
        assertNull(shadowOf(app).getNextStartedService());
        app.sendBroadcast(phoneState("IDLE", null));
        app.sendBroadcast(phoneState("IDLE", null));
        idle();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals("com.example.callbacksms.action.CALL_ENDED", started.getAction());
        assertNull("a repeated IDLE starts nothing", shadowOf(app).getNextStartedService());

        ServiceController<CallbackForegroundService> service;
        // The server lock keeps the license answer back, so the intermediate checking status can
        // be seen before the refusal replaces it.
        synchronized (server) { // holds the license answer
            service = Robolectric.buildService(CallbackForegroundService.class, started).create().startCommand(0, 1);
            waitFor("the license check", () -> "라이선스 확인 중: 01099998888".equals(status()));
        }
        waitFor("the license refusal", () -> String.valueOf(status()).startsWith(REFUSED));
        assertEquals(REFUSED + " 라이선스가 없습니다. 계좌이체를 신청해 주세요.", status());
        assertEquals("EXPIRED", prefs().getString("license_status", null));
        // A refused license leaves last_processed_call_date at 0, so the call is not marked as
        // handled.
        assertEquals(0L, prefs().getLong("last_processed_call_date", 0L));
        // 3001 is the id LicenseNotificationManager posts under. Its text is the server's message,
        // not the fallback from describe.
        Notification notice = shadowOf(app.getSystemService(NotificationManager.class)).getNotification(3001);
        assertEquals("라이선스가 없습니다. 계좌이체를 신청해 주세요.", notice.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        service.destroy();
    }

    @Test
    public void receiverRunsTheFallbackJobOnItsPendingResultWhenTheServiceCannotStart() {
        acceptConsent();
        prefs().edit().putBoolean("last_call_was_offhook", true).putBoolean("last_call_reached_offhook", true)
                .putString("last_known_call_number", "01055556666").putString("callback_text", "감사합니다")
                .putString("send_policy", "blocked").commit();
        // This context returns itself as the application context, and its startForegroundService
        // throws. The receiver's service start therefore fails.
        Context refusing = new ContextWrapper(app) {
            @Override
            public Context getApplicationContext() {
                return this;
            }

            @Override
            public ComponentName startForegroundService(Intent service) {
                throw new IllegalStateException("startForegroundService() not allowed");
            }
        };
        CallReceiver receiver = new CallReceiver();
        // A hand-built PendingResult lets the test see, through the shadow's future, when the
        // receiver's fallback work finishes the broadcast.
        BroadcastReceiver.PendingResult pending = new BroadcastReceiver.PendingResult(0, null, null, 0, false, false, null, 0, 0);
        receiver.setPendingResult(pending);
        receiver.onReceive(refusing, phoneState("IDLE", null));
        ShadowBroadcastPendingResult result = Shadow.extract(pending);
        waitFor("the fallback job to finish the broadcast", () -> result.getFuture().isDone());
        // A blocked send_policy stops the send, yet last_processed_call_date becomes positive, so
        // the call counts as handled.
        assertEquals("발송 안 됨: 발송 정책이 '발송 금지'입니다.", status());
        assertTrue(prefs().getLong("last_processed_call_date", 0L) > 0L);
    }

    @Test
    public void sendChecksStopInOrderWithTheirStatusLines() throws Exception {
        CallSmsForwarder forwarder = new CallSmsForwarder(app);
        // With no consent, the send stops at the first check.
        send(forwarder);
        assertEquals("발송 안 됨: 서비스 이용 및 자동 발송 동의가 필요합니다.", status());
        prefs().edit().putString("last_send_status_text", "x").commit();
        acceptConsent();
        // This call skips send(), so last_handled_idle_event_at is not cleared. It falls inside
        // the 4-second window after the previous call end and leaves the marker "x" untouched.
        run((scope, cont) -> CallbackSendCoroutineKt.sendCallbackOnIdle(forwarder, "test", cont));
        assertEquals("a second call end within 4 s is dropped", "x", status());

        grant(Manifest.permission.READ_CALL_LOG);
        long missed = System.currentTimeMillis() - 60_000;
        // A missed call with the missed-call option off is still marked as processed. The next
        // send therefore stops at the already-processed check.
        callLog("010-2222-3333", missed, CallLog.Calls.MISSED_TYPE, null);
        send(forwarder);
        assertEquals("발송 안 됨: 부재중 통화 발송 옵션이 꺼져 있습니다.", status());
        assertEquals(missed, prefs().getLong("last_processed_call_date", 0L));
        send(forwarder);
        assertEquals("발송 안 됨: 이미 처리한 통화입니다.", status());

        long answered = missed + 30_000;
        // An answered call 30 s later, with a dash-free number and phone account id "2". The empty
        // callback text stops it before it is marked.
        callLog("01022223333", answered, CallLog.Calls.INCOMING_TYPE, "2");
        send(forwarder);
        assertEquals("발송 안 됨: 콜백 문자 내용이 비어 있습니다.", status());
        assertEquals("a blank text leaves the call open", missed, prefs().getLong("last_processed_call_date", 0L));

        prefs().edit().putString("callback_text", "감사합니다").commit();
        ShadowSubscriptionManager.setDefaultSmsSubscriptionId(1);
        twoLines();
        send(forwarder);
        assertEquals("발송 안 됨: 통화 회선(SIM 구독 2)과 발송 회선(SIM 구독 1)이 다릅니다.", status());
        assertEquals(answered, prefs().getLong("last_processed_call_date", 0L));
    }

    @Test
    public void lineCheckMatchesUnlessTheCallWasOnAnotherKnownLine() {
        // A call record carrying phone account id "2".
        CallRecord onTwo = new CallRecord("0101", 1L, 1L, 1, "2", null);
        assertTrue("one line or none", T_2.h(app, onTwo, 1, "").matches);
        twoLines();
        assertTrue(T_2.h(app, onTwo, 2, "").matches);
        assertTrue("no phone account", T_2.h(app, new CallRecord("0101", 1L, 1L, 1, null, null), 1, "").matches);
        assertTrue("unknown account", T_2.h(app, new CallRecord("0101", 1L, 1L, 1, "9", null), 1, "").matches);
        // The non-empty last argument is the label that appears in the expected reason text.
        T_2.MatchResult other = T_2.h(app, onTwo, 1, "업무폰");
        assertFalse(other.matches);
        assertEquals("통화 회선(SIM 구독 2)과 발송 회선(업무폰)이 다릅니다.", other.reason);
    }

    @Test
    public void forwardCallSendsRecordsAndIsCountedByTheDayAndApprovalRules() throws Exception {
        acceptConsent();
        // A chosen line: the default-line SmsManager asks a phone service Robolectric lacks.
        prefs().edit().putString("callback_text", "콜백 드립니다").putInt("selected_subscription_id", 1).commit();
        shadowOf(app.getPackageManager()).setSystemFeature("android.hardware.telephony.messaging", true);
        CallSmsForwarder forwarder = new CallSmsForwarder(app);
        String today = LocalDate.now().toString();
        long call = System.currentTimeMillis() - 10_000;

        // Without SEND_SMS the send fails, and no sent_messages row exists for this call.
        forward(forwarder, "01012345678", call, today);
        assertEquals("발송 실패: SMS 발송 권한이 허용되지 않았습니다.", status());
        PaymentRepository dao = AppDatabase.getInstance(app).messageDao();
        assertEquals(0, dao.countSentForCall(call));

        grant(Manifest.permission.SEND_SMS);
        forward(forwarder, "01012345678", call, today);
        // Subscription 1, from selected_subscription_id, is the manager the send goes through.
        SmsManager sms = SmsManager.getSmsManagerForSubscriptionId(1);
        assertEquals("01012345678", shadowOf(sms).getLastSentTextMessageParams().getDestinationAddress());
        assertEquals("콜백 드립니다", shadowOf(sms).getLastSentTextMessageParams().getText());
        assertEquals("SMS 발송 요청 완료 (SIM 구독 1): 01012345678", status());
        assertEquals(call, prefs().getLong("last_processed_call_date", 0L));

        File image = new File(app.getCacheDir(), "callback.jpg");
        Files.write(image.toPath(), new byte[] {(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
        prefs().edit().putString("image_uri", Uri.fromFile(image).toString()).commit();
        // An image_uri makes the send go out as MMS. This call is 5 s older, so
        // last_processed_call_date keeps the newer value.
        forward(forwarder, "01099998888", call - 5_000, today);
        assertEquals("MMS 발송 요청 완료 (SIM 구독 1): 01099998888", status());
        assertEquals("com.example.callbacksms.fileprovider", shadowOf(sms).getLastSentMultimediaMessageParams().getContentUri().getAuthority());
        assertEquals("an older call keeps the processed date", call, prefs().getLong("last_processed_call_date", 0L));

        // Only the successful SMS is counted. The failed first attempt wrote no row, and the MMS
        // row has another number and call date.
        assertEquals(1, dao.countSentToday("01012345678", today));
        assertEquals(0, dao.countSentToday("01012345678", LocalDate.now().minusDays(1).toString()));
        assertEquals(0, dao.countSentToday("01000000000", today));
        assertEquals(1, dao.countSentForCall(call));
        assertEquals(0, dao.countSentForCall(call + 1));

        // Approving a call that was already sent stops at the processed check.
        approve(forwarder, call, "01012345678");
        assertEquals("발송 안 됨: 이미 처리한 통화입니다.", status());
    }

    @Test
    public void approvedSendChecksConsentPolicyAndText() throws Exception {
        CallSmsForwarder forwarder = new CallSmsForwarder(app);
        // Approvals for the same call date stop, in turn, at missing consent, a blocked
        // send_policy, then an empty callback text.
        approve(forwarder, 1_000L, "01012345678");
        assertEquals("발송 안 됨: 서비스 이용 동의가 필요합니다.", status());
        acceptConsent();
        prefs().edit().putString("send_policy", "blocked").commit();
        approve(forwarder, 1_000L, "01012345678");
        assertEquals("발송 안 됨: 현재 발송 정책이 '발송 금지'입니다.", status());
        prefs().edit().putString("send_policy", "ask_after_call").commit();
        approve(forwarder, 1_000L, "01012345678");
        assertEquals("발송 안 됨: 콜백 문자 내용이 비어 있습니다.", status());
    }

    @Test
    public void askAfterCallPromptSkipsOrHasTheServiceRunTheApprovedSend() throws Exception {
        acceptConsent();
        prefs().edit().putString("callback_text", "감사합니다").putString("send_policy", "ask_after_call").commit();
        CallRecord call = new CallRecord("01012345678", System.currentTimeMillis() - 5_000, 30L, CallLog.Calls.INCOMING_TYPE, null, null);
        // Without the notification permission no prompt is shown and false is returned.
        assertFalse("no notification permission", UserPromptNotificationManager.INSTANCE.showPromptIfEnabled(app, call));
        grant(Manifest.permission.POST_NOTIFICATIONS);
        ShadowNotificationManager notifications = shadowOf(app.getSystemService(NotificationManager.class));
        // Example: a date of 5_432_109 ms gives 5432 seconds, 5432 after the modulo, and id
        // 15_432.
        int id = 10_000 + (int) ((call.getDate() / 1000) % 1_000_000);

        assertTrue(UserPromptNotificationManager.INSTANCE.showPromptIfEnabled(app, call));
        Notification prompt = notifications.getNotification(id);
        assertEquals("보내기", prompt.actions[0].title.toString());
        assertEquals("보내지 않기", prompt.actions[1].title.toString());
        // The second action dismisses the prompt, records the skip, and starts no service.
        prompt.actions[1].actionIntent.send();
        idle();
        assertNull(notifications.getNotification(id));
        assertEquals("사용자 선택으로 콜백 문자를 보내지 않았습니다: 01012345678", status());
        assertNull(shadowOf(app).getNextStartedService());

        assertTrue(UserPromptNotificationManager.INSTANCE.showPromptIfEnabled(app, call));
        // The first action dismisses the prompt and starts the service with SEND_DECISION. Running
        // that start carries the approved send to the license refusal.
        notifications.getNotification(id).actions[0].actionIntent.send();
        idle();
        assertNull(notifications.getNotification(id));
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals("com.example.callbacksms.action.SEND_DECISION", started.getAction());
        ServiceController<CallbackForegroundService> service = Robolectric.buildService(CallbackForegroundService.class, started).create().startCommand(0, 1);
        waitFor("the approved send to reach the license", () -> REFUSED.equals(status()));
        service.destroy();
    }

    /**
     * Two active subscriptions, ids 1 and 2, so a call on one line and a send on the other can
     * differ.
     */
    private void twoLines() {
        shadowOf(app.getSystemService(SubscriptionManager.class)).setActiveSubscriptionInfos(
                SubscriptionInfoBuilder.newBuilder().setId(1).buildSubscriptionInfo(),
                SubscriptionInfoBuilder.newBuilder().setId(2).buildSubscriptionInfo());
    }

    private String status() {
        // Most assertions read the last status line the send paths leave in the settings
        // preferences.
        return prefs().getString("last_send_status_text", null);
    }

    private static String title(Notification n) {
        return n.extras.getCharSequence(Notification.EXTRA_TITLE).toString();
    }

    /**
     * The incoming number extra is added only when a number is given, as for RINGING.
     */
    private Intent phoneState(String state, String number) {
        Intent intent = new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED).putExtra("state", state);
        return number == null ? intent : intent.putExtra("incoming_number", number);
    }

    /** Adds a row to the call log, an SQLite table that answers the app's query as the platform's provider does. */
    private void callLog(String number, long date, int type, String account) {
        // The first row creates an in-memory database (null path) and registers the provider once
        // for CallLog.AUTHORITY.
        if (calls == null) {
            calls = SQLiteDatabase.create(null);
            calls.execSQL("CREATE TABLE calls (number TEXT, date INTEGER, duration INTEGER, type INTEGER, "
                    + CallLog.Calls.PHONE_ACCOUNT_ID + " TEXT, " + CallLog.Calls.PHONE_ACCOUNT_COMPONENT_NAME + " TEXT)");
            ShadowContentResolver.registerProviderInternal(CallLog.AUTHORITY, new ContentProvider() {
                @Override
                public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
                    // Projection, selection, arguments and sort order pass straight through, so
                    // the app's own query decides which row it gets.
                    return calls.query("calls", projection, selection, args, null, null, order);
                }

                @Override public boolean onCreate() { return true; }
                @Override public String getType(Uri uri) { return null; }
                @Override public Uri insert(Uri uri, ContentValues values) { return null; }
                @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
                @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
            });
        }
        // Every row has duration 30 and a null component name; account is the phone account id or
        // null.
        calls.execSQL("INSERT INTO calls VALUES (?, ?, 30, ?, ?, NULL)", new Object[] {number, date, type, account});
    }

    /** One call end, past the debounce. */
    private void send(CallSmsForwarder forwarder) throws Exception {
        // Removing the last handled idle time makes each run a new call end rather than one inside
        // the debounce window.
        prefs().edit().remove("last_handled_idle_event_at").commit();
        run((scope, cont) -> CallbackSendCoroutineKt.sendCallbackOnIdle(forwarder, "test", cont));
    }

    private static void forward(CallSmsForwarder forwarder, String number, long callDate, String dayKey) throws Exception {
        run((scope, cont) -> forwarder.forwardCall(number, callDate, dayKey, cont));
    }

    private static void approve(CallSmsForwarder forwarder, long callDate, String number) throws Exception {
        run((scope, cont) -> UserApprovedSendCoroutineKt.sendUserApprovedCallback(forwarder, callDate, number, cont));
    }

    /**
     * runBlocking blocks this thread until the suspend call completes, so its effects are in place
     * for the assertions that follow.
     */
    private static void run(Function2<CoroutineScope, Continuation<? super Unit>, Object> block) throws Exception {
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, block);
    }
}

/*
 * Checks the first launch and the main screen's setup controls on a MainActivity built with
 * Robolectric. Without stored consent, onCreate shows a consent dialog. Confirming it stores
 * consent, schedules the license-expiry work and asks for the permissions in ASKED. Once the
 * permissions are granted, the app rebuilds the sending-line list, starts
 * CallbackForegroundService and runs the payment settings and license jobs a single time. start()
 * sets the SIM list on the activity's subscription manager before setup, so the creation path
 * already sees those SIMs. Because the refused license disables most controls, the tests click
 * them with performClick, and pick() answers the document picker through the shadow activity.
 */
package com.example.callbacksms;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.lifecycle.K_2;

import app.callback.handlers.SendPolicy;
import app.prefs.SettingsStore;

import com.example.callbacksms.license.LicenseExpiryWorker;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

import kotlin.sequences.SequencesKt;
import kotlinx.coroutines.JobKt;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSubscriptionManager;
import org.robolectric.shadows.ShadowSubscriptionManager.SubscriptionInfoBuilder;
import org.robolectric.shadows.ShadowToast;

/** The start, then consent, permissions, settings, lines, plan and image on the started MainActivity. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainScreenSetupTest extends AppTest {
    /**
     * The order matters: the permission request is compared element by element with this array.
     */
    private static final String[] ASKED = {"android.permission.READ_PHONE_STATE", "android.permission.READ_CALL_LOG",
            "android.permission.SEND_SMS", "android.permission.READ_PHONE_NUMBERS", "android.permission.POST_NOTIFICATIONS"};
    /**
     * The first radio in the line list, meaning whatever default SMS line the device uses.
     */
    private static final String DEFAULT_LINE = "현재 기본 문자 회선 사용";

    // ---- the app starts

    @Test
    public void firstRunShowsConsentDialogWithTwoBoxesAndThreeButtons() {
        launch();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("서비스 이용 및 자동 발송 동의", shadowOf(dialog).getTitle().toString());
        // The two consent boxes sit inside a custom view, so they are found by walking the
        // dialog's decor view.
        List<CheckBox> boxes = checkBoxes(dialog.getWindow().getDecorView(), new ArrayList<>());
        assertEquals(2, boxes.size());
        assertFalse(boxes.get(0).isChecked() || boxes.get(1).isChecked());
        assertEquals("동의하고 시작", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        assertEquals("종료", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
        assertEquals("개인정보 안내", dialog.getButton(AlertDialog.BUTTON_NEUTRAL).getText().toString());
    }

    @Test
    public void withConsentMainScreenShowsDeviceIdThenRefusedLicenseWithControlsDisabled() {
        acceptConsent();
        grant(ASKED);
        MainActivity a = launch();
        // The value comes from AppTest's device id and must be shown unchanged.
        assertEquals(deviceId, text(a.deviceIdText));
        waitFor("license refresh", () -> text(a.licenseStatusText).equals("라이선스 상태: 만료됨"));
        assertTrue(text(a.licenseExpiresText).startsWith("만료일: "));
        List<View> controls = new ArrayList<>(Arrays.asList(a.callbackMessageInput, a.pickImageButton, a.clearImageButton,
                a.sendMissedRejectedCheck, a.blockMismatchedSubscriptionCheck, a.testPhoneNumberInput, a.sendTestButton,
                a.saveSettingsButton));
        // Each radio child of both groups is checked too, not only the groups themselves.
        for (RadioGroup group : Arrays.asList(a.policyRadioGroup, a.subscriptionRadioGroup)) {
            for (int i = 0; i < group.getChildCount(); i++) {
                controls.add(group.getChildAt(i));
            }
        }
        for (View control : controls) {
            // The view id goes into the failure message so a failing control can be named.
            assertFalse(String.valueOf(control.getId()), control.isEnabled());
        }
    }

    // ---- consent dialog

    @Test
    public void consentConfirmNeedsBothBoxesThenStoresConsentSchedulesCheckAndAsksPermissions() {
        MainActivity a = launch();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        List<CheckBox> boxes = checkBoxes(dialog.getWindow().getDecorView(), new ArrayList<>());
        View confirm = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        // Confirm is enabled only while both boxes are checked; unchecking either one disables it
        // again.
        assertFalse(confirm.isEnabled());
        boxes.get(0).performClick();
        assertFalse(confirm.isEnabled());
        boxes.get(1).performClick();
        assertTrue(confirm.isEnabled());
        boxes.get(0).performClick();
        assertFalse(confirm.isEnabled());
        boxes.get(0).performClick();
        // Nothing is scheduled before confirmation, so the later non-null spec comes from the
        // click.
        assertNull(z0.t_2.R(app).getUniquePeriodicSpec("license-expiry-daily-check"));

        // Taken before the click, this gives a lower bound for the stored consent time.
        long before = System.currentTimeMillis();
        confirm.performClick();
        idle();
        assertTrue(prefs().getBoolean("service_consent_accepted", false));
        assertTrue(prefs().getLong("service_consent_accepted_at", 0) >= before);
        assertEquals("서비스 이용 및 자동 발송 동의가 완료되었습니다.", prefs().getString("last_send_status_text", null));
        assertFalse(dialog.isShowing());
        // Scheduling finishes asynchronously, so the test waits for the spec instead of reading it
        // at once.
        waitFor("expiry check scheduled", () -> z0.t_2.R(app).getUniquePeriodicSpec("license-expiry-daily-check") != null);
        assertEquals(LicenseExpiryWorker.class.getName(),
                z0.t_2.R(app).getUniquePeriodicSpec("license-expiry-daily-check").workerClassName);
        assertArrayEquals(ASKED, shadowOf(a).getLastRequestedPermission().requestedPermissions);
    }

    @Test
    public void consentPrivacyOpensPageOrSaysItCannotAndExitClosesActivity() {
        MainActivity a = launch();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        Intent page = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals("https://callback.example/privacy.php", page.getDataString());
        // Opening the page succeeds, so no toast is shown.
        assertNull(ShadowToast.getLatestToast());

        shadowOf(app).checkActivities(true); // no browser on this device
        dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        assertEquals("\uac1c\uc778\uc815\ubcf4 \uc548\ub0b4 \ud398\uc774\uc9c0\ub97c \uc5f4 \uc218 \uc5c6\uc2b5\ub2c8\ub2e4.",
                ShadowToast.getTextOfLatestToast());
        // A failure to open the page leaves the dialog and the activity in place; only the exit
        // button finishes.
        assertFalse(a.isFinishing());

        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertTrue(a.isFinishing());
    }

    // ---- permission result

    @Test
    public void permissionResultRebuildsLinesStartsServiceAndRunsSyncAndRefreshOnce() {
        acceptConsent();
        // One SIM, but READ_PHONE_STATE is not granted yet, so only the default line is listed.
        MainActivity a = start(sim(11, 0, "01011112222", "KT", "")).setup().get();
        idle();
        assertEquals(1, a.subscriptionRadioGroup.getChildCount());
        assertFalse(startedCallbackService());
        ShadowActivity.PermissionsRequest request = shadowOf(a).getLastRequestedPermission();
        assertArrayEquals(ASKED, request.requestedPermissions);

        grant(ASKED);
        synchronized (server) { // holds the stand-in's answers, so neither job can finish yet
            // A Java int array starts as zeros, and 0 is PackageManager.PERMISSION_GRANTED, so
            // every permission is reported granted.
            a.onRequestPermissionsResult(request.requestCode, ASKED, new int[ASKED.length]);
            assertEquals(2, running(a)); // payment settings apply job and license refresh
        }
        // With the phone state permission, the SIM now gets its own line after the default one.
        assertEquals(2, a.subscriptionRadioGroup.getChildCount());
        assertTrue(startedCallbackService());
        waitFor("sync and refresh", () -> running(a) == 0);
        assertEquals("라이선스 상태: 만료됨", text(a.licenseStatusText));
        assertEquals(prefs().getString("payment_account_text", null), text(a.paymentAccountText));

        // A repeated result starts no new jobs, which shows the sync and refresh run only once.
        a.onRequestPermissionsResult(request.requestCode, ASKED, new int[ASKED.length]);
        assertEquals(0, running(a));
    }

    // ---- save settings

    @Test
    public void saveSettingsStoresValuesUnderTheKeysTheAppReadsAndStartsService() {
        acceptConsent();
        // Only these three permissions are granted; that is enough for the lines and for saving.
        grant("android.permission.READ_PHONE_STATE", "android.permission.READ_CALL_LOG", "android.permission.SEND_SMS");
        MainActivity a = start(sim(11, 0, "01011112222", "KT", "")).setup().get();
        idle();
        a.callbackMessageInput.setText("통화 감사합니다");
        a.depositorNameInput.setText("  홍길동 ");
        a.planRadioGroup.check(2131231133);
        a.policyRadioGroup.check(2131231136);
        a.sendMissedRejectedCheck.setChecked(true);
        a.blockMismatchedSubscriptionCheck.setChecked(false);
        // Child 0 is the default line, so child 1 is SIM 11.
        a.subscriptionRadioGroup.check(a.subscriptionRadioGroup.getChildAt(1).getId());
        // Cleared so startedCallbackService reports only a start caused by the save.
        shadowOf(app).clearStartedServices();

        // The refused license disables the button; a user could not press it, the test clicks it in code.
        assertFalse(a.saveSettingsButton.isEnabled());
        a.saveSettingsButton.performClick();
        SettingsStore store = new SettingsStore(app);
        assertEquals("통화 감사합니다", store.getCallbackText());
        assertEquals("홍길동", prefs().getString("depositor_name", null));
        // The trimmed name, the plan months, the policy and the checkboxes are read back from the
        // keys the app itself reads.
        assertEquals(6, prefs().getInt("selected_plan_months", -1));
        assertEquals(SendPolicy.ASK_AFTER_CALL, store.getSendPolicy());
        assertTrue(prefs().getBoolean("send_on_missed_or_rejected", false));
        assertFalse(prefs().getBoolean("block_mismatched_call_subscription", true));
        assertEquals(11, store.getSelectedSubscriptionId());
        // A line's label is the line number, the phone number and the carrier, joined by " · ".
        assertEquals("회선 1 · 01011112222 · KT", store.getSelectedSubscriptionLabel());
        assertTrue(startedCallbackService());
        assertEquals("\uc124\uc815\uc744 \uc800\uc7a5\ud588\uc2b5\ub2c8\ub2e4.", ShadowToast.getTextOfLatestToast());
    }

    // ---- sending-line list

    @Test
    public void sendingLinesListEachSimRestoreSavedChoiceAndSaveChoiceWithLabel() {
        acceptConsent();
        grant("android.permission.READ_PHONE_STATE");
        // Subscription 12 is the device default, so its label ends with "현재 기본" (current default).
        ShadowSubscriptionManager.setDefaultSmsSubscriptionId(12);
        prefs().edit().putInt("selected_subscription_id", 12).commit();
        SubscriptionInfo one = sim(11, 0, "01011112222", "KT", "");
        SubscriptionInfo two = sim(12, 1, "", "", "eSIM X");
        ActivityController<MainActivity> controller = start(two, one);
        MainActivity a = controller.setup().get();
        idle();
        RadioGroup lines = a.subscriptionRadioGroup;
        // With no number a placeholder is shown; this SIM's label uses its display name where the
        // carrier is empty.
        String secondLine = "회선 2 · 전화번호 미표시 · eSIM X · 현재 기본";
        assertEquals(Arrays.asList(DEFAULT_LINE, "회선 1 · 01011112222 · KT", secondLine), labels(lines));
        assertEquals(lines.getChildAt(2).getId(), lines.getCheckedRadioButtonId());
        // Restoring the saved id also rewrites the stored label to match the current text.
        assertEquals(secondLine, prefs().getString("selected_subscription_label", null));
        assertEquals("선택한 한 회선으로만 MMS/SMS를 보냅니다. 아래 체크가 켜져 있으면 다른 회선으로 온 통화는 발송하지 않습니다.",
                text(a.subscriptionNoteText));

        lines.getChildAt(1).performClick();
        assertEquals(11, prefs().getInt("selected_subscription_id", -1));
        assertEquals("회선 1 · 01011112222 · KT", prefs().getString("selected_subscription_label", null));

        // SIM 11 is removed: the saved choice is unknown and falls back to the default line.
        shadowOf(a.getSystemService(SubscriptionManager.class)).setActiveSubscriptionInfoList(Arrays.asList(two));
        // Pausing and resuming rebuilds the line list from the subscription manager.
        controller.pause().resume();
        assertEquals(Arrays.asList(DEFAULT_LINE, secondLine), labels(lines));
        assertEquals(lines.getChildAt(0).getId(), lines.getCheckedRadioButtonId());
        // Integer.MAX_VALUE is the id stored when the default line is chosen.
        assertEquals(Integer.MAX_VALUE, prefs().getInt("selected_subscription_id", -1));
        assertEquals(DEFAULT_LINE, prefs().getString("selected_subscription_label", null));
        assertEquals("현재 단말의 발송 회선입니다. 전화번호가 보이지 않으면 통신사/단말에서 숨긴 상태입니다.", text(a.subscriptionNoteText));

        // An empty SIM list keeps only the default line and shows the no-SIM note.
        shadowOf(a.getSystemService(SubscriptionManager.class)).setActiveSubscriptionInfoList(new ArrayList<>());
        controller.pause().resume();
        assertEquals("활성 SIM 정보를 찾지 못했습니다. 기본 문자 회선으로 발송을 시도합니다.", text(a.subscriptionNoteText));

        // Without READ_PHONE_STATE the SIMs are not read at all, even though two are active.
        shadowOf(app).denyPermissions("android.permission.READ_PHONE_STATE");
        shadowOf(a.getSystemService(SubscriptionManager.class)).setActiveSubscriptionInfoList(Arrays.asList(one, two));
        controller.pause().resume();
        assertEquals(Arrays.asList(DEFAULT_LINE), labels(lines));
        assertTrue(text(a.subscriptionNoteText).startsWith("전화 상태 권한을 허용하면"));
    }

    // ---- plan selection

    @Test
    public void planChoiceStoresMonthsAndSetsRequestButtonText() {
        acceptConsent();
        MainActivity a = launch();
        a.requestPaymentButton.setText("계좌이체 재신청"); // as while a request is pending
        // Clicking the plan radio stores its months and resets the button text set just above.
        a.findViewById(2131231131).performClick();
        assertEquals(12, prefs().getInt("selected_plan_months", -1));
        assertEquals(12, a.getSelectedPlanMonths());
        assertEquals("계좌이체 신청", a.requestPaymentButton.getText().toString());
    }

    // ---- attach image

    @Test
    public void pickedImageBecomesSmallJpegCancelChangesNothingUnreadableLeavesNoFile() throws IOException {
        acceptConsent();
        MainActivity a = launch();
        File attachment = new File(new File(app.getFilesDir(), "attachments"), "callback-mms.jpg");
        // A 2000 by 1500 noise image is large enough that it must be scaled down and compressed.
        Intent picker = pick(a, Activity.RESULT_OK, Uri.fromFile(noiseJpeg("big.jpg", 2000, 1500)));
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.getAction());
        assertArrayEquals(new String[]{"image/*"}, picker.getStringArrayExtra(Intent.EXTRA_MIME_TYPES));
        assertTrue(text(a.lastSendStatusText).endsWith("첨부 이미지 최적화 중입니다."));
        // The pick button is disabled while the image is being prepared, so its being enabled
        // again marks the end.
        waitFor("image prepared", () -> a.pickImageButton.isEnabled());
        assertTrue(text(a.lastSendStatusText).endsWith("첨부 이미지 준비 완료: MMS용으로 압축 저장했습니다."));
        BitmapFactory.Options jpeg = new BitmapFactory.Options();
        jpeg.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(attachment.getPath(), jpeg);
        assertEquals("image/jpeg", jpeg.outMimeType);
        // The stored attachment is a JPEG no wider or taller than 1280 pixels and no larger than
        // 300 KiB.
        assertTrue(Math.max(jpeg.outWidth, jpeg.outHeight) <= 1280);
        assertTrue(attachment.length() <= 300 * 1024);
        assertEquals(Uri.fromFile(attachment).toString(), prefs().getString("image_uri", null));
        assertNotNull(a.imagePreview.getDrawable());
        assertEquals(View.VISIBLE, a.clearImageButton.getVisibility());

        long size = attachment.length();
        String status = text(a.lastSendStatusText);
        // A cancelled picker leaves the status, the file and the stored URI exactly as they were.
        pick(a, Activity.RESULT_CANCELED, null);
        assertEquals(status, text(a.lastSendStatusText));
        assertEquals(size, attachment.length());
        assertEquals(Uri.fromFile(attachment).toString(), prefs().getString("image_uri", null));

        // The 2000-wide source was scaled so its longer side is 1280.
        assertEquals(1280, a.imagePreview.getDrawable().getIntrinsicWidth());
        pick(a, Activity.RESULT_OK, Uri.fromFile(noiseJpeg("small.jpg", 40, 30)));
        waitFor("second image prepared", () -> a.pickImageButton.isEnabled());
        // A 40 by 30 image keeps its size, which shows small images are not enlarged.
        assertEquals("the preview shows the second image", 40, a.imagePreview.getDrawable().getIntrinsicWidth());
        assertEquals(30, a.imagePreview.getDrawable().getIntrinsicHeight());

        File junk = new File(app.getCacheDir(), "junk.jpg");
        Files.write(junk.toPath(), "not an image".getBytes());
        // Text saved with a .jpg name cannot be decoded; the failure also deletes the earlier
        // attachment and clears the URI.
        pick(a, Activity.RESULT_OK, Uri.fromFile(junk));
        waitFor("image refused", () -> a.pickImageButton.isEnabled());
        assertTrue(text(a.lastSendStatusText).endsWith("첨부 이미지 처리 실패: 이미지를 읽을 수 없습니다."));
        assertFalse(attachment.exists());
        assertNull(prefs().getString("image_uri", null));
        assertEquals(View.GONE, a.clearImageButton.getVisibility());
    }

    @Test
    public void clearImageDeletesAttachmentHidesClearButtonAndSaysTextSms() throws IOException {
        acceptConsent();
        File attachment = new File(new File(app.getFilesDir(), "attachments"), "callback-mms.jpg");
        attachment.getParentFile().mkdirs();
        // An attachment is put in place before launch so the activity starts with an image already
        // set.
        Files.copy(noiseJpeg("small.jpg", 40, 30).toPath(), attachment.toPath());
        prefs().edit().putString("image_uri", Uri.fromFile(attachment).toString()).commit();
        MainActivity a = launch();
        assertEquals(View.VISIBLE, a.clearImageButton.getVisibility());

        // The refused license disables the button; a user could not press it, the test clicks it in code.
        a.clearImageButton.performClick();
        assertFalse(attachment.exists());
        assertNull(prefs().getString("image_uri", null));
        assertNull(a.imagePreview.getDrawable());
        assertEquals(View.GONE, a.clearImageButton.getVisibility());
        assertEquals("\ucca8\ubd80 \uc774\ubbf8\uc9c0\ub97c \uc0ad\uc81c\ud588\uc2b5\ub2c8\ub2e4. \uc774\ud6c4 \ud14d\uc2a4\ud2b8 SMS\ub85c \ubc1c\uc1a1\ub429\ub2c8\ub2e4.",
                ShadowToast.getTextOfLatestToast());
    }

    // ---- helpers

    /** The activity, attached but not created, whose subscription manager lists the given SIMs. */
    private ActivityController<MainActivity> start(SubscriptionInfo... sims) {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);
        // The SIM list is set on the activity's own subscription manager before setup, so onCreate
        // and onResume see it.
        shadowOf(controller.get().getSystemService(SubscriptionManager.class)).setActiveSubscriptionInfoList(Arrays.asList(sims));
        return controller;
    }

    private static SubscriptionInfo sim(int id, int slot, String number, String carrier, String displayName) {
        return SubscriptionInfoBuilder.newBuilder().setId(id).setSimSlotIndex(slot).setNumber(number)
                .setCarrierName(carrier).setDisplayName(displayName).buildSubscriptionInfo();
    }

    /** Clicks the pick button (disabled by the refused license, so clicked in code) and answers the picker. */
    private static Intent pick(MainActivity a, int resultCode, Uri picked) {
        a.pickImageButton.performClick();
        Intent picker = shadowOf(a).getNextStartedActivityForResult().intent;
        // A cancelled pick returns no data intent, just as the picker does.
        shadowOf(a).receiveResult(picker, resultCode, picked == null ? null : new Intent().setData(picked));
        // Runs the main looper so the result handler and the work it posts run before returning.
        idle();
        return picker;
    }

    private File noiseJpeg(String name, int width, int height) throws IOException {
        int[] pixels = new int[width * height];
        // A fixed seed makes each image identical from run to run.
        Random random = new Random(7);
        for (int i = 0; i < pixels.length; i++) {
            // Every pixel is opaque with a random color; noise compresses poorly, which keeps the
            // source JPEG large.
            pixels[i] = 0xFF000000 | random.nextInt(0x1000000);
        }
        Bitmap bitmap = Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
        File file = new File(app.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            assertTrue(bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out));
        }
        return file;
    }

    /**
     * True if a START intent was sent to CallbackForegroundService at any time since the last
     * clear.
     */
    private boolean startedCallbackService() {
        for (Intent intent : shadowOf(app).getAllStartedServices()) {
            if ("com.example.callbacksms.action.START".equals(intent.getAction())
                    && intent.getComponent().getClassName().equals(CallbackForegroundService.class.getName())) {
                return true;
            }
        }
        return false;
    }

    /** Jobs still running in the activity's lifecycle scope. */
    private static int running(MainActivity a) {
        // Counts the child jobs of the Job in that coroutine context; a child drops out once it
        // completes, so 0 means every started job has finished.
        return SequencesKt.count(JobKt.getJob(K_2.e(a).getCoroutineContext()).getChildren());
    }

    private static List<CheckBox> checkBoxes(View view, List<CheckBox> found) {
        // A depth-first walk that adds check boxes in layout order, so index 0 is the first box
        // shown.
        if (view instanceof CheckBox) {
            found.add((CheckBox) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                checkBoxes(((ViewGroup) view).getChildAt(i), found);
            }
        }
        return found;
    }

    private static List<String> labels(RadioGroup group) {
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < group.getChildCount(); i++) {
            // Each radio child is a TextView, so its label is read as text.
            labels.add(text((TextView) group.getChildAt(i)));
        }
        return labels;
    }

    private static String text(TextView view) {
        return view.getText().toString();
    }
}

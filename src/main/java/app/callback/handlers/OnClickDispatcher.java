/*
 * One click listener serving many MainActivity buttons, with the action picked by an id fixed at
 * construction. Actions cover choosing or removing the image attachment, saving settings, sending
 * a payment request with the depositor name, and opening the Play subscription page. Others ask to
 * lift battery optimization, send a test SMS, refresh the status line, close the activity or open
 * the privacy page. Requests that run as coroutine tasks start in a scope taken from the activity,
 * and in the payment and test-send actions the triggering button is disabled first.
 */
package app.callback.handlers;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;
import android.telephony.PhoneNumberUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.lifecycle.K_2;

import com.example.callbacksms.MainActivity;
import app.prefs.SettingsStore;

import java.io.File;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;


public final class OnClickDispatcher implements View.OnClickListener {
    /**
     * 0 image choice, 1 remove attachment, 2 save, 3 payment request, 4 Play subscription page, 5
     * battery settings, 6 test SMS, 7 status refresh, 8 finish; 9 and any unlisted value open the
     * privacy page.
     */
    public final int actionId;
    public final MainActivity activity;

    public OnClickDispatcher(MainActivity mainActivity, int actionId) {
        this.actionId = actionId;
        this.activity = mainActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Stays Unit.INSTANCE unless startActivity throws, so the check after each launch only reacts
        // to a failed launch.
        Object result = Unit.INSTANCE;
        MainActivity activity = this.activity;
        switch (this.actionId) {
            case 0: {
                String[] mimeTypes = {"image/*"};
                activity.activityLauncher.l0(mimeTypes);
                return;
            }
            case 1: {
                SettingsStore settingsStore = activity.prefs;
                if (settingsStore == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("prefs");
                    throw null;
                }
                // The stored uri is read before it is cleared, because releasing its persisted
                // permission needs it; a missing or blank value skips the release.
                String imageUri = ((SharedPreferences) settingsStore.delegate).getString("image_uri", null);
                if (imageUri != null && !StringsKt.isBlank(imageUri)) {
                    try {
                        // Flag 1 is the read grant; a failure such as the permission not being
                        // held is caught and ignored, so removal still continues.
                        activity.getContentResolver().releasePersistableUriPermission(Uri.parse(imageUri), 1);
                    } catch (Throwable th) {
                        ResultKt.createFailure(th);
                    }
                }
                SettingsStore settingsStore2 = activity.prefs;
                if (settingsStore2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("prefs");
                    throw null;
                }
                settingsStore2.setImageUri(null);
                try {
                    // Removes the prepared copy under files/attachments; File.delete returns false
                    // rather than throwing when the file is absent, and any thrown error is
                    // ignored.
                    new File(new File(activity.getFilesDir(), "attachments"), "callback-mms.jpg").delete();
                } catch (Throwable th) {
                    ResultKt.createFailure(th);
                }
                ImageView imagePreview = activity.imagePreview;
                if (imagePreview == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("imagePreview");
                    throw null;
                }
                // Clears the shown image, then lets updateImagePreview refresh the rest of the
                // preview state.
                imagePreview.setImageDrawable(null);
                activity.updateImagePreview();
                Toast.makeText(activity,
                        "\ucca8\ubd80 \uc774\ubbf8\uc9c0\ub97c \uc0ad\uc81c\ud588\uc2b5\ub2c8\ub2e4. \uc774\ud6c4 \ud14d\uc2a4\ud2b8 SMS\ub85c \ubc1c\uc1a1\ub429\ub2c8\ub2e4.",
                        0).show();
                return;
            }
            case 2: {
                int planMonths = MainActivity.defaultPlanMonths;
                // Saving comes first, so tryStartCallbackService runs with the values just stored.
                activity.saveSettings();
                activity.tryStartCallbackService();
                Toast.makeText(activity, "\uc124\uc815\uc744 \uc800\uc7a5\ud588\uc2b5\ub2c8\ub2e4.", 0).show();
                return;
            }
            case 3: {
                SettingsStore settingsStore = activity.prefs;
                if (settingsStore == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("prefs");
                    throw null;
                }
                // payment_enabled defaults to true, so requests are accepted until the setting is
                // stored as false.
                if (!((SharedPreferences) settingsStore.delegate).getBoolean("payment_enabled", true)) {
                    SettingsStore settingsStore2 = activity.prefs;
                    if (settingsStore2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("prefs");
                        throw null;
                    }
                    SharedPreferences preferences = (SharedPreferences) settingsStore2.delegate;
                    String message = "";
                    // A null stored message becomes empty; an empty or blank message makes the
                    // toast use the built-in text instead.
                    String string = preferences.getString("payment_message", "");
                    if (string != null) {
                        message = string;
                    }
                    Toast.makeText(activity,
                            StringsKt.isBlank(message)
                            ? "\ud604\uc7ac \uc785\uae08 \uc2e0\uccad \uc811\uc218\uac00 \uc911\uc9c0\ub418\uc5b4 \uc788\uc2b5\ub2c8\ub2e4."
                            : message, 1).show();
                } else {
                    // Settings are saved even if the depositor name turns out blank.
                    activity.saveSettings();
                    EditText depositorField = activity.depositorNameInput;
                    if (depositorField == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("editDepositorName");
                        throw null;
                    }
                    // Whitespace is trimmed, so an input of only spaces counts as blank and is
                    // rejected below.
                    String depositorName = StringsKt.trim(depositorField.getText().toString()).toString();
                    if (StringsKt.isBlank(depositorName)) {
                        Toast.makeText(activity, "\uc785\uae08\uc790\uba85\uc744 \uc785\ub825\ud574 \uc8fc\uc138\uc694.",
                                0).show();
                    } else {
                        View button = activity.requestPaymentButton;
                        if (button == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("buttonRequestPayment");
                            throw null;
                        }
                        // Disabled before PaymentRequestTask starts, so further taps do nothing
                        // while the request runs; this method never re-enables it.
                        button.setEnabled(false);
                        BuildersKt.launch(K_2.e(activity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new PaymentRequestTask(activity, depositorName, null));
                    }
                }
                return;
            }
            case 4: {
                SettingsStore settingsStore = activity.prefs;
                if (settingsStore == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("prefs");
                    throw null;
                }
                // The product id falls back to the built-in default both when the key is absent
                // and when the stored value is null.
                String productId = ((SharedPreferences) settingsStore.delegate)
                        .getString("play_subscription_product_id", "skyhue_monthly");
                // Both query values go through Uri.encode, so characters such as & or spaces in
                // the product id cannot break the query string.
                String url = "https://play.google.com/store/account/subscriptions?sku="
                        + Uri.encode(productId != null ? productId : "skyhue_monthly") + "&package="
                        + Uri.encode(activity.getPackageName());
                try {
                    activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
                } catch (Throwable th) {
                    result = ResultKt.createFailure(th);
                }
                // Only a launch that threw, for example when no app handles the VIEW intent, shows
                // the error toast.
                if (result instanceof Result.Failure) {
                    Toast.makeText(activity,
                            "Google Play \uc815\uae30\uacb0\uc81c \uad00\ub9ac \ud654\uba74\uc744 \uc5f4 \uc218 \uc5c6\uc2b5\ub2c8\ub2e4.",
                            1).show();
                }
                return;
            }
            case 5: {
                int planMonths = MainActivity.defaultPlanMonths;
                // Samsung devices, matched case-insensitively, always go to the app details screen
                // with a long instruction toast.
                if (StringsKt.equals(Build.MANUFACTURER, "samsung", true)) {
                    activity.openAppDetailsSettings();
                    Toast.makeText(activity,
                            "\uc571 \uc815\ubcf4 \ud654\uba74\uc5d0\uc11c \ubc30\ud130\ub9ac > \uc81c\ud55c \uc5c6\uc74c\uc744 \uc120\ud0dd\ud574 \uc8fc\uc138\uc694.",
                            1).show();
                } else if (activity.getSystemService(PowerManager.class).isIgnoringBatteryOptimizations(activity.getPackageName())) {
                    // Already exempt from battery optimization, so only the app details screen is
                    // opened.
                    activity.openAppDetailsSettings();
                } else {
                    // Asks the system to exempt this package, named by a package: data uri; if no
                    // activity handles it or the launch fails, the app details screen opens
                    // instead.
                    Intent intent = new Intent("android.settings.REQUEST_IGNORE_BATTERY_OPTIMIZATIONS");
                    intent.setData(Uri.parse("package:" + activity.getPackageName()));
                    try {
                        activity.startActivity(intent);
                    } catch (Exception e) {
                        activity.openAppDetailsSettings();
                    }
                }
                return;
            }
            case 6: {
                SettingsStore settingsStore = activity.prefs;
                if (settingsStore == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("prefs");
                    throw null;
                }
                // Without recorded consent the click only shows the consent dialog; nothing is
                // saved or sent.
                if (!settingsStore.isServiceConsentAccepted()) {
                    activity.showConsentDialog();
                } else {
                    activity.saveSettings();
                    EditText phoneField = activity.testPhoneNumberInput;
                    if (phoneField == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("editTestPhoneNumber");
                        throw null;
                    }
                    // Whitespace is trimmed and normalizeNumber drops separators, so 02-123-4567
                    // becomes 021234567 before the blank and format checks.
                    String phoneNumber = PhoneNumberUtils.normalizeNumber(StringsKt.trim(phoneField.getText().toString()).toString());
                    Intrinsics.checkNotNull(phoneNumber);
                    if (!StringsKt.isBlank(phoneNumber) && PhoneNumberUtils.isWellFormedSmsAddress(phoneNumber)) {
                        // A non-zero result from a.a_2.l for SEND_SMS stops the send, shows a
                        // toast and then calls ensurePermissionsGranted.
                        if (a.a_2.l(activity, "android.permission.SEND_SMS") != 0) {
                            Toast.makeText(activity,
                                    "SMS/MMS \ubc1c\uc1a1 \uad8c\ud55c\uc774 \ud544\uc694\ud569\ub2c8\ub2e4.", 1)
                                    .show();
                            activity.ensurePermissionsGranted();
                        } else {
                            SettingsStore settingsStore2 = activity.prefs;
                            if (settingsStore2 == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("prefs");
                                throw null;
                            }
                            // The message is the stored callback text, trimmed; blank text stops
                            // the send with a short toast.
                            String message = StringsKt.trim(settingsStore2.getCallbackText()).toString();
                            if (StringsKt.isBlank(message)) {
                                Toast.makeText(activity,
                                        "\ucf5c\ubc31 \ubb38\uc790 \ub0b4\uc6a9\uc744 \uba3c\uc800 \uc785\ub825\ud574 \uc8fc\uc138\uc694.",
                                        0).show();
                            } else {
                                View sendButton = activity.sendTestButton;
                                if (sendButton == null) {
                                    Intrinsics.throwUninitializedPropertyAccessException("buttonSendTest");
                                    throw null;
                                }
                                // The button is disabled and a status is shown before
                                // TestSmsSendTask starts with the normalized number and trimmed
                                // message; this method never re-enables the button.
                                sendButton.setEnabled(false);
                                SettingsStore settingsStore3 = activity.prefs;
                                if (settingsStore3 == null) {
                                    Intrinsics.throwUninitializedPropertyAccessException("prefs");
                                    throw null;
                                }
                                settingsStore3.setLastSendStatus("\ud14c\uc2a4\ud2b8 \ubc1c\uc1a1: \ub77c\uc774\uc120\uc2a4 \ud655\uc778 \uc911\uc785\ub2c8\ub2e4.");
                                activity.updateLastSendStatus();
                                BuildersKt.launch(K_2.e(activity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new TestSmsSendTask(activity, phoneNumber, message, null));
                            }
                        }
                    } else {
                        Toast.makeText(activity,
                                "\ud14c\uc2a4\ud2b8 \ubc1b\uc744 \uc804\ud654\ubc88\ud638\ub97c \uc815\ud655\ud788 \uc785\ub825\ud574 \uc8fc\uc138\uc694.",
                                0).show();
                    }
                }
                return;
            }
            case 7: {
                int planMonths = MainActivity.defaultPlanMonths;
                // Only refreshes the status display; no setting changes.
                activity.updateLastSendStatus();
                return;
            }
            case 8: {
                int planMonths = MainActivity.defaultPlanMonths;
                activity.finish();
                return;
            }
            default: {
                int planMonths = MainActivity.defaultPlanMonths;
                activity.getClass();
                // Reached by action 9 from the consent dialog's neutral button and by any unlisted
                // action id; a launch failure shows a long toast instead of throwing.
                Intent intent = new Intent("android.intent.action.VIEW",
                        Uri.parse("https://callback.example/privacy.php"));
                try {
                    activity.startActivity(intent);
                } catch (Throwable th) {
                    result = ResultKt.createFailure(th);
                }
                if (result instanceof Result.Failure) {
                    Toast.makeText(activity,
                            "\uac1c\uc778\uc815\ubcf4 \uc548\ub0b4 \ud398\uc774\uc9c0\ub97c \uc5f4 \uc218 \uc5c6\uc2b5\ub2c8\ub2e4.",
                            1).show();
                }
                return;
            }
        }
    }
}

/*
 * Handles a click on the consent dialog's confirm button. It records acceptance and its time in
 * the settings preferences, posts a status line, closes the dialog and schedules the license
 * expiry check.
 */
package app.callback.handlers;

import android.content.SharedPreferences;
import android.view.View;

import com.example.callbacksms.MainActivity;
import app.prefs.SettingsStore;

import kotlin.jvm.internal.Intrinsics;

public final class ConsentClickListener implements View.OnClickListener {
    public final MainActivity activity;
    public final h.f dialog;

    public ConsentClickListener(MainActivity mainActivity, h.f dialog) {
        this.activity = mainActivity;
        this.dialog = dialog;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        MainActivity mainActivity = this.activity;
        SettingsStore settingsStore = mainActivity.prefs;
        if (settingsStore != null) {
            // Both keys go through one editor and one apply, so the accepted flag and its
            // millisecond timestamp are stored together.
            SharedPreferences.Editor edit = ((SharedPreferences) settingsStore.delegate).edit();
            edit.putBoolean("service_consent_accepted", true);
            edit.putLong("service_consent_accepted_at", System.currentTimeMillis());
            edit.apply();
            // Dismissal and the expiry check come only after this status write, so an unset prefs
            // throws here and leaves the dialog open.
            SettingsStore settingsStore2 = mainActivity.prefs;
            if (settingsStore2 != null) {
                settingsStore2.setLastSendStatus("서비스 이용 및 자동 발송 동의가 완료되었습니다.");
                this.dialog.dismiss();
                mainActivity.scheduleLicenseExpiryCheck();
                return;
            }
            Intrinsics.throwUninitializedPropertyAccessException("prefs");
            throw null;
        }
        Intrinsics.throwUninitializedPropertyAccessException("prefs");
        throw null;
    }
}

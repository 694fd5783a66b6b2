/*
 * Routes results delivered through e.b_2 to one of two actions on the owning MainActivity, chosen
 * by the mode fixed at construction. Mode 0 takes a Uri. When one arrives, it locks the image
 * button, posts a status and starts MmsImagePrepareTask in a coroutine scope obtained from the
 * activity. Any other mode takes a Map and refreshes subscription options. Once service consent is
 * recorded, it also starts the callback service, and it schedules the payment settings job and
 * license refresh only while workerScheduled is still false.
 */
package app.callback.handlers;

import android.net.Uri;
import android.view.View;

import androidx.lifecycle.K_2;

import com.example.callbacksms.MainActivity;
import app.prefs.SettingsStore;

import java.util.Map;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class ActivityResultDispatcher implements e.b_2 {
    /**
     * Selects the branch in a: 0 for the Uri result, every other value for the Map result.
     */
    public final int mode;
    public final MainActivity activity;

    public ActivityResultDispatcher(MainActivity mainActivity, int mode) {
        this.mode = mode;
        this.activity = mainActivity;
    }

    @Override // e.b_2
    public final void a(Object obj) {
        MainActivity mainActivity = this.activity;
        switch (this.mode) {
            case 0: {
                Uri uri = (Uri) obj;
                // A null Uri ends the call with no UI or settings change.
                if (uri != null) {
                    View pickButton = mainActivity.pickImageButton;
                    if (pickButton != null) {
                        // Disabled before the task starts; this method never re-enables it.
                        pickButton.setEnabled(false);
                        SettingsStore settingsStore = mainActivity.prefs;
                        if (settingsStore != null) {
                            settingsStore.setLastSendStatus("첨부 이미지 최적화 중입니다.");
                            mainActivity.updateLastSendStatus();
                            BuildersKt.launch(K_2.e(mainActivity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new MmsImagePrepareTask(mainActivity, uri, null));
                            return;
                        }
                        // Reached only when the activity's lateinit prefs is unset; the call
                        // throws, so throw null never runs.
                        Intrinsics.throwUninitializedPropertyAccessException("prefs");
                        throw null;
                    }
                    Intrinsics.throwUninitializedPropertyAccessException("buttonPickImage");
                    throw null;
                }
                int planMonths = MainActivity.defaultPlanMonths;
                return;
            }
            default: {
                Map map = (Map) obj;
                int planMonths = MainActivity.defaultPlanMonths;
                // Throws if the delivered map is null; its contents are not read.
                Intrinsics.checkNotNullParameter(map, "it");
                mainActivity.refreshSubscriptionOptions();
                SettingsStore settingsStore2 = mainActivity.prefs;
                if (settingsStore2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("prefs");
                    throw null;
                }
                if (settingsStore2.isServiceConsentAccepted()) {
                    mainActivity.tryStartCallbackService();
                    // The flag is set before launching, so a later Map result finds it true and
                    // skips both the job and the license refresh.
                    if (!mainActivity.workerScheduled) {
                        mainActivity.workerScheduled = true;
                        BuildersKt.launch(K_2.e(mainActivity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new PaymentSettingsApplyJob(mainActivity, null));
                        mainActivity.launchLicenseRefresh();
                        return;
                    }
                    return;
                }
                return;
            }
        }
    }
}

// Stand-in for androidx AppCompatActivity (lifecycle scope, result launchers, saved-state holder), under the name the code calls.
package h;

import android.content.Intent;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.SupervisorKt;

public class i extends android.app.Activity {
    /** Holder whose field c is the saved-state registry. */
    public static final class SavedStateHolder {
        public final Object c = new m.s_2();
    }

    public final SavedStateHolder d = new SavedStateHolder();
    public final CoroutineScope lifecycleScope = CoroutineScopeKt.CoroutineScope(SupervisorKt.SupervisorJob(null).plus(Dispatchers.getMain().getImmediate()));
    private final ArrayList<e.f> launchers = new ArrayList<>();

    public final void h(Object listener) {
    }

    /** Registers a result launcher; its request code is its index. */
    public final e.f m(Y.E_2 contract, e.b_2 callback) {
        e.f launcher = new e.f(this, launchers.size(), contract, callback);
        launchers.add(launcher);
        return launcher;
    }

    public final void launchForResult(int requestCode, Object input) {
        switch (launchers.get(requestCode).contract.kind) {
            case 1:
                startActivityForResult(new Intent(Intent.ACTION_OPEN_DOCUMENT).addCategory(Intent.CATEGORY_OPENABLE).setType("*/*").putExtra(Intent.EXTRA_MIME_TYPES, (String[]) input), requestCode);
                break;
            case 2:
                requestPermissions((String[]) input, requestCode);
                break;
            default:
                throw new IllegalArgumentException("unknown contract " + launchers.get(requestCode).contract.kind);
        }
    }

    private e.f launcherOf(int requestCode, int kind) {
        if (requestCode < 0 || requestCode >= launchers.size() || launchers.get(requestCode).contract.kind != kind) {
            return null;
        }
        return launchers.get(requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        e.f launcher = launcherOf(requestCode, 1);
        if (launcher == null) {
            super.onActivityResult(requestCode, resultCode, data);
            return;
        }
        launcher.callback.a(resultCode == RESULT_OK && data != null ? data.getData() : null);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        e.f launcher = launcherOf(requestCode, 2);
        if (launcher == null) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            return;
        }
        LinkedHashMap<String, Boolean> result = new LinkedHashMap<>();
        for (int k = 0; k < permissions.length && k < grantResults.length; k++) {
            result.put(permissions[k], grantResults[k] == 0);
        }
        launcher.callback.a(result);
    }

    @Override
    protected void onDestroy() {
        CoroutineScopeKt.cancel(lifecycleScope, null);
        super.onDestroy();
    }
}

// Stand-in for androidx core's ContextCompat.checkSelfPermission, under the name the code calls.
package permissions;

import android.content.Context;
import android.os.Process;

public final class PermissionCheck {
    public static int checkSelfPermission(Context context, String permission) {
        return context.checkPermission(permission, Process.myPid(), Process.myUid());
    }
}

// Stand-in for androidx core's ContextCompat.checkSelfPermission, under the name the code calls.
package permissions;

import android.content.Context;

public final class PermissionCheck {
    public static int checkSelfPermission(Context context, String permission) {
        return a.a_2.l(context, permission);
    }
}

// Stand-in for WorkManager's Logger, under the name the code calls; warnings go to android.util.Log.
package y0;

import android.util.Log;

public final class w_2 {
    private static final w_2 INSTANCE = new w_2();

    public static w_2 e() {
        return INSTANCE;
    }

    public void h(String tag, String message) {
        Log.w(tag, message);
    }
}

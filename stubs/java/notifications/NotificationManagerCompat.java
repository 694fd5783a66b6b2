// Stand-in for androidx.core's NotificationManagerCompat (its platform manager field), under the name the code calls.
package notifications;

import android.app.NotificationManager;
import android.content.Context;

public final class NotificationManagerCompat {
    public final NotificationManager mNotificationManager;

    public NotificationManagerCompat(Context context) {
        mNotificationManager = context.getSystemService(NotificationManager.class);
    }
}

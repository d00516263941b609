// Stand-in for AndroidX NotificationManagerCompat's API-24 helper under a readable name: a direct framework call.
package notifications;

import android.app.NotificationManager;

public class NotifierAccess {
    public static boolean areEnabled(NotificationManager manager) {
        return manager.areNotificationsEnabled();
    }
}

// Stand-in for AndroidX NotificationManagerCompat under a readable name: systemManager = the framework NotificationManager.
package notifications;

import android.app.NotificationManager;
import android.content.Context;

public class CompatNotifier {
    public final NotificationManager systemManager;

    public CompatNotifier(Context context) {
        systemManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }
}

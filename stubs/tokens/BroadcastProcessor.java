// Stand-in for Firebase Messaging's FcmBroadcastProcessor: compile-only.
package tokens;

import android.content.Context;
import android.content.Intent;

public class BroadcastProcessor {
    public BroadcastProcessor(Context context) {
    }

    public Object process(Intent intent) {
        return null;
    }
}

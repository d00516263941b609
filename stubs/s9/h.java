// Stand-in for Firebase Messaging's RequestDeduplicator / service helper (shrunk name): compile-only.
package s9;

import android.content.Context;
import android.content.Intent;

public class h {
    public Object b;

    public static m7.n_2 a(Context context, Intent intent, boolean flag) {
        return null;
    }
}

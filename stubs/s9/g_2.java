// Stand-in for a Firebase Messaging service helper (shrunk name): compile-only.
package s9;

import android.content.Intent;

public class g_2 {
    public void a(Intent intent) {
    }
}

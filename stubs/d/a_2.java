// Stand-in for AndroidX ActivityResult (shrunk name): o = resultCode, p = data.
package d;

import android.content.Intent;

public class a_2 {
    public final int o;
    public final Intent p;

    public a_2(int resultCode, Intent data) {
        this.o = resultCode;
        this.p = data;
    }
}

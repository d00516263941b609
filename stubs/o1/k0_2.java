// Stand-in for media3's HandlerWrapper (shrunk name): the wrapped Handler is a; f() is removeCallbacksAndMessages(null).
package o1;

import android.os.Handler;

public class k0_2 {
    public final Handler a;

    public k0_2(Handler handler) {
        this.a = handler;
    }

    public void f() {
        a.removeCallbacksAndMessages(null);
    }
}

// Stand-in for media3's PlayerControlView (shrunk name): a row of buttons (back 10 s, play/pause, forward
// 10 s) acting on the player.
package z3;

import android.content.Context;
import android.graphics.Color;
import android.widget.LinearLayout;
import android.widget.TextView;

public class p extends LinearLayout {
    /** settingsWindow: library-internal, compile-only. */
    public android.widget.PopupWindow F;
    private u1.z_2 player;

    public p(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setBackgroundColor(0x99000000);
        addButton("-10s", () -> seekBy(-10_000L));
        addButton("Play/Pausar", () -> {
            if (player != null) player.a0(1, !player.isPlayRequested());
        });
        addButton("+10s", () -> seekBy(10_000L));
    }

    /** setPlaybackSpeed as the library's own speed menu calls it: compile-only. */
    public static void b(p view, float speed) {
    }

    public void setPlayer(u1.z_2 player) {
        this.player = player;
    }

    private void seekBy(long deltaMs) {
        if (player != null) player.seekTo(Math.max(0, player.w() + deltaMs));
    }

    private TextView addButton(String label, Runnable action) {
        TextView button = new TextView(getContext());
        button.setText(label);
        button.setTextColor(Color.WHITE);
        button.setPadding(24, 16, 24, 16);
        button.setOnClickListener(view -> action.run());
        addView(button);
        return button;
    }

    /** isFullyVisible. */
    public boolean j() {
        return getVisibility() == VISIBLE;
    }

    /** hide. */
    public void g() {
        setVisibility(GONE);
    }

    public void show() {
        setVisibility(VISIBLE);
    }
}

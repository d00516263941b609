// Stand-in for media3's PlayerView: a black frame with a subtitle layer and a controller (z3.p: play/pause
// and 10 s seeks) on top of it; it shows no video. Inflated from layout XML by berry_player.
package androidx.media3.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.widget.FrameLayout;

public class PlayerView extends FrameLayout {
    /** The controller; null while the controller is off. */
    public z3.p z;
    public u1.z_2 player;
    public int resizeMode;
    public int showBuffering;
    public boolean showSubtitleButton = true;
    private final SubtitleView subtitleView;
    private final z3.p controller;

    public PlayerView(Context context) {
        this(context, null);
    }

    public PlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        subtitleView = new SubtitleView(context);
        addView(subtitleView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        controller = new z3.p(context);
        addView(controller, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        z = controller;
    }

    public void setPlayer(u1.z_2 player) {
        this.player = player;
        controller.setPlayer(player);
    }

    /**
     * Only stored here, so no buffering indicator ever appears.
     */
    public void setShowBuffering(int showBuffering) {
        this.showBuffering = showBuffering;
    }

    public void setShowSubtitleButton(boolean show) {
        this.showSubtitleButton = show;
    }

    public SubtitleView getSubtitleView() {
        return subtitleView;
    }

    /**
     * Only stored here, whereas media3 also applies it to its aspect-ratio frame.
     */
    public void setResizeMode(int resizeMode) {
        this.resizeMode = resizeMode;
    }

    public void setUseController(boolean useController) {
        z = useController ? controller : null;
        controller.setVisibility(useController ? VISIBLE : GONE);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (z != null && event.getAction() == KeyEvent.ACTION_DOWN && !z.j()
                && event.getKeyCode() != KeyEvent.KEYCODE_BACK) {
            z.show();
            return true;
        }
        return super.dispatchKeyEvent(event);
    }
}

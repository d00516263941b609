// Stand-in for media3's SubtitleView: a full-size layer that keeps its caption style; it draws no cues.
package androidx.media3.ui;

import android.content.Context;
import android.widget.FrameLayout;

public class SubtitleView extends FrameLayout {
    public common.CaptionStyle style;
    public boolean applyEmbeddedStyles = true;
    public boolean applyEmbeddedFontSizes = true;

    public SubtitleView(Context context) {
        super(context);
    }

    public void setStyle(common.CaptionStyle style) {
        this.style = style;
    }

    public void setApplyEmbeddedStyles(boolean apply) {
        this.applyEmbeddedStyles = apply;
    }

    public void setApplyEmbeddedFontSizes(boolean apply) {
        this.applyEmbeddedFontSizes = apply;
    }
}

// Stand-in for the ASS subtitle library's AssSubtitleView: an empty layer.
package io.github.peerless2012.ass.media.widget;

import android.content.Context;
import android.view.View;

import io.github.peerless2012.ass.media.AssHandler;

public final class AssSubtitleView extends View {
    public final AssHandler handler;

    public AssSubtitleView(Context context, AssHandler handler) {
        super(context);
        this.handler = handler;
    }
}

// Stand-in for media3's DefaultRenderersFactory (invented name): no renderer is built.
package playback;

import android.content.Context;

public final class RendererFactory {
    public final Context context;
    public boolean fallbackEnabled;

    public RendererFactory(Context context) {
        this.context = context;
    }
}

// Stand-in for media3's ExoPlayer.Builder (invented name): the settings the playback start fills in.
package playback;

import android.content.Context;

public final class PlayerBuilder {
    public final Context context;
    public final Object renderersFactory;
    public boolean built;
    public long seekBackMs = 5000L;
    public long seekForwardMs = 15000L;
    public source.ValueSupplier loadControlSupplier;
    public source.ValueSupplier sourceFactorySupplier;

    public PlayerBuilder(Context context, io.github.peerless2012.ass.media.factory.AssRenderersFactory renderersFactory) {
        this.context = context;
        this.renderersFactory = renderersFactory;
    }
}

// Stand-in for the ASS subtitle library's AssRenderersFactory.
package io.github.peerless2012.ass.media.factory;

import io.github.peerless2012.ass.media.AssHandler;

/**
 * Holds its arguments only; the library's class builds renderers.
 */
public final class AssRenderersFactory {
    public final AssHandler handler;
    public final playback.RendererFactory renderersFactory;

    public AssRenderersFactory(AssHandler handler, playback.RendererFactory renderersFactory) {
        this.handler = handler;
        this.renderersFactory = renderersFactory;
    }
}

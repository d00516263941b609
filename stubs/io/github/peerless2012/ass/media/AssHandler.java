// Stand-in for the ASS subtitle library's AssHandler: keeps the player it is bound to and the fonts it is
// given; it renders nothing.
package io.github.peerless2012.ass.media;

import java.util.LinkedHashMap;
import java.util.Map;

import io.github.peerless2012.ass.media.type.AssRenderType;

public class AssHandler {
    public final AssRenderType renderType;
    public final AssHandlerConfig config;
    public final Map<String, byte[]> fonts = new LinkedHashMap<>();
    public Object player;
    public boolean released;

    public AssHandler(AssRenderType renderType, AssHandlerConfig config) {
        this.renderType = renderType;
        this.config = config;
    }

    public void init(Object player) {
        this.player = player;
    }

    public synchronized void addFont(String name, byte[] data) {
        if (!released) fonts.put(name, data);
    }

    public synchronized void release() {
        released = true;
        player = null;
        fonts.clear();
    }
}

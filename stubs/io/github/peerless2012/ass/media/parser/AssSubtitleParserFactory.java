// Stand-in for the ASS subtitle library's AssSubtitleParserFactory.
package io.github.peerless2012.ass.media.parser;

import io.github.peerless2012.ass.media.AssHandler;

public final class AssSubtitleParserFactory {
    public final AssHandler handler;

    public AssSubtitleParserFactory(AssHandler handler) {
        this.handler = handler;
    }
}

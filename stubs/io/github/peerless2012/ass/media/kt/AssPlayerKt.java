// Stand-in for the ASS subtitle library's AssPlayerKt extensions.
package io.github.peerless2012.ass.media.kt;

import io.github.peerless2012.ass.media.AssHandler;
import io.github.peerless2012.ass.media.parser.AssSubtitleParserFactory;

public final class AssPlayerKt {
    private AssPlayerKt() {
    }

    /** The ASS-aware extractors for a factory (shrunk name), as merged library code calls it: compile-only. */
    public static extractors.Parser[] a(extractors.ExtractorSource extractors, AssSubtitleParserFactory parserFactory,
            AssHandler handler) throws IllegalAccessException {
        return null;
    }

    /** withAssMkvSupport: the extractors as they are (nothing is parsed). */
    public static extractor.ExtractorProvider withAssMkvSupport(extractor.ExtractorProvider extractors,
            AssSubtitleParserFactory parserFactory, AssHandler handler) {
        return extractors;
    }
}

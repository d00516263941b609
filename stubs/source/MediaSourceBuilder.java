// Stand-in for media3's DefaultMediaSourceFactory (invented name): makes the source of a media item, read
// through the data-source factory it was given.
package source;

public final class MediaSourceBuilder {
    public final factory.SourceFactory dataSourceFactory;
    public final extractor.ExtractorProvider extractors;
    public Object subtitleParsers;
    public Object drmProvider;

    public MediaSourceBuilder(factory.SourceFactory dataSourceFactory, extractor.ExtractorProvider extractors) {
        this.dataSourceFactory = dataSourceFactory;
        this.extractors = extractors;
    }

    public MediaSourceBuilder setSubtitleParsers(io.github.peerless2012.ass.media.parser.AssSubtitleParserFactory parsers) {
        this.subtitleParsers = parsers;
        return this;
    }

    public MediaSourceBuilder setDrmProvider(Object drmProvider) {
        this.drmProvider = drmProvider;
        return this;
    }

    public PlayableSource createMediaSource(media.MediaEntry item) {
        return new PlayableSource(item, dataSourceFactory, drmProvider);
    }
}

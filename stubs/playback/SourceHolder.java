// Stand-in for media3's MediaSourceList.MediaSourceHolder (invented name).
package playback;

public final class SourceHolder {
    public final Object uid = new Object();
    public final source.PlayableSource source;
    public final boolean lazyPreparation;

    public SourceHolder(source.PlayableSource source, boolean lazyPreparation) {
        this.source = source;
        this.lazyPreparation = lazyPreparation;
    }
}

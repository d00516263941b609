// Stand-in for the ASS subtitle library's AssHandlerConfig.
package io.github.peerless2012.ass.media;

public final class AssHandlerConfig {
    public final int first;
    public final int second;
    public final int third;

    public AssHandlerConfig(int first, int second, int third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }
}

// Stand-in for media3's MediaSourceEventListener: compile-only.
package source;

public interface SourceListener {
    void onLoad(int windowIndex, LoadInfo info, LoadData data);
}

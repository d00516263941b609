// Stand-in for media3's TrackOutput (shrunk name): compile-only.
package p2;

public interface k0_2 {
    void format(l1.u_2 format);

    void sampleData(o1.z_2 data, int length);

    void sampleMetadata(long timeUs, int flags, int size, int offset, Object cryptoData);
}

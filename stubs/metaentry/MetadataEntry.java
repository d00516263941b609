// Stand-in for emoji2's FlatBuffers MetadataItem: compile-only.
package metaentry;

import java.nio.ByteBuffer;

public class MetadataEntry {
    public int start;
    public ByteBuffer bytes;

    public int fieldOffset(int field) {
        return 0;
    }
}

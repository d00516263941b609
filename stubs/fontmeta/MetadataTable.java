// Stand-in for emoji2's FlatBuffers MetadataList: compile-only.
package fontmeta;

import java.nio.ByteBuffer;

public class MetadataTable {
    public int start;
    public ByteBuffer bytes;

    public int fieldOffset(int field) {
        return 0;
    }
}

// Stand-in for media3's DefaultAllocator (invented name).
package buffer;

public final class ByteAllocator {
    public ByteAllocator() {
    }
}

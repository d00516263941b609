// Stand-in for emoji2's MetadataRepo.Node (shrunk name; compile-only).
package androidx.emoji2.text;

public class v_2 {
    public v_2(int size) {
    }

    public void a(y_2 metadata, int start, int end) {
    }
}

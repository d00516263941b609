// Stand-in for emoji2's TypefaceEmojiRasterizer (shrunk name; compile-only).
package androidx.emoji2.text;

public class y_2 {
    public y_2(app.work.model.ContentBuilder repo, int index) {
    }

    public metaentry.MetadataEntry b() {
        return new metaentry.MetadataEntry();
    }
}

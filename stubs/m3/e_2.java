// Stand-in for media3's Subtitle (shrunk name): compile-only.
package m3;

import java.util.List;

public interface e_2 {
    int a(long timeUs);

    long g(int index);

    List o(long timeUs);

    int q();
}

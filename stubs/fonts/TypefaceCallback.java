// Stand-in for AndroidX ResourcesCompat.FontCallback: compile-only.
package fonts;

import android.graphics.Typeface;

public interface TypefaceCallback {
    void onTypefaceReady(Typeface typeface);
}

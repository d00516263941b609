// Stand-in for AndroidX FileProvider: c() (getPathStrategy, shrunk name) gives the app's one root, "updates" = <filesDir>/updates, where the update downloads are kept.
package androidx.core.content;

import android.content.Context;
import java.io.File;
import java.io.IOException;

import files.RootPathStrategy;

public class FileProvider {
    public static RootPathStrategy c(Context context, String authority) {
        RootPathStrategy strategy = new RootPathStrategy(authority);
        File root = new File(context.getFilesDir(), "updates");
        try {
            root = root.getCanonicalFile();
        } catch (IOException e) {
            throw new IllegalArgumentException("Failed to resolve canonical path for " + root, e);
        }
        strategy.roots.put("updates", root);
        return strategy;
    }
}

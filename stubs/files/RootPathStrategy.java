// Stand-in for AndroidX FileProvider's SimplePathStrategy: the provider's named roots and its authority.
package files;

import java.io.File;
import java.util.HashMap;

public class RootPathStrategy {
    public final String authority;
    public final HashMap roots = new HashMap();

    public RootPathStrategy(String authority) {
        this.authority = authority;
    }

    /** True when path is rootPath itself or lies below it. */
    public static boolean isUnderRoot(String path, String rootPath) {
        String root = rootPath.endsWith("/") ? rootPath.substring(0, rootPath.length() - 1) : rootPath;
        return path.equals(root) || path.startsWith(root + "/");
    }
}

// Stand-in for AndroidX FileProvider: c() (getPathStrategy, shrunk name) gives the app's one root, "updates" = <filesDir>/updates, where the update downloads are kept.
package androidx.core.content;

import android.content.Context;
import java.io.File;
import java.io.IOException;

import files.RootPathStrategy;

public class FileProvider extends android.content.ContentProvider {
    // The ContentProvider side (added by UI): the manifest declares this provider; it serves the files under the roots of c().
    @Override
    public boolean onCreate() {
        return true;
    }

    public File fileFor(android.net.Uri uri) {
        String rootName = uri.getPathSegments().get(0);
        File root = (File) c(getContext(), uri.getAuthority()).roots.get(rootName);
        if (root == null) throw new IllegalArgumentException("Unable to find configured root for " + uri);
        try {
            File file = new File(root, android.net.Uri.decode(uri.getEncodedPath().substring(rootName.length() + 2))).getCanonicalFile();
            if (!RootPathStrategy.isUnderRoot(file.getPath(), root.getPath())) throw new SecurityException("Resolved path jumped beyond configured root");
            return file;
        } catch (IOException e) {
            throw new IllegalArgumentException("Failed to resolve canonical path for " + uri);
        }
    }

    @Override
    public android.os.ParcelFileDescriptor openFile(android.net.Uri uri, String mode) throws java.io.FileNotFoundException {
        return android.os.ParcelFileDescriptor.open(fileFor(uri), android.os.ParcelFileDescriptor.MODE_READ_ONLY);
    }

    @Override
    public android.database.Cursor query(android.net.Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        File file = fileFor(uri);
        android.database.MatrixCursor cursor = new android.database.MatrixCursor(new String[] { "_display_name", "_size" }, 1);
        cursor.addRow(new Object[] { file.getName(), file.length() });
        return cursor;
    }

    @Override
    public String getType(android.net.Uri uri) {
        return uri.getPath().endsWith(".apk") ? "application/vnd.android.package-archive" : "application/octet-stream";
    }

    @Override
    public android.net.Uri insert(android.net.Uri uri, android.content.ContentValues values) {
        throw new UnsupportedOperationException("No external inserts");
    }

    @Override
    public int delete(android.net.Uri uri, String selection, String[] selectionArgs) {
        return fileFor(uri).delete() ? 1 : 0;
    }

    @Override
    public int update(android.net.Uri uri, android.content.ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("No external updates");
    }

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

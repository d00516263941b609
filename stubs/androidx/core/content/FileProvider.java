// Stand-in for AndroidX FileProvider: the manifest's provider, and c() (getPathStrategy, shrunk name) giving the
// app's one root from res/xml/update_paths.xml, "updates" = <filesDir>/updates, where the update downloads are kept.
package androidx.core.content;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import java.io.File;
import java.io.IOException;

import files.RootPathStrategy;

public class FileProvider extends ContentProvider {

    public static RootPathStrategy c(Context context, String authority) {
        RootPathStrategy strategy = new RootPathStrategy(authority);
        // The root is fixed in code here, whereas AndroidX builds its roots from the provider's
        // meta-data XML.
        File root = new File(context.getFilesDir(), "updates");
        try {
            root = root.getCanonicalFile();
        } catch (IOException e) {
            throw new IllegalArgumentException("Failed to resolve canonical path for " + root, e);
        }
        strategy.roots.put("updates", root);
        return strategy;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Gives null here, unlike AndroidX, which answers with a cursor holding the file's display
        // name and size.
        return null;
    }

    @Override
    public String getType(Uri uri) {
        // Gives null here, unlike AndroidX, which derives a MIME type from the file's extension.
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException("No external inserts");
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("No external deletes");
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("No external updates");
    }
}

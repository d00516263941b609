// Stand-in for media3's DataSource (invented name): opens one request and reads its bytes.
package datasource;

import android.net.Uri;

import java.io.IOException;

public interface DataChannel {
    /** Opens the request; returns the length when known, else -1. */
    long open(DataRequest request) throws IOException;

    /** Reads up to length bytes; -1 at the end. */
    int read(byte[] buffer, int offset, int length) throws IOException;

    Uri getUri();

    void close() throws IOException;
}

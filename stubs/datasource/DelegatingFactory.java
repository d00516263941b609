// Stand-in for a merged media3 factory (invented name); kind 12 is ResolvingDataSource.Factory: each request
// passes the resolver (a datasource.RequestResolver) before the upstream channel opens it.
package datasource;

import android.net.Uri;

import java.io.IOException;

/**
 * Each kind resolves requests on open; unlike media3's ResolvingDataSource, getUri skips the
 * resolver's reported-URI step.
 */
public final class DelegatingFactory implements SourceFactory {
    public final int kind;
    public final factory.SourceFactory upstream;
    public final Object resolver;

    public DelegatingFactory(int kind, factory.SourceFactory upstream, Object resolver) {
        this.kind = kind;
        this.upstream = upstream;
        this.resolver = resolver;
    }

    @Override
    public DataChannel createChannel() {
        DataChannel channel = upstream.createChannel();
        return new DataChannel() {
            @Override
            public long open(DataRequest request) throws IOException {
                return channel.open(((RequestResolver) resolver).resolveRequest(request));
            }

            @Override
            public int read(byte[] buffer, int offset, int length) throws IOException {
                return channel.read(buffer, offset, length);
            }

            @Override
            public Uri getUri() {
                return channel.getUri();
            }

            @Override
            public void close() throws IOException {
                channel.close();
            }
        };
    }
}

// Stand-in for media3's DefaultHttpDataSource.Factory (merged with a kind) as named by the DRM provider code: compile-only.
package netsource;

public class BasicSourceFactory implements datasource.SourceFactory {
    public BasicSourceFactory(int kind) {
    }

    @Override
    public datasource.DataChannel createChannel() {
        return null;
    }
}

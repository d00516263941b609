// Stand-in for media3's DefaultDataSource.Factory (invented name): network URIs go to the HTTP factory.
package datasource;

import android.content.Context;

public final class DefaultSourceFactory implements SourceFactory {
    public final Context context;
    public final HttpSourceFactory http;

    public DefaultSourceFactory(Context context, HttpSourceFactory http) {
        this.context = context.getApplicationContext();
        this.http = http;
    }

    @Override
    public DataChannel createChannel() {
        return http.createChannel();
    }
}

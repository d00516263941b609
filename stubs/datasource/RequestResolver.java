// Stand-in for media3's ResolvingDataSource.Resolver (name picked for the unnamed type): may change each
// request before it is opened.
package datasource;

import java.io.IOException;

public interface RequestResolver {
    DataRequest resolveRequest(DataRequest request) throws IOException;
}

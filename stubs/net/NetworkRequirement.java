// Stand-in for WorkManager's NetworkRequestCompat (a holder of an optional NetworkRequest).
package net;

import android.net.NetworkRequest;

public final class NetworkRequirement {
    public final NetworkRequest request;

    public NetworkRequirement(NetworkRequest request) {
        this.request = request;
    }
}

package com.garratec.android;

import datasource.DataRequest;

/**
 * The stream request resolver that CallbackDispatcher kind 3 (streamUrl, streamContextToken) is built for:
 * requests on the stream's site carry the context token; requests elsewhere lose the context and credential
 * headers (HeaderPredicate kind 1).
 */
public final class StreamResolver {
  private StreamResolver() {
  }

  public static DataRequest resolve(String streamUrl, String contextToken, DataRequest request) {
    DataRequest resolved = new DataRequest(request.uri, request.headers);
    if (BerryUtils.isSameSite(request.uri.toString(), streamUrl)) {
      if (contextToken != null && !contextToken.isEmpty()) resolved.headers.put("x-berry-context", contextToken);
    } else {
      resolved.headers.keySet().removeIf(new HeaderPredicate(1));
    }
    return resolved;
  }
}

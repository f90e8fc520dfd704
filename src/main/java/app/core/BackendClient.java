package app.core;

import com.google.android.datatransport.runtime.backends.BackendResponse;

public interface BackendClient {

  /**
   * Sends a request to a backend and returns its response.
   *
   * @param request to send.
   * @return a response from the backend.
   */
  BackendResponse send(TransportRequest request);

  /**
   * Transforms the given {@link StyleHolder}.
   *
   * @param styleHolder an object to transform.
   * @return the transformed object.
   */
  StyleHolder transform(StyleHolder styleHolder);
}

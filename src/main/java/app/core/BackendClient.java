package app.core;

import com.google.android.datatransport.runtime.EventInternal;
import com.google.android.datatransport.runtime.backends.BackendRequest;

import com.google.android.datatransport.runtime.backends.BackendResponse;

public interface BackendClient {

  /**
   * Sends a request to a backend and returns its response.
   *
   * @param request to send.
   * @return a response from the backend.
   */
  BackendResponse send(BackendRequest request);

  /**
   * Transforms the given {@link EventInternal}.
   *
   * @param styleHolder an object to transform.
   * @return the transformed object.
   */
  EventInternal transform(EventInternal styleHolder);
}

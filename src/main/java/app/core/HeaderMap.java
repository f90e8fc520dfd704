/*
 * Pairs a map of string keys to FileItem lists with BaseStats totals. The no-argument constructor,
 * used for EMPTY, stores an immutable empty map. The other constructor stores the given map as-is,
 * and getHeaders returns that same reference.
 */
package app.core;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public class HeaderMap extends BaseStats {
  /**
   * This is the empty {@link HeaderMap} instance.
   */
  public static final HeaderMap EMPTY = new HeaderMap();

  public Map<String, List<FileItem>> getHeaders() {
    return headers;
  }

  private final Map<String, List<FileItem>> headers;

  public HeaderMap() {
    headers = Collections.emptyMap();
  }

  public HeaderMap(
      Map<String, List<FileItem>> headers,
      int totalNetworkBytes,
      int totalResponseBodyBytes,
      long totalPageLoadTimeMs) {
    super(totalNetworkBytes, totalResponseBodyBytes, totalPageLoadTimeMs);
    this.headers = headers;
  }
}

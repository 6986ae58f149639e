/*
 * Returns raw bytes for a URL and parameters; the manager treats null or empty as no data.
 */
package com.lanvalio.update;

import java.util.Map;

public interface Fetcher {
  byte[] fetchData(String url, Map params);
}

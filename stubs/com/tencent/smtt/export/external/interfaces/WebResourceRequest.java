/* Stand-in for Tencent's X5 web engine (not served by any registry): only the members this app calls. */
package com.tencent.smtt.export.external.interfaces;

import android.net.Uri;

import java.util.Map;

/**
 * A resource request seen by {@code WebViewClient.shouldInterceptRequest}. It is an interface so a
 * test can build one with an anonymous class.
 */
public interface WebResourceRequest {
    Uri getUrl();

    /** True when the request loads the main frame rather than a sub-resource. */
    boolean isForMainFrame();

    /** The HTTP method, e.g. "GET". */
    String getMethod();

    /** The request headers; may be empty. */
    Map<String, String> getRequestHeaders();
}

/* Stand-in for Tencent's X5 web engine (not served by any registry): only the members this app calls. */
package com.tencent.smtt.export.external.interfaces;

import java.io.InputStream;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A response handed back to the web engine in place of a network load. It starts as "200 OK"
 * with no headers.
 */
public class WebResourceResponse {
    private String mimeType;
    private String encoding;
    private InputStream data;
    private int statusCode = 200;
    private String reasonPhrase = "OK";
    private Map<String, String> responseHeaders = Collections.emptyMap();

    public WebResourceResponse(String mimeType, String encoding, InputStream data) {
        this.mimeType = mimeType;
        this.encoding = encoding;
        this.data = data;
    }

    public String getMimeType() {
        return mimeType;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public String getEncoding() {
        return encoding;
    }

    public void setEncoding(String encoding) {
        this.encoding = encoding;
    }

    public InputStream getData() {
        return data;
    }

    public void setData(InputStream data) {
        this.data = data;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getReasonPhrase() {
        return reasonPhrase;
    }

    /**
     * Sets the status line.
     *
     * @throws IllegalArgumentException if the code is outside 100..599 or the phrase is null or blank
     */
    public void setStatusCodeAndReasonPhrase(int statusCode, String reasonPhrase) {
        if (statusCode < 100 || statusCode > 599) {
            throw new IllegalArgumentException("statusCode must be in 100..599, got " + statusCode);
        }
        if (reasonPhrase == null || reasonPhrase.isBlank()) {
            throw new IllegalArgumentException("reasonPhrase must not be null or blank");
        }
        this.statusCode = statusCode;
        this.reasonPhrase = reasonPhrase;
    }

    /** The response headers, as an unmodifiable map; empty until set. */
    public Map<String, String> getResponseHeaders() {
        return responseHeaders;
    }

    /** Keeps an unmodifiable copy of the headers, in their order; null clears them. */
    public void setResponseHeaders(Map<String, String> headers) {
        this.responseHeaders = headers == null
                ? Collections.emptyMap()
                : Collections.unmodifiableMap(new LinkedHashMap<>(headers));
    }
}

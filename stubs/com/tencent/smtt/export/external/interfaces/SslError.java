/* Stand-in for Tencent's X5 web engine (not served by any registry): only the members this app calls. */
package com.tencent.smtt.export.external.interfaces;

/**
 * An SSL error reported to {@code WebViewClient.onReceivedSslError}. The app only passes it
 * around; the two accessors let a test describe the error it hands in.
 */
public interface SslError {
    /** The most severe error of the certificate chain. */
    int getPrimaryError();

    /** The URL whose certificate failed. */
    String getUrl();
}

/* Stand-in for Tencent's X5 web engine (not served by any registry): only the members this app calls. */
package com.tencent.smtt.export.external.interfaces;

/** Decides how a load that hit an SSL error goes on. */
public interface SslErrorHandler {
    /** Continues the load despite the error. */
    void proceed();

    /** Stops the load. */
    void cancel();
}

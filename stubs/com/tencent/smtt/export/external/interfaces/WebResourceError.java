/* Stand-in for Tencent's X5 web engine (not served by any registry): only the members this app calls. */
package com.tencent.smtt.export.external.interfaces;

/** A failed resource load. */
public interface WebResourceError {
    int getErrorCode();

    CharSequence getDescription();
}

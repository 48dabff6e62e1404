/* Stand-in for Tencent's X5 web engine (not served by any registry): only the members this app calls. */
package com.tencent.smtt.export.external.interfaces;

/** The pending answer to a JavaScript alert or confirm dialog. */
public interface JsResult {
    /** Answers the dialog with "OK". */
    void confirm();

    /** Answers the dialog with "Cancel". */
    void cancel();
}

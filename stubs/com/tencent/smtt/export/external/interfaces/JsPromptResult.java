/* Stand-in for Tencent's X5 web engine (not served by any registry): only the members this app calls. */
package com.tencent.smtt.export.external.interfaces;

/** The pending answer to a JavaScript prompt dialog. */
public interface JsPromptResult extends JsResult {
    /** Answers the prompt with the given text. */
    void confirm(String result);
}

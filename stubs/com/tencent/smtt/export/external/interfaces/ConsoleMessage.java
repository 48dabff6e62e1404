/* Stand-in for Tencent's X5 web engine (not served by any registry): only the members this app calls. */
package com.tencent.smtt.export.external.interfaces;

/**
 * A message the page wrote to its JavaScript console. The app only passes it on; the accessors
 * let a test describe the message it hands in.
 */
public interface ConsoleMessage {
    String message();

    /** The script the message came from. */
    String sourceId();

    int lineNumber();
}

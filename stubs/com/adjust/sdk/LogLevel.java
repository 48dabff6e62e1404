/* Stand-in for the Adjust attribution SDK (not served by any registry here): only the members this app calls. */
package com.adjust.sdk;

/** How much the SDK logs, from everything (VERBOSE) to nothing (SUPPRESS). */
public enum LogLevel {
    VERBOSE,
    DEBUG,
    INFO,
    WARN,
    ERROR,
    ASSERT,
    SUPPRESS
}

/* Stand-in for the Adjust attribution SDK (not served by any registry here): only the members this app calls. */
package com.adjust.sdk;

/** Receives the Adjust device id; see {@link Adjust#getAdid}. */
@FunctionalInterface
public interface OnAdidReadListener {
    /** @param adid the id, or null if the SDK is not initialised */
    void onAdidRead(String adid);
}

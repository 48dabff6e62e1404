/* Stand-in for the Adjust attribution SDK (not served by any registry here): only the members this app calls. */
package com.adjust.sdk;

/** Receives the Google advertising id; see {@link Adjust#getGoogleAdId}. */
@FunctionalInterface
public interface OnGoogleAdIdReadListener {
    /** @param googleAdId the id, or null if the SDK is not initialised */
    void onGoogleAdIdRead(String googleAdId);
}

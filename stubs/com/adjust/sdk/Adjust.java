/* Stand-in for the Adjust attribution SDK (not served by any registry here): only the members this app calls. */
package com.adjust.sdk;

import android.content.Context;

import java.util.Objects;
import java.util.UUID;

/**
 * Entry points of the SDK. Everything stays in this process: nothing is sent anywhere.
 *
 * <p>The first {@link #initSdk} creates the ids (a 32-hex-digit adid and a UUID-form Google
 * advertising id), which then stay the same for the life of the process. Each call stores its
 * config, so the latest one is the current one. Readers called before initialisation get null.
 * Listeners run synchronously on the caller's thread.
 */
public final class Adjust {
    private static final Object LOCK = new Object();

    private static AdjustConfig config;
    private static String adid;
    private static String googleAdId;
    private static boolean resumed;

    private Adjust() {
    }

    /**
     * Stores the config and, on the first call, creates the ids.
     *
     * @throws NullPointerException if config is null
     */
    public static void initSdk(AdjustConfig config) {
        Objects.requireNonNull(config, "config");
        synchronized (LOCK) {
            Adjust.config = config;
            if (adid == null) {
                adid = UUID.randomUUID().toString().replace("-", "");
                googleAdId = UUID.randomUUID().toString();
            }
        }
    }

    /** The config of the latest {@link #initSdk}, or null before the first. */
    public static AdjustConfig getConfig() {
        synchronized (LOCK) {
            return config;
        }
    }

    /** Marks the app as in the foreground. */
    public static void onResume() {
        synchronized (LOCK) {
            resumed = true;
        }
    }

    /** Marks the app as in the background. */
    public static void onPause() {
        synchronized (LOCK) {
            resumed = false;
        }
    }

    /** True after {@link #onResume} until the next {@link #onPause}; false at start. */
    public static boolean isResumed() {
        synchronized (LOCK) {
            return resumed;
        }
    }

    /** Passes the Google advertising id (null before initialisation) to the listener, if any. */
    public static void getGoogleAdId(Context context, OnGoogleAdIdReadListener listener) {
        String id;
        synchronized (LOCK) {
            id = googleAdId;
        }
        if (listener != null) {
            listener.onGoogleAdIdRead(id);
        }
    }

    /** Passes the adid (null before initialisation) to the listener, if any. */
    public static void getAdid(OnAdidReadListener listener) {
        String id;
        synchronized (LOCK) {
            id = adid;
        }
        if (listener != null) {
            listener.onAdidRead(id);
        }
    }
}

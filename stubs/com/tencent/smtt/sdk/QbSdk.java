/* Stand-in for Tencent's X5 web engine (not served by any registry): only the members this app calls. */
package com.tencent.smtt.sdk;

import android.content.Context;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Set-up entry points of the X5 engine. There is no X5 core here: initialisation only notes that
 * it ran and reports that the system web view is used.
 */
public final class QbSdk {
    private static volatile boolean downloadWithoutWifi;
    private static volatile Map<String, Object> tbsSettings = Collections.emptyMap();
    private static volatile boolean x5EnvironmentInitialized;

    private QbSdk() {
    }

    /** Receives the outcome of {@link #initX5Environment}. */
    public interface PreInitCallback {
        void onCoreInitFinished();

        /** @param isX5Core true if the X5 core is used, false if the system web view is */
        void onViewInitFinished(boolean isX5Core);
    }

    public static void setDownloadWithoutWifi(boolean allowed) {
        downloadWithoutWifi = allowed;
    }

    /** The value last given to {@link #setDownloadWithoutWifi}; false until then. */
    public static boolean isDownloadWithoutWifi() {
        return downloadWithoutWifi;
    }

    /** Keeps a copy of the settings, replacing any given before; null clears them. */
    public static void initTbsSettings(Map<String, Object> settings) {
        tbsSettings = settings == null
                ? Collections.emptyMap()
                : Collections.unmodifiableMap(new LinkedHashMap<>(settings));
    }

    /** An unmodifiable copy of the settings last given to {@link #initTbsSettings}; empty until then. */
    public static Map<String, Object> getTbsSettings() {
        return tbsSettings;
    }

    /**
     * Notes that initialisation ran, then calls back on the caller's thread:
     * {@code onCoreInitFinished()} and then {@code onViewInitFinished(false)}. A null callback is
     * allowed.
     */
    public static void initX5Environment(Context context, PreInitCallback callback) {
        x5EnvironmentInitialized = true;
        if (callback != null) {
            callback.onCoreInitFinished();
            callback.onViewInitFinished(false);
        }
    }

    /** Whether {@link #initX5Environment} has been called in this process. */
    public static boolean isX5EnvironmentInitialized() {
        return x5EnvironmentInitialized;
    }
}

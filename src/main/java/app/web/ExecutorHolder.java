package app.web;

import app.update.PrefsInitializer;

import io.ingame.app.MainApplication;

/**
 * Holds values that are created lazily on first use.
 */
public abstract class ExecutorHolder {
    public static MainApplication application;
    public static final kotlin.Lazy httpClient;
    public static final kotlin.Lazy bridgePrefs;

    static {
        httpClient = kotlin.LazyKt.lazy(new PrefsInitializer(1));
        bridgePrefs = kotlin.LazyKt.lazy(new PrefsInitializer(2));
    }
}

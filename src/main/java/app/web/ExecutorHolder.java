package app.web;

import app.update.PrefsInitializer;

import io.ingame.app.MainApplication;

/**
 * Holds values that are created lazily on first use.
 */
public abstract class ExecutorHolder {
    public static MainApplication application;
    public static final kotlin.Lazy dispatcherA;
    public static final kotlin.Lazy dispatcherB;

    static {
        PrefsInitializer initializerA = new PrefsInitializer(1);
        dispatcherA = kotlin.LazyKt.lazy(initializerA);
        PrefsInitializer initializerB = new PrefsInitializer(2);
        dispatcherB = kotlin.LazyKt.lazy(initializerB);
    }
}

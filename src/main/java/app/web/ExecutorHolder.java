package app.web;

import app.update.PrefsInitializer;

import io.ingame.app.MainApplication;

/**
 * Holds values that are created lazily on first use.
 */
public abstract class ExecutorHolder {
    public static MainApplication application;
    public static final X0.g_2 dispatcherA;
    public static final X0.g_2 dispatcherB;

    static {
        PrefsInitializer initializerA = new PrefsInitializer(1);
        dispatcherA = new X0.g_2(initializerA);
        PrefsInitializer initializerB = new PrefsInitializer(2);
        dispatcherB = new X0.g_2(initializerB);
    }
}

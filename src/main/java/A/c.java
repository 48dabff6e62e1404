package A;

/**
 * Base of the per-API window insets controllers that SplashActivity picks (H.D0, B0_2, A0_2,
 * z0_2), and the holder of the app-wide "Adjust initialized" flag.
 */
public abstract class c {
    /**
     * Set by MainApplication only once Adjust.initSdk has returned; the bridge reads it.
     */
    public static boolean o;

    /**
     * Light status bars: dark status bar icons when true.
     */
    public abstract void s0(boolean light);

    /**
     * Light navigation bars: dark navigation bar icons when true.
     */
    public abstract void r0(boolean light);
}

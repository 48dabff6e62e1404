package startup;

/**
 * Adjust app token and environment as built into the APK (its zip comment); empty by default.
 */
public final class AdjustSettings {
    /**
     * Set by MainApplication only once Adjust.initSdk has returned; the bridge reads it.
     */
    public static boolean initialized;

    public final String appToken;
    public final String environment;

    public AdjustSettings(String appToken, String environment) {
        this.appToken = appToken;
        this.environment = environment;
    }

    public AdjustSettings() {
        this("", "");
    }
}

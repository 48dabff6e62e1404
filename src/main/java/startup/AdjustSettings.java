package startup;

/**
 * Adjust app token and environment as built into the APK (its zip comment); empty by default.
 */
public final class AdjustSettings {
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

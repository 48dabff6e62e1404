/* Stand-in for the Adjust attribution SDK (not served by any registry here): only the members this app calls. */
package com.adjust.sdk;

import android.content.Context;

/** Settings handed to {@link Adjust#initSdk}. The log level starts at {@link LogLevel#INFO}. */
public class AdjustConfig {
    public static final String ENVIRONMENT_SANDBOX = "sandbox";
    public static final String ENVIRONMENT_PRODUCTION = "production";

    private final String appToken;
    private final String environment;
    private LogLevel logLevel = LogLevel.INFO;

    /** The context is not kept: nothing here needs it. */
    public AdjustConfig(Context context, String appToken, String environment) {
        this.appToken = appToken;
        this.environment = environment;
    }

    public String getAppToken() {
        return appToken;
    }

    public String getEnvironment() {
        return environment;
    }

    public LogLevel getLogLevel() {
        return logLevel;
    }

    public void setLogLevel(LogLevel logLevel) {
        this.logLevel = logLevel;
    }
}

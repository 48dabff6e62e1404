package app.update;

import android.content.Context;

import app.web.ExecutorHolder;

import java.util.concurrent.TimeUnit;

import kotlin.jvm.functions.Function0;

import okhttp3.OkHttpClient;

/**
 * Creates the values that ExecutorHolder keeps lazily: kind 1 the OkHttp client that fetches
 * intercepted sub-resources, any other kind the bridge's shared preferences.
 */
public final class PrefsInitializer implements Function0 {
    public final int kind;

    public PrefsInitializer(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 1:
                return new OkHttpClient.Builder()
                        .connectTimeout(15, TimeUnit.SECONDS)
                        .readTimeout(30, TimeUnit.SECONDS)
                        .build();
            default:
                return ExecutorHolder.application.getSharedPreferences("NativeBridgePrefs", Context.MODE_PRIVATE);
        }
    }
}

package lambda;

import android.app.Activity;

import io.ingame.app.R$id;

import kotlin.jvm.functions.Function0;

/**
 * Lazy view look-ups of the app's activities: kind 0 is the main screen's web view container,
 * kind 1 the splash image.
 */
public final class ActivityLambda implements Function0 {
    public final int kind;
    public final Activity activity;

    public ActivityLambda(int kind, Activity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return this.activity.findViewById(R$id.webViewContent);
            default:
                return this.activity.findViewById(R$id.ivSplash);
        }
    }
}

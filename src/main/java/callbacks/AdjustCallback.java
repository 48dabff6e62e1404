/*
 * Lifecycle hooks that report resume and pause to Adjust and record the current activity in
 * UpdateUtils, both as a strong field and as a weak reference; JsBridge.getCurrentActivity reads
 * them back.
 */
package callbacks;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import app.hotupdate.UpdateUtils;

import com.adjust.sdk.Adjust;

import java.lang.ref.WeakReference;

/**
 * The app's activity lifecycle callbacks: tell Adjust when the app is resumed and paused, and keep
 * track of the current activity for the bridge and the permission requests.
 */
public final class AdjustCallback implements Application.ActivityLifecycleCallbacks {
    @Override
    public final void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        setCurrent(activity);
    }

    @Override
    public final void onActivityStarted(Activity activity) {
    }

    @Override
    public final void onActivityResumed(Activity activity) {
        // Set again on resume, so returning to an older activity makes it current once more.
        setCurrent(activity);
        Adjust.onResume();
    }

    @Override
    public final void onActivityPaused(Activity activity) {
        Adjust.onPause();
    }

    @Override
    public final void onActivityStopped(Activity activity) {
    }

    @Override
    public final void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public final void onActivityDestroyed(Activity activity) {
        // Only the current activity clears the fields: if B resumed after A, a later destroy of A
        // leaves B recorded.
        if (UpdateUtils.currentActivity == activity) {
            UpdateUtils.currentActivity = null;
            UpdateUtils.activityRef = null;
        }
    }

    private static void setCurrent(Activity activity) {
        UpdateUtils.currentActivity = activity;
        UpdateUtils.activityRef = new WeakReference(activity);
    }
}

package app.main;

import android.app.Activity;

/**
 * Listener of the main screen's web view; gives its clients the activity that shows it.
 */
public final class MainPageListener {
    public final Activity activity;

    public MainPageListener(Activity activity) {
        this.activity = activity;
    }
}

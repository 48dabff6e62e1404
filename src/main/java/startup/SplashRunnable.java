package startup;

import android.app.Activity;
import android.content.Intent;

import app.update.ProcessRestartRunnable;

import io.ingame.app.MainActivity;

/**
 * The splash screen's timers: flag 1 adds a pooled web view, flag 0 opens the main screen and
 * closes the splash.
 */
public final class SplashRunnable implements Runnable {
    public final Activity activity;
    public final int flag;

    public SplashRunnable(Activity activity, int flag) {
        this.activity = activity;
        this.flag = flag;
    }

    @Override
    public final void run() {
        switch (this.flag) {
            case 0:
                this.activity.startActivity(new Intent(this.activity, MainActivity.class));
                this.activity.finish();
                return;
            default:
                new ProcessRestartRunnable(1).run();
                return;
        }
    }
}

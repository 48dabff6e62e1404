/*
 * Shows the splash layout with a white status bar, and a white navigation bar from API 26, both
 * with dark icons. It then schedules two SplashRunnable tasks on the main thread, at 500 ms and
 * 3000 ms. The splash image is looked up lazily, and a failure to set it only prints the stack
 * trace. onDestroy cancels every pending task, so neither runnable runs after the activity is
 * gone.
 */
package io.ingame.app;

import lambda.ActivityLambda;

import startup.SplashRunnable;

import kotlin.Lazy;
import kotlin.LazyKt;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsControllerCompat;

public final class SplashActivity extends AppCompatActivity {
    public static final int DEFAULT_FLAG = 0;
    /**
     * Resolved on first getValue, and its value is cast to ImageView, so it must produce one.
     */
    public final Lazy splashImageHolder = LazyKt.lazy(new ActivityLambda(1, this));
    /**
     * Bound to the main looper, so the posted runnables run on the UI thread.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActionBar actionBar = getSupportActionBar();
        // hide the action bar
        if (actionBar != null && actionBar.isShowing()) {
            actionBar.hide();
        }
        // With true, content is laid out inside the system bars rather than behind them.
        WindowCompat.setDecorFitsSystemWindows(getWindow(), true);
        getWindow().setStatusBarColor(Color.WHITE);
        Window window = getWindow();
        View insetAnchor = getWindow().getDecorView();
        WindowInsetsControllerCompat insetsController = new WindowInsetsControllerCompat(window, insetAnchor);
        // Light-appearance bars get dark icons, which keeps them readable on the white background.
        insetsController.setAppearanceLightStatusBars(true);
        // The navigation bar color and its light appearance are applied only on API 26 and above.
        if (Build.VERSION.SDK_INT >= 26) {
            getWindow().setNavigationBarColor(Color.WHITE);
            insetsController.setAppearanceLightNavigationBars(true);
        }
        setContentView(R$layout.activity_splash);
        // This runs after setContentView, because the lazy lookup needs the layout to be inflated
        // first.
        try {
            ((ImageView) this.splashImageHolder.getValue()).setImageResource(R$mipmap.splash);
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        // Both delays count from onCreate, so the runnable with argument 1 runs about 2.5 seconds
        // before the one with argument 0.
        mainHandler.postDelayed(new SplashRunnable(this, 1), 500L);
        mainHandler.postDelayed(new SplashRunnable(this, 0), 3000L);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // A null token removes every callback and message on this handler, including both splash
        // runnables if they are still pending.
        mainHandler.removeCallbacksAndMessages(null);
    }

}

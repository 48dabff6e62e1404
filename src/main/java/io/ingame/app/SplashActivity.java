package io.ingame.app;

import A.c;

import lambda.ActivityLambda;

import H.A0_2;
import H.B0_2;
import H.D0;
import H.z0_2;

import N0.f_2;

import startup.SplashRunnable;

import X0.g_2;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import d.K_2;
import d.i_2;

/**
 * Splash screen that schedules two delayed runnables on the main looper.
 */
public final class SplashActivity extends i_2 {
    public static final int DEFAULT_FLAG = 0;
    public final g_2 splashImageHolder = new g_2(new ActivityLambda(1, this));
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        K_2 actionBar = l();
        // hide the action bar
        if (actionBar != null && !actionBar.J) {
            actionBar.J = true;
            actionBar.R(false);
        }
        c.t0(getWindow(), true);
        // -1 is opaque white.
        getWindow().setStatusBarColor(-1);
        Window window = getWindow();
        View insetAnchor = getWindow().getDecorView();
        f_2 decorViewHolder = new f_2(insetAnchor);
        c insetsController;
        // The controller type depends on the API level: 30+, 26–29, 23–25, or older.
        if (Build.VERSION.SDK_INT >= 30) {
            D0 controller30 = new D0(window.getInsetsController(), decorViewHolder);
            insetsController = controller30;
            controller30.u = window;
        } else if (Build.VERSION.SDK_INT >= 26) {
            insetsController = new B0_2(window, decorViewHolder);
        } else if (Build.VERSION.SDK_INT >= 23) {
            insetsController = new A0_2(window, decorViewHolder);
        } else {
            insetsController = new z0_2(window, decorViewHolder);
        }
        insetsController.s0(true);
        // The navigation bar color and r0 are applied only on API 26 and above.
        if (Build.VERSION.SDK_INT >= 26) {
            getWindow().setNavigationBarColor(-1);
            insetsController.r0(true);
        }
        setContentView(R$layout.activity_splash);
        try {
            ((ImageView) this.splashImageHolder.a()).setImageResource(R$mipmap.splash);
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        // These fire 500 ms and 3000 ms after creation, with flags 1 and 0.
        mainHandler.postDelayed(new SplashRunnable(this, 1), 500L);
        mainHandler.postDelayed(new SplashRunnable(this, 0), 3000L);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Removing every pending callback stops the runnables from firing after the activity is
        // gone.
        mainHandler.removeCallbacksAndMessages(null);
    }

}

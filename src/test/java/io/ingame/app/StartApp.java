package io.ingame.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import app.update.JsBridge;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

/**
 * The README's start command: the host's part of starting the app as Android does. Starts the
 * manifest's launcher activity, lets the splash run its timers, then starts what it opened and
 * prints what the main screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    @SuppressWarnings("unchecked")
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        Activity splash = Robolectric.buildActivity(launcher, launch).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent next = shadowOf(splash).getNextStartedActivity();
        Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
        MainActivity main = (MainActivity) Robolectric.buildActivity(screen, next).setup().get();
        ShadowWebView webView = shadowOf(main.webView);
        System.out.println("activity: " + main.getClass().getName());
        System.out.println("url: " + webView.getLastLoadedUrl());
        System.out.println("bridge: " + (webView.getJavascriptInterface(JsBridge.JS_NAME) != null ? JsBridge.JS_NAME : "none"));
    }
}

package io.ingame.app;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.webkit.ValueCallback;

import app.web.ContentWebView;
import app.web.WebViewPool;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * What the tests share: waiting on the main looper, zips, and a web view that keeps every script.
 */
public final class TestSupport {
    private TestSupport() {
    }

    public static MainApplication app() {
        return (MainApplication) RuntimeEnvironment.getApplication();
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    public static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("condition not reached");
    }

    /** Writes a zip with the given entries (name to content) and zip comment. */
    public static File zip(File file, Map<String, String> entries, String comment) throws Exception {
        file.getParentFile().mkdirs();
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(file))) {
            for (Map.Entry<String, String> entry : entries.entrySet()) {
                out.putNextEntry(new ZipEntry(entry.getKey()));
                out.write(entry.getValue().getBytes("UTF-8"));
                out.closeEntry();
            }
            if (comment != null) {
                out.setComment(comment);
            }
        }
        return file;
    }

    /** Points the app at an APK of its own whose zip comment is the given text. */
    public static void useApk(String comment) throws Exception {
        File apk = zip(new File(app().getCacheDir(), "base.apk"), Map.of("classes.dex", "x"), comment);
        app().getApplicationInfo().sourceDir = apk.getPath();
    }

    /** Runs what start-up queued for the main thread's idle time. */
    public static void drainIdle() {
        new android.os.Handler(Looper.getMainLooper()).post(() -> { });
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts the main screen on a pooled view that records the scripts it evaluates. */
    public static MainActivity startMain(List<String> scripts) {
        // FileProvider keeps the roots of the first app it served, and each test has other dirs.
        try {
            java.lang.reflect.Field cache = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
            cache.setAccessible(true);
            ((Map<?, ?>) cache.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        WebViewPool.pool.clear();
        WebViewPool.pool.push(new RecordingWebView(app(), scripts));
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Waits until a script that starts with the prefix was evaluated and returns it. */
    public static String script(List<String> scripts, String prefix) {
        waitUntil(() -> find(scripts, prefix) != null);
        return find(scripts, prefix);
    }

    private static String find(List<String> scripts, String prefix) {
        synchronized (scripts) {
            for (String s : new ArrayList<>(scripts)) {
                if (s.startsWith(prefix)) {
                    return s;
                }
            }
        }
        return null;
    }

    public static final class RecordingWebView extends ContentWebView {
        private final List<String> scripts;

        public RecordingWebView(Context context, List<String> scripts) {
            super(new android.content.MutableContextWrapper(context));
            this.scripts = scripts;
        }

        @Override
        public void evaluateJavascript(String script, ValueCallback<String> callback) {
            synchronized (scripts) {
                scripts.add(script);
            }
            super.evaluateJavascript(script, callback);
        }
    }
}

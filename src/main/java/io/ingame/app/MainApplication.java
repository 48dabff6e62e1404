/*
 * Sets up process-wide state at startup, in a fixed order: it hands the Application to static
 * holders, settles which hot-update web content is active, starts the X5 web engine and the web
 * view pool, and then starts the Adjust SDK. On first launch, or when the APK version changes,
 * both the current and ready markers go back to the bundled assets, and staged and downloaded
 * versions are cleared. Otherwise current is brought back to ready. The Adjust token and
 * environment are taken from saved preferences first, then from JSON in the APK zip comment, then
 * from an empty fallback. The chosen pair is saved so later launches reuse it.
 */
package io.ingame.app;

import callbacks.AdjustCallback;

import startup.AdjustSettings;

import app.web.NoopPreInitCallback;
import app.web.WebViewPool;
import app.web.WebViewPreloader;
import app.web.ExecutorHolder;

import app.hotupdate.UpdateUtils;

import io.ingame.app.update.HotUpdateManager;

import android.app.Application;
import android.content.SharedPreferences;
import android.os.Looper;
import android.util.Log;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.LogLevel;
import com.tencent.smtt.sdk.QbSdk;

import kotlin.io.FilesKt;
import kotlin.text.Charsets;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.zip.ZipFile;

import org.json.JSONObject;

import kotlin.text.StringsKt;

public final class MainApplication extends Application {
    @Override
    public final void onCreate() {
        super.onCreate();
        // Set before anything else so later code that reads UpdateUtils.application finds it
        // filled in.
        UpdateUtils.application = this;
        // Registered here, before any activity is created, so the callback sees every activity's
        // lifecycle.
        registerActivityLifecycleCallbacks(new AdjustCallback());

        Log.d("HotUpdateManager", "Initializing HotUpdateManager");
        // mkdirs does nothing when the directory already exists, so this is safe on every launch
        // and makes sure the folders exist before the marker files are checked or written.
        HotUpdateManager.getWwwDir().mkdirs();
        HotUpdateManager.getStagingDir().mkdirs();
        // A missing current marker is treated as first launch.
        if (!HotUpdateManager.getCurrentFile().exists()) {
            FilesKt.writeText(HotUpdateManager.getCurrentFile(), "assets", Charsets.UTF_8);
            FilesKt.writeText(HotUpdateManager.getReadyFile(), "assets", Charsets.UTF_8);
            // Records the installed APK version for the comparison below, which reads
            // apk_version.txt in the www directory.
            HotUpdateManager.saveApkVersion();
            Log.d("HotUpdateManager", "First launch, using assets/www");
        } else {
            // A failed check counts as "not upgraded" and falls through to the rollback check.
            boolean apkUpgraded = false;
            try {
                long currentApkVersion = HotUpdateManager.getAppVersionCode();
                // The saved version stays 0 when the file is missing or does not parse. Example: a
                // file holding " 42\n" trims to 42, so with a current version of 43, apkUpgraded
                // becomes true.
                long savedApkVersion = 0L;
                if (new File(HotUpdateManager.getWwwDir(), "apk_version.txt").exists()) {
                    Long parsed = StringsKt.toLongOrNull(StringsKt.trim(FilesKt.readText(new File(HotUpdateManager.getWwwDir(), "apk_version.txt"), Charsets.UTF_8)).toString());
                    if (parsed != null) {
                        savedApkVersion = parsed;
                    }
                }
                Log.d("HotUpdateManager", "APK version check: saved=" + savedApkVersion + ", current=" + currentApkVersion);
                apkUpgraded = currentApkVersion != savedApkVersion;
            } catch (Exception e) {
                Log.w("HotUpdateManager", "Failed to check APK version: " + e.getMessage());
            }
            if (apkUpgraded) {
                Log.d("HotUpdateManager", "APK upgraded, resetting to assets/www");
                // The reset points both markers at assets, empties and recreates staging, and
                // deletes the versions directory and the cache zip. saveApkVersion runs last, so
                // if an earlier step throws, it is not called.
                try {
                    FilesKt.writeText(HotUpdateManager.getCurrentFile(), "assets", Charsets.UTF_8);
                    FilesKt.writeText(HotUpdateManager.getReadyFile(), "assets", Charsets.UTF_8);
                    if (HotUpdateManager.getStagingDir().exists()) {
                        FilesKt.deleteRecursively(HotUpdateManager.getStagingDir());
                        HotUpdateManager.getStagingDir().mkdirs();
                    }
                    FilesKt.deleteRecursively(HotUpdateManager.getVersionsDir());
                    HotUpdateManager.getCacheZipFile().delete();
                    HotUpdateManager.saveApkVersion();
                    Log.d("HotUpdateManager", "Reset for APK upgrade completed");
                } catch (Exception e) {
                    Log.e("HotUpdateManager", "Reset for APK upgrade failed", e);
                }
            } else {
                String currentVersion = HotUpdateManager.getCurrentVersion();
                String readyVersion = HotUpdateManager.getReadyVersion();
                Log.d("HotUpdateManager", "Checking rollback: current=" + currentVersion + ", ready=" + readyVersion);
                // Unless the current and ready versions are equal, current is rewritten to ready.
                if (!kotlin.jvm.internal.Intrinsics.areEqual(currentVersion, readyVersion)) {
                    Log.w("HotUpdateManager", "Version mismatch detected, rolling back to " + readyVersion);
                    FilesKt.writeText(HotUpdateManager.getCurrentFile(), readyVersion, Charsets.UTF_8);
                }
            }
        }

        // These options are set before initX5Environment so that the initialization picks them up.
        QbSdk.setDownloadWithoutWifi(true);
        Map<String, Object> settings = new LinkedHashMap<>();
        settings.put("use_private_classloader", true);
        settings.put("use_speedy_classloader", true);
        settings.put("use_dexloader_service", true);
        QbSdk.initTbsSettings(settings);
        QbSdk.initX5Environment(this, new NoopPreInitCallback());
        // The pool needs the Application before the preloader can run.
        WebViewPool.application = this;
        int targetTotal = 4;
        int loaded = WebViewPool.pool.size();
        // The idle handler runs only once the calling main thread's queue is idle, and it is added
        // only while the pool holds fewer than four views.
        if (loaded < targetTotal) {
            Looper.myQueue().addIdleHandler(new WebViewPreloader());
        }
        ExecutorHolder.application = this;
        // These preferences hold the Adjust token and environment resolved on an earlier launch.
        SharedPreferences prefs = getSharedPreferences("NativeBridgePrefs", MODE_PRIVATE);

        // Build-time Adjust defaults are read from the JSON stored in the APK's zip comment.
        AdjustSettings defaults;
        try {
            String comment;
            // sourceDir is the path to the installed APK. try-with-resources closes the zip even
            // when reading the comment fails.
            try (ZipFile apkZip = new ZipFile(getApplicationInfo().sourceDir)) {
                comment = apkZip.getComment();
            }
            if (comment != null && comment.length() != 0) {
                // A comment that is not valid JSON throws here and falls to the catch, which uses
                // the defaults. Missing keys read as "" and are then trimmed.
                JSONObject json = new JSONObject(comment);
                String token = StringsKt.trim(json.optString("adjust_app_token", "")).toString();
                String environment = StringsKt.trim(json.optString("adjust_environment", "")).toString();
                defaults = new AdjustSettings(token, environment);
            } else {
                defaults = new AdjustSettings();
            }
        } catch (Exception e) {
            Log.w("AdjustManager", "read apk comment failed: " + e.getMessage());
            defaults = new AdjustSettings();
        }

        // A saved token wins over the APK comment. Because the chosen token is written back below,
        // a different token in a later APK's comment is ignored once one has been saved.
        String persistedToken = prefs.getString("adjust_effective_app_token", null);
        String resolvedToken;
        if (persistedToken == null) {
            resolvedToken = defaults.appToken;
            if (StringsKt.isBlank(resolvedToken)) {
                // falls back to the build config token, which is empty
                resolvedToken = StringsKt.trim("").toString();
            }
        } else {
            resolvedToken = persistedToken;
        }
        // Adjust is skipped when the token is null or blank.
        if (resolvedToken != null && !StringsKt.isBlank(resolvedToken)) {
            // The environment follows the same order, prefs then the APK comment, and falls back
            // to sandbox when blank.
            String env = prefs.getString("adjust_effective_environment", null);
            if (env == null) {
                env = defaults.environment;
                if (StringsKt.isBlank(env)) {
                    env = "sandbox";
                }
            }
            // Only a case-insensitive "sandbox" stays sandbox. For example, "Sandbox" becomes
            // sandbox, while "staging" or "prod" becomes production.
            String resolvedEnv = env.equalsIgnoreCase("sandbox") ? "sandbox" : "production";
            StringBuilder sb = new StringBuilder();
            sb.append("Adjust init: token source=");
            // This label shows which source supplied the token, in the same order the token was
            // chosen.
            sb.append(persistedToken != null ? "persisted_prefs" : !StringsKt.isBlank(defaults.appToken) ? "apk_zip_comment(agent_injected)" : "build_config");
            sb.append(", env=");
            sb.append(resolvedEnv);
            Log.i("AdjustManager", sb.toString());

            // apply writes in the background. The values are saved before the init attempt, so
            // they are kept even if init throws.
            prefs.edit()
                    .putString("adjust_effective_app_token", resolvedToken)
                    .putString("adjust_effective_environment", resolvedEnv)
                    .apply();
            try {
                boolean isProduction = resolvedEnv.equals("production");
                String adjustEnv = isProduction ? "production" : "sandbox";
                AdjustConfig adjustConfig = new AdjustConfig(this, resolvedToken, adjustEnv);
                // Production logs at WARN and sandbox logs at VERBOSE.
                adjustConfig.setLogLevel(isProduction ? LogLevel.WARN : LogLevel.VERBOSE);
                Adjust.initSdk(adjustConfig);
                // The flag is set only if initSdk returns without throwing.
                AdjustSettings.initialized = true;
                Log.i("AdjustManager", "Adjust SDK initialized (env=" + resolvedEnv + ")");
            } catch (Exception e) {
                Log.w("AdjustManager", "Adjust init failed: " + e.getMessage());
            }
        } else {
            Log.i("AdjustManager", "no Adjust app token resolved, skip Adjust init");
        }
    }

}

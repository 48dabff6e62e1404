/*
 * Robolectric tests of the bridge's APK update dialog, its direct APK download-and-install, and
 * its gallery image saving, each run against a MockWebServer on the loopback address. Each test
 * calls the JsBridge the way the page would. It then checks the scripts sent back to the page, the
 * shown dialogs, the started activities and the content resolver's inserts. A response must be
 * enqueued before the call that makes the request, and each enqueued response answers one request
 * in order.
 */
package app.update;

import static io.ingame.app.TestSupport.app;
import static io.ingame.app.TestSupport.script;
import static io.ingame.app.TestSupport.startMain;
import static io.ingame.app.TestSupport.waitUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import common.UpdateDialog;

import io.ingame.app.MainActivity;
import io.ingame.app.R$id;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okio.Buffer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The page's APK update dialog, direct APK install and image saving, against a local server.
 */
@RunWith(RobolectricTestRunner.class)
public class BridgeDownloadTest {
    /**
     * Holds the scripts recorded by startMain for the page. It is synchronized because downloads
     * finish in the background while the test thread reads it.
     */
    private final List<String> scripts = Collections.synchronizedList(new ArrayList<>());
    private final MockWebServer server = new MockWebServer();
    /**
     * Apart from byte 7, which setUp sets to 7, every byte is zero, so the file comparison in the
     * first test also checks content, not just length.
     */
    private final byte[] apk = new byte[50_000];
    private MainActivity main;
    private JsBridge bridge;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port, and server.url builds each address from
        // whatever port was picked.
        server.start(java.net.InetAddress.getByName("127.0.0.1"), 0);
        main = startMain(scripts);
        // The bridge is the object the web view exposes to JavaScript under JS_NAME.
        bridge = (JsBridge) shadowOf(main.webView).getJavascriptInterface(JsBridge.JS_NAME);
        apk[7] = 7;
    }

    @After
    public void tearDown() throws Exception {
        // pendingApk is static, so it would carry over into later tests if it were not cleared
        // here.
        UpdateDialog.pendingApk = null;
        server.shutdown();
    }

    @Test
    public void updateDialogDownloadsWithProgressAndInstalls() throws Exception {
        server.enqueue(new MockResponse().setBody(new Buffer().write(apk)));
        // With the permission granted, a finished download goes straight to the install intent
        // instead of the unknown-sources settings screen.
        shadowOf(app().getPackageManager()).setCanRequestPackageInstalls(true);
        // versionLabel "v{version}" with version 2.0.0 gives "v2.0.0". The title, labels and
        // button texts asserted below come from defaults, because showDialog's JSON does not set
        // them.
        Dialog dialog = showDialog(",\"forceUpdate\": false, \"versionLabel\": \"v{version}\"");
        assertEquals("New Version Available", text(dialog, R$id.tv_title));
        assertEquals("v2.0.0", text(dialog, R$id.tv_version));
        assertEquals("What's New:", text(dialog, R$id.tv_content_label));
        assertEquals("Fixes", text(dialog, R$id.tv_content));
        assertEquals("Later", text(dialog, R$id.btn_cancel));
        assertEquals("Update Now", text(dialog, R$id.btn_update));

        Button update = dialog.findViewById(R$id.btn_update);
        // Clicking disables both buttons and shows the progress bar until the download ends.
        update.performClick();
        assertFalse(update.isEnabled());
        assertFalse(dialog.findViewById(R$id.btn_cancel).isEnabled());
        assertEquals("Downloading...", text(dialog, R$id.btn_update));
        assertEquals(View.VISIBLE, dialog.findViewById(R$id.progress_bar).getVisibility());
        // The download runs asynchronously, so the test waits until the install activity has been
        // started.
        waitUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent install = shadowOf(main).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The APK is served through the app's file provider from cache/update.apk, and that file
        // must hold exactly the served bytes.
        assertEquals("content://io.ingame.app.fileprovider/cache/update.apk", install.getData().toString());
        assertEquals(100, ((ProgressBar) dialog.findViewById(R$id.progress_bar)).getProgress());
        assertEquals("Download complete, installing...", text(dialog, R$id.tv_progress));
        assertArrayEquals(apk, Files.readAllBytes(new File(app().getCacheDir(), "update.apk").toPath()));
    }

    @Test
    public void cancelCallsLaterAndAForcedUpdateOffersNoCancel() {
        // Cancel closes the dialog and calls the page's onLater function with no arguments.
        Dialog dialog = showDialog(",\"forceUpdate\": false");
        dialog.findViewById(R$id.btn_cancel).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("onLater()", scripts.get(scripts.size() - 1));
        // showDialog("") sends no forceUpdate key, and the test expects the dialog to treat that
        // as a forced update.
        assertEquals(View.GONE, showDialog("").findViewById(R$id.btn_cancel).getVisibility());
        // This JSON has no closing brace; the dialog count stays at 2, so malformed input shows no
        // dialog.
        bridge.showUpdateDialog("{\"version\": \"2.0.0\"", "onLater");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void failedDownloadOffersRetryAndAMissingPermissionKeepsTheApk() {
        // A 500 response fails the download. The update button becomes a re-enabled Retry button,
        // and the progress bar is hidden again.
        server.enqueue(new MockResponse().setResponseCode(500));
        Dialog dialog = showDialog("");
        Button update = dialog.findViewById(R$id.btn_update);
        update.performClick();
        waitUntil(update::isEnabled);
        assertEquals("Retry", text(dialog, R$id.btn_update));
        assertEquals("Download failed: Download failed", text(dialog, R$id.tv_progress));
        assertEquals(View.GONE, dialog.findViewById(R$id.progress_bar).getVisibility());

        server.enqueue(new MockResponse().setBody(new Buffer().write(apk)));
        // Without the permission the downloaded APK is kept in pendingApk, and the user is sent to
        // the unknown-sources settings screen for this package.
        shadowOf(app().getPackageManager()).setCanRequestPackageInstalls(false);
        update.performClick();
        waitUntil(() -> UpdateDialog.pendingApk != null);
        Intent settings = shadowOf(main).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, settings.getAction());
        assertEquals("package:io.ingame.app", settings.getData().toString());
        assertEquals("Please allow installing unknown apps", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void directApkInstallReportsProgressThenSuccess() throws Exception {
        server.enqueue(new MockResponse().setBody(new Buffer().write(apk)));
        // The progress and completion callbacks are passed as names of page functions; script
        // picks the call made to onDone from the recorded scripts.
        bridge.downloadAndInstallApk(server.url("/app.apk").toString(), "onProgress", "onDone");
        assertEquals("onDone({success: true})", script(scripts, "onDone("));
        assertTrue(scripts.contains("onProgress({progress: 100})"));
        Intent install = shadowOf(main).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
    }

    @Test
    public void directApkInstallReportsAFailedDownload() {
        // A 404 reports success false with the error "Download failed" and starts no install
        // activity.
        server.enqueue(new MockResponse().setResponseCode(404));
        bridge.downloadAndInstallApk(server.url("/app.apk").toString(), "onProgress", "onDone");
        assertEquals("onDone({success: false, error: \"Download failed\"})", script(scripts, "onDone("));
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void imagesAreSavedToTheGalleryFromBase64AndUrls() throws Exception {
        // A real 4x4 PNG is encoded as a data URL, so that decoding and saving both succeed.
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        bridge.saveImage("data:image/png;base64," + Base64.encodeToString(png.toByteArray(), Base64.NO_WRAP), "onSaved");
        assertEquals("onSaved({success: true, error: null})", script(scripts, "onSaved("));
        // The first MediaStore insert must carry a .png display name and the Pictures relative
        // path.
        ContentValues values = shadowOf(app().getContentResolver()).getInsertStatements().get(0).getContentValues();
        assertTrue(values.getAsString(MediaStore.Images.Media.DISPLAY_NAME).endsWith(".png"));
        assertEquals("Pictures", values.getAsString(MediaStore.Images.Media.RELATIVE_PATH));

        // The list is cleared so that the next lookup sees only the URL save's result; the second
        // insert brings the count to 2.
        scripts.clear();
        server.enqueue(new MockResponse().setBody(new Buffer().write(png.toByteArray())));
        bridge.saveImageFromUrl(server.url("/a.png").toString(), "onUrl");
        assertEquals("onUrl({success: true, error: null})", script(scripts, "onUrl("));
        assertEquals(2, shadowOf(app().getContentResolver()).getInsertStatements().size());
    }

    @Test
    public void badBase64AndHttpErrorsReachThePage() {
        // "A" is not valid Base64, so decoding throws IllegalArgumentException, and its class name
        // is reported after the "Base64 decode error" prefix.
        bridge.saveImage("data:image/png;base64,A", "onSaved");
        String saved = script(scripts, "onSaved(");
        assertTrue(saved, saved.startsWith("onSaved({success: false, error: \"Base64 decode error: IllegalArgumentException"));
        server.enqueue(new MockResponse().setResponseCode(404));
        bridge.saveImageFromUrl(server.url("/a.png").toString(), "onUrl");
        // The error combines the status code with MockWebServer's default reason phrase for 404.
        assertEquals("onUrl({success: false, error: \"HTTP error: 404 - Client Error\"})", script(scripts, "onUrl("));
    }

    /**
     * extraJson must start with a comma, since it is placed after downloadUrl and before the
     * closing brace. The main looper is idled because the dialog is shown on the main thread.
     */
    private Dialog showDialog(String extraJson) {
        String json = "{\"version\": \"2.0.0\", \"content\": \"Fixes\", \"downloadUrl\": \"" + server.url("/app.apk") + "\"" + extraJson + "}";
        bridge.showUpdateDialog(json, "onLater");
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Reads the text of one TextView or Button in the dialog.
     */
    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }
}

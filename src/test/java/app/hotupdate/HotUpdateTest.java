/*
 * Drives the web bridge of a started main screen against a local MockWebServer. It then checks the
 * files left under the app's www directory and the bridge's shared preferences. Each test
 * registers responses by request path in routes and calls a bridge method with named JavaScript
 * callbacks. It then waits, through script, for the matching call to show up in the list given to
 * startMain. Full updates install a zip. Smart updates first fetch a manifest.json beside the zip
 * URL, download changed files from a res folder, and in several cases finish from the zip instead.
 * The install-token tests go through initializeWithUrl.
 */
package app.hotupdate;

import static io.ingame.app.TestSupport.app;
import static io.ingame.app.TestSupport.script;
import static io.ingame.app.TestSupport.startMain;
import static io.ingame.app.TestSupport.useApk;
import static io.ingame.app.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;

import app.update.JsBridge;

import io.ingame.app.TestSupport;
import io.ingame.app.update.HotUpdateManager;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Full and smart hot updates, the web version and the install token, against a local server.
 */
@RunWith(RobolectricTestRunner.class)
public class HotUpdateTest {
    private static final String INDEX_V2 = "<html>v2</html>";

    private final List<String> scripts = Collections.synchronizedList(new ArrayList<>());
    private final MockWebServer server = new MockWebServer();
    /**
     * Responses keyed by request path. Any path not listed answers 404, which the tests use to
     * stand for missing files and manifests.
     */
    private final Map<String, MockResponse> routes = new LinkedHashMap<>();
    private JsBridge bridge;
    private File www;

    @Before
    public void setUp() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                MockResponse response = routes.get(request.getPath());
                return response != null ? response : new MockResponse().setResponseCode(404);
            }
        });
        // Binds to the loopback address on a free port, so the URLs from server.url reach it.
        server.start(java.net.InetAddress.getByName("127.0.0.1"), 0);
        // The bridge is the object registered on the main screen's web view under
        // JsBridge.JS_NAME.
        bridge = (JsBridge) shadowOf(startMain(scripts).webView).getJavascriptInterface(JsBridge.JS_NAME);
        www = new File(app().getFilesDir(), "www");
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void fullUpdateSwitchesToTheNewVersion() throws Exception {
        // The entries sit under a www/ folder in the zip yet land directly in versions/2.0.0, and
        // the zip's version.json says 2.0.7.
        byte[] zip = zip("www/index.html", INDEX_V2, "www/version.json", "{\"version\": \"2.0.7\"}");
        routes.put("/v2.zip", new MockResponse().setBody(new Buffer().write(zip)));
        // Before any update, the bundled web app reports 1.0.0.
        assertEquals("1.0.0", bridge.getWebVersion());
        // The expected hash is sent in upper case, so the comparison ignores letter case.
        bridge.startHotUpdate(server.url("/v2.zip").toString(), "2.0.0", sha256(zip).toUpperCase(), "onProgress", "onDone");
        assertEquals("onDone({success: true, error: null})", script(scripts, "onDone("));
        assertTrue(scripts.contains("onProgress({progress: 100})"));
        // The version argument names the directory, while getWebVersion afterwards reads 2.0.7
        // from the installed version.json.
        assertEquals("2.0.0", read("current.txt"));
        assertEquals(INDEX_V2, read("versions/2.0.0/index.html"));
        assertEquals("file://" + new File(www, "versions/2.0.0/index.html").getAbsolutePath(), HotUpdateManager.getEntryUrl());
        assertEquals("2.0.7", bridge.getWebVersion());
        // The downloaded zip is removed from the cache after installing.
        assertFalse(new File(app().getCacheDir(), "update.zip").exists());
        // Running the application's onCreate again keeps the applied version and its entry URL.
        app().onCreate();
        assertEquals("2.0.0", read("current.txt"));
        assertEquals("file://" + new File(www, "versions/2.0.0/index.html").getAbsolutePath(), HotUpdateManager.getEntryUrl());
    }

    @Test
    public void fullUpdateRefusesBadHashesMissingIndexAndEntriesOutsideTheTarget() throws Exception {
        byte[] good = zip("index.html", INDEX_V2);
        routes.put("/good.zip", new MockResponse().setBody(new Buffer().write(good)));
        // Replacing the first two hex digits makes the hash differ, and this is reported as a
        // download or verification failure.
        bridge.startHotUpdate(server.url("/good.zip").toString(), "2.0.0", "00" + sha256(good).substring(2), "p", "onBadHash");
        assertEquals("onBadHash({success: false, error: \"Download or verification failed\"})", script(scripts, "onBadHash("));

        routes.put("/noindex.zip", new MockResponse().setBody(new Buffer().write(zip("www/app.js", "x"))));
        // An empty hash skips the check, so this zip downloads but fails extraction because it has
        // no index.html.
        bridge.startHotUpdate(server.url("/noindex.zip").toString(), "2.0.0", "", "p", "onNoIndex");
        assertEquals("onNoIndex({success: false, error: \"Extraction or switch failed\"})", script(scripts, "onNoIndex("));

        routes.put("/evil.zip", new MockResponse().setBody(new Buffer().write(zip("index.html", "x", "../../evil.html", "x"))));
        bridge.startHotUpdate(server.url("/evil.zip").toString(), "2.0.0", "", "p", "onEvil");
        assertEquals("onEvil({success: false, error: \"Extraction or switch failed\"})", script(scripts, "onEvil("));
        assertFalse(new File(www, "evil.html").exists());

        // An unparsable URL reports the exception's message, with the backslash and newline
        // escaped for the JavaScript string.
        bridge.startHotUpdate("a\\b\nc", "2.0.0", "", "p", "onBadUrl");
        assertEquals("onBadUrl({success: false, error: \"no protocol: a\\\\b\\nc\"})", script(scripts, "onBadUrl("));
        // After each failure, both pointer files still name the bundled assets.
        assertEquals("assets", read("current.txt"));
        assertEquals("assets", read("ready.txt"));
    }

    @Test
    public void onlyTheNewestThreeVersionsAndTheAppliedOneAreKept() throws Exception {
        // Four older version directories exist before the update.
        for (String version : new String[] {"1.0.0", "1.1.0", "1.2.0", "1.3.0"}) {
            new File(www, "versions/" + version).mkdirs();
        }
        routes.put("/v2.zip", new MockResponse().setBody(new Buffer().write(zip("index.html", INDEX_V2))));
        // 0.9.0 is the lowest number but is kept because it is the applied version. Of the rest,
        // only the three highest remain, so 1.0.0 is deleted.
        bridge.startHotUpdate(server.url("/v2.zip").toString(), "0.9.0", "", "p", "onDone");
        script(scripts, "onDone(");
        List<String> kept = List.of(new File(www, "versions").list());
        assertEquals(4, kept.size());
        assertTrue(kept.containsAll(List.of("0.9.0", "1.3.0", "1.2.0", "1.1.0")));
    }

    @Test
    public void smartUpdateDownloadsOnlyTheChangedFiles() throws Exception {
        // index.html and version.json get the same hashes as the bundled copies, so only app.js
        // differs.
        String index = asset("index.html");
        manifest("2.0.0", "index.html", index, "version.json", asset("version.json"), "app.js", "js");
        // Changed files are fetched from res/ beside manifest.json, both in the zip URL's folder.
        routes.put("/u/res/app.js", new MockResponse().setBody("js"));
        bridge.startSmartUpdate(server.url("/u/v2.zip").toString(), "2.0.0", "", "onProgress", "onDone");
        assertEquals("onDone({success: true, error: null})", script(scripts, "onDone("));
        assertTrue(scripts.contains("onProgress({progress: 100})"));
        assertEquals("2.0.0", read("current.txt"));
        assertEquals(index, read("versions/2.0.0/index.html"));
        assertEquals("js", read("versions/2.0.0/app.js"));
        // The fetched manifest is saved inside the new version's directory.
        assertTrue(read("versions/2.0.0/manifest.json").contains("app.js"));
        // Only two requests are made, the manifest and app.js; the zip itself is never fetched.
        assertEquals(2, server.getRequestCount());
        app().onCreate();
        assertEquals("2.0.0", read("current.txt"));
        assertEquals("file://" + new File(www, "versions/2.0.0/index.html").getAbsolutePath(), HotUpdateManager.getEntryUrl());
    }

    @Test
    public void smartUpdateFallsBackOrStopsAsTheManifestsDiffer() throws Exception {
        String index = asset("index.html");
        String version = asset("version.json");
        manifest("1.0.0", "index.html", index, "version.json", version);
        // A manifest that matches the local files reports success without downloading anything.
        bridge.startSmartUpdate(server.url("/u/v2.zip").toString(), "2.0.0", "", "p", "onSame");
        assertEquals("onSame({success: true, error: null})", script(scripts, "onSame("));

        manifest("3.0.0", "index.html", index, "version.json", version, "gone.js", "g");
        // gone.js is not routed, so its 404 fails the update. The error names the file, and the
        // partly built 3.0.0 directory is removed.
        bridge.startSmartUpdate(server.url("/u/v2.zip").toString(), "3.0.0", "", "p", "onMissing");
        assertEquals("onMissing({success: false, error: \"Failed to download: gone.js\"})", script(scripts, "onMissing("));
        assertFalse(new File(www, "versions/3.0.0").exists());
        assertEquals("assets", read("current.txt"));
        assertEquals("assets", read("ready.txt"));

        manifest("../../x", "index.html", index, "version.json", version, "a.js", "a");
        // The version inside the manifest is checked rather than the 4.0.0 argument, and this
        // path-like one is refused.
        bridge.startSmartUpdate(server.url("/u/v2.zip").toString(), "4.0.0", "", "p", "onInvalid");
        assertEquals("onInvalid({success: false, error: \"Invalid version in manifest\"})", script(scripts, "onInvalid("));

        routes.put("/u/v2.zip", new MockResponse().setBody(new Buffer().write(zip("index.html", INDEX_V2))));
        // Both a changed index.html and a new file differ, and neither is routed under res/. The
        // update still succeeds, so it was finished from the zip.
        manifest("5.0.0", "index.html", "changed", "version.json", version, "new.js", "n");
        bridge.startSmartUpdate(server.url("/u/v2.zip").toString(), "5.0.0", "", "p", "onTooMany");
        assertTrue(script(scripts, "onTooMany(").startsWith("onTooMany({success: true"));
        assertEquals("5.0.0", read("current.txt"));

        // With no manifest served, the update also completes from the zip.
        routes.remove("/u/manifest.json");
        bridge.startSmartUpdate(server.url("/u/v2.zip").toString(), "6.0.0", "", "p", "onNoManifest");
        assertTrue(script(scripts, "onNoManifest(").startsWith("onNoManifest({success: true"));
        assertEquals("6.0.0", read("current.txt"));

        // 6.0.0 came from a zip without manifest.json, yet this smart update still succeeds and
        // switches to 7.0.0.
        manifest("7.0.0", "index.html", index);
        bridge.startSmartUpdate(server.url("/u/v2.zip").toString(), "7.0.0", "", "p", "onNoLocal");
        assertTrue(script(scripts, "onNoLocal(").startsWith("onNoLocal({success: true"));
        assertEquals("7.0.0", read("current.txt"));

        // With the server down, the update fails and the applied version stays.
        server.shutdown();
        bridge.startSmartUpdate(server.url("/u/v2.zip").toString(), "8.0.0", "", "p", "onOffline");
        assertTrue(script(scripts, "onOffline(").startsWith("onOffline({success: false"));
        assertEquals("7.0.0", read("current.txt"));
    }

    @Test
    public void installTokenIsResolvedOnceAndSaved() throws Exception {
        // The APK's zip comment carries a token containing a space, which is sent URL-encoded as
        // t+1.
        useApk("{\"token\": \"t 1\"}");
        routes.put("/api/app/base/resolveInstallToken?token=t+1", new MockResponse().setBody("{\"code\": 0, \"data\": {\"websiteHost\": \"h.example\", \"fbp\": \"fb.1\", \"fbc\": \"fc\", \"mgskyads_pixel_id\": \"p1\", \"mgskyads_pixel_click_id\": \"c1\", \"roibest_appid\": \"a1\", \"roibest_linkid\": \"l1\", \"roibest_uuid\": \"u1\"}}"));
        // The token is resolved in the background, so the test polls the resolved flag.
        bridge.initializeWithUrl(serverBase());
        waitUntil(() -> prefs().getBoolean("__install_token_resolved__", false));
        // The token is saved, along with reply fields such as websiteHost and roibest_uuid, under
        // keys of the form __install_name__.
        assertEquals("t 1", prefs().getString("__install_token__", null));
        assertEquals("h.example", prefs().getString("__install_websiteHost__", null));
        assertEquals("u1", prefs().getString("__install_roibest_uuid__", null));
        // A second initialization after the flag is set sends no request, so the count stays at 1.
        bridge.initializeWithUrl(serverBase());
        Thread.sleep(200);
        assertEquals(1, server.getRequestCount());
    }

    @Test
    public void goneTokensAreMarkedResolvedAndServerErrorsAreRetried() throws Exception {
        useApk("{\"token\": \"t2\"}");
        // A 500 answer leaves the token unresolved, so the next initialization asks again.
        routes.put("/api/app/base/resolveInstallToken?token=t2", new MockResponse().setResponseCode(500));
        bridge.initializeWithUrl(serverBase());
        assertTrue(server.takeRequest(5, TimeUnit.SECONDS) != null);
        Thread.sleep(300);
        assertFalse(prefs().getBoolean("__install_token_resolved__", false));

        // A 410 answer marks the token resolved without saving the token.
        routes.put("/api/app/base/resolveInstallToken?token=t2", new MockResponse().setResponseCode(410));
        bridge.initializeWithUrl(serverBase());
        waitUntil(() -> prefs().getBoolean("__install_token_resolved__", false));
        assertNull(prefs().getString("__install_token__", null));
    }

    /**
     * Builds manifest.json from pairs of path and content, hashing each content's UTF-8 bytes with
     * SHA-256.
     */
    private void manifest(String version, String... pathsAndContents) throws Exception {
        StringBuilder files = new StringBuilder();
        for (int i = 0; i < pathsAndContents.length; i += 2) {
            files.append(i == 0 ? "" : ", ").append('"').append(pathsAndContents[i]).append("\": \"")
                    .append(sha256(pathsAndContents[i + 1].getBytes(StandardCharsets.UTF_8))).append('"');
        }
        routes.put("/u/manifest.json", new MockResponse().setBody("{\"version\": \"" + version + "\", \"files\": {" + files + "}}"));
    }

    private String serverBase() {
        // Drops the root URL's trailing slash, leaving only scheme, host and port.
        String url = server.url("/").toString();
        return url.substring(0, url.length() - 1);
    }

    private SharedPreferences prefs() {
        // Mode 0 is MODE_PRIVATE; the bridge keeps its install data in this preferences file.
        return app().getSharedPreferences("NativeBridgePrefs", 0);
    }

    private String read(String name) throws Exception {
        return new String(Files.readAllBytes(new File(www, name).toPath()), StandardCharsets.UTF_8);
    }

    /**
     * Reads a bundled web file from assets/www so its hash can be reproduced.
     */
    private static String asset(String name) throws Exception {
        try (java.io.InputStream in = app().getAssets().open("www/" + name)) {
            return new String(kotlin.io.ByteStreamsKt.readBytes(in), StandardCharsets.UTF_8);
        }
    }

    /**
     * Pairs of entry name and content are kept in order in a LinkedHashMap, zipped by TestSupport
     * into a temp file, and returned as that file's bytes.
     */
    private static byte[] zip(String... namesAndContents) throws Exception {
        Map<String, String> entries = new LinkedHashMap<>();
        for (int i = 0; i < namesAndContents.length; i += 2) {
            entries.put(namesAndContents[i], namesAndContents[i + 1]);
        }
        File file = TestSupport.zip(File.createTempFile("update", ".zip"), entries, null);
        return Files.readAllBytes(file.toPath());
    }

    /**
     * Produces lower-case hex, two digits per byte, 64 characters in all.
     */
    private static String sha256(byte[] data) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA-256").digest(data)) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }
}

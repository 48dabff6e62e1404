package app.web;

import static io.ingame.app.TestSupport.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.net.Uri;

import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;

import java.util.Map;

import kotlin.io.ByteStreamsKt;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Sub-resources of the page are fetched through the app's OkHttp client.
 */
@RunWith(RobolectricTestRunner.class)
public class InterceptTest {
    private final MockWebServer server = new MockWebServer();
    private ContentWebView view;
    private AppWebViewClient client;

    @Before
    public void setUp() throws Exception {
        server.start(java.net.InetAddress.getByName("127.0.0.1"), 0);
        view = new ContentWebView(app());
        client = view.getAppWebViewClient();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void scriptIsFetchedThroughOkHttp() throws Exception {
        server.enqueue(new MockResponse().setBody("var a = 1;").setHeader("Content-Type", "application/javascript").setHeader("X-Test", "yes"));
        WebResourceResponse response = client.shouldInterceptRequest(view, request(server.url("/app.js").toString(), "GET", false));
        assertEquals("application/javascript", response.getMimeType());
        assertEquals("utf-8", response.getEncoding());
        assertEquals(200, response.getStatusCode());
        assertEquals("OK", response.getReasonPhrase());
        assertEquals("yes", response.getResponseHeaders().get("X-Test"));
        assertEquals("var a = 1;", new String(ByteStreamsKt.readBytes(response.getData()), "UTF-8"));
        assertEquals("h", server.takeRequest().getHeader("X-Req"));

        server.enqueue(new MockResponse().setBody("a{}").setHeader("Content-Type", "text/css; charset=iso-8859-1").setHeader("Content-Encoding", "identity"));
        assertEquals("ISO-8859-1", client.shouldInterceptRequest(view, request(server.url("/app.css").toString(), "GET", false)).getEncoding());
    }

    @Test
    public void blankReasonBecomesOkAndOtherStatusesFallBack() throws Exception {
        server.enqueue(new MockResponse().setStatus("HTTP/1.1 200 ").setBody("p"));
        assertEquals("OK", client.shouldInterceptRequest(view, request(server.url("/a.PNG").toString(), "GET", false)).getReasonPhrase());
        okhttp3.ConnectionPool pool = ((okhttp3.OkHttpClient) ExecutorHolder.httpClient.getValue()).connectionPool();
        pool.evictAll();
        server.enqueue(new MockResponse().setResponseCode(404).setBody("missing"));
        assertNull(client.shouldInterceptRequest(view, request(server.url("/b.css").toString(), "GET", false)));
        assertEquals(1, pool.idleConnectionCount());
        server.shutdown();
        assertNull(client.shouldInterceptRequest(view, request(server.url("/c.webp").toString(), "GET", false)));
    }

    @Test
    public void onlySubResourceGetsOverHttpWithKnownExtensionsAreFetched() throws Exception {
        String css = server.url("/style.css").toString();
        assertNull(client.shouldInterceptRequest(view, request(css, "POST", false)));
        assertNull(client.shouldInterceptRequest(view, request(css, "GET", true)));
        assertNull(client.shouldInterceptRequest(view, request(server.url("/page.html").toString(), "GET", false)));
        assertNull(client.shouldInterceptRequest(view, request("file:///android_asset/www/app.js", "GET", false)));
        assertEquals(0, server.getRequestCount());
    }

    @Test
    public void sslErrorsAreCancelled() {
        boolean[] cancelled = {false};
        client.onReceivedSslError(view, new SslErrorHandler() {
            @Override
            public void proceed() {
            }

            @Override
            public void cancel() {
                cancelled[0] = true;
            }
        }, null);
        assertEquals(true, cancelled[0]);
    }

    private static WebResourceRequest request(String url, String method, boolean mainFrame) {
        return new WebResourceRequest() {
            @Override
            public Uri getUrl() {
                return Uri.parse(url);
            }

            @Override
            public boolean isForMainFrame() {
                return mainFrame;
            }

            @Override
            public String getMethod() {
                return method;
            }

            @Override
            public Map<String, String> getRequestHeaders() {
                return Map.of("X-Req", "h");
            }
        };
    }
}

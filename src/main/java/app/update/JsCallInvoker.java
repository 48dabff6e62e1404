/*
 * A zero-argument function whose kind chooses one of three unrelated actions over two untyped
 * fields. Kind 0 calls a named JavaScript function with no arguments in the bridge's WebView;
 * UiTask hands it to the update dialog. Kind 1 passes a new HTTP/2 stream to the connection's
 * listener and resets the stream with PROTOCOL_ERROR if the listener throws IOException. Any other
 * kind forwards the settings held in a ref cell to the listener's onSettings. The constructor
 * takes (first, kind, second), so the casts below rely on callers placing the values that way.
 */
package app.update;

import com.tencent.smtt.sdk.WebView;

import java.lang.ref.Reference;
import java.io.IOException;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Ref.ObjectRef;
import okhttp3.internal.http2.Http2Connection;
import okhttp3.internal.http2.Http2Stream;
import okhttp3.internal.http2.ErrorCode;
import okhttp3.internal.http2.Settings;
import okhttp3.internal.platform.Platform;
import kotlin.Unit;
import kotlin.text.StringsKt;

public final class JsCallInvoker implements Function0 {
    public final int kind;
    public final Object first;
    public final Object second;

    public JsCallInvoker(Object first, int kind, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                String str = (String) this.first;
                JsBridge jsBridge = (JsBridge) this.second;
                // A blank name, a missing reference or a cleared WebView each skip the call; for
                // example onClose runs onClose().
                if (!StringsKt.isBlank(str)) {
                    Reference<WebView> reference = jsBridge.webViewRef;
                    if (reference != null) {
                        WebView webView = reference.get();
                        if (webView != null) {
                            webView.evaluateJavascript(str.concat("()"), null);
                        }
                    }
                }
                return Unit.INSTANCE;
            case 1:
                Http2Connection http2Connection = (Http2Connection) this.first;
                Http2Stream http2Stream = (Http2Stream) this.second;
                try {
                    http2Connection.getListener$okhttp().onStream(http2Stream);
                } catch (IOException e) {
                    Platform.Companion.get().log("Http2Connection.Listener failure for " + http2Connection.getConnectionName$okhttp(), Platform.INFO, e);
                    try {
                        // A failure while closing is ignored, since the stream is dropped either
                        // way.
                        http2Stream.close(ErrorCode.PROTOCOL_ERROR, e);
                    } catch (IOException ignored) {
                        // the stream is being dropped anyway
                    }
                }
                return Unit.INSTANCE;
            default:
                Http2Connection http2Connection2 = (Http2Connection) this.first;
                ObjectRef objectRef = (ObjectRef) this.second;
                // The ref cell's element is read when this runs, so it delivers whatever settings
                // the cell holds at that moment.
                http2Connection2.getListener$okhttp().onSettings(http2Connection2, (Settings) objectRef.element);
                return Unit.INSTANCE;
        }
    }
}

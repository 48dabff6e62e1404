package app.update;

import com.tencent.smtt.sdk.WebView;

import java.lang.ref.Reference;

import functions.ThunkFunction;
import intrinsics.ObjectRef;
import okhttp3.internal.http2.Http2Connection;
import okhttp3.internal.http2.Http2Stream;
import runtime.Unit;
import text.StringChecks;

/**
 * Thunk whose meaning depends on kind. The constructor order is (first, kind, second).
 */
public final class JsCallInvoker implements ThunkFunction {
    public final int kind;
    public final Object first;
    public final Object second;

    public JsCallInvoker(Object obj, int i, Object obj2) {
        this.kind = i;
        this.first = obj;
        this.second = obj2;
    }

    @Override // functions.ThunkFunction
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                String str = (String) this.first;
                JsBridge jsBridge = (JsBridge) this.second;
                // Calls the callback with no arguments. A blank name, a missing reference or a
                // cleared WebView means nothing runs.
                if (!StringChecks.isBlank(str)) {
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
                // Kinds 1 and 2 return the helper's result, unlike kind 0, which always returns
                // Unit.
                return Http2Connection.ReaderRunnable.f(http2Connection, http2Stream);
            default:
                Http2Connection http2Connection2 = (Http2Connection) this.first;
                ObjectRef objectRef = (ObjectRef) this.second;
                return Http2Connection.ReaderRunnable.b(http2Connection2, objectRef);
        }
    }
}

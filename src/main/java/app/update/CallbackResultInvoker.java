/*
 * Turns a two-argument result (a Boolean outcome and an optional error text) into a JavaScript
 * callback call and schedules it on the host bridge's main-thread handler. Each invocation first
 * posts a MainThreadAction, then a JsEvalRunnable carrying the built script; both go through the
 * same Handler, so they run in that order. The kind field picks the codes: 0 uses action 4 and
 * runnable 5, and any other value uses action 2 and runnable 4.
 */
package app.update;

import android.os.Handler;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class CallbackResultInvoker implements Function2 {
    public final int kind;
    public final String callbackName;
    public final JsBridge host;

    public CallbackResultInvoker(int kind, JsBridge host, String callbackName) {
        this.kind = kind;
        this.host = host;
        this.callbackName = callbackName;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object success, Object error) {
        String errorJs;
        String script;
        // success must be a Boolean. error is a String or null.
        boolean booleanValue = ((Boolean) success).booleanValue();
        String errorMessage = (String) error;
        // The two branches build the same script and differ only in the codes passed to
        // MainThreadAction and JsEvalRunnable.
        switch (this.kind) {
            case 0:
                // Posted before the script, so the main thread runs this action first.
                this.host.mainHandler.post(new MainThreadAction(this.host, 4));
                // A null error becomes JS null. Backslashes, quotes and line breaks are escaped:
                // fail"x becomes "fail\"x", so the call is cb({success: false, error: "fail\"x"}).
                if (errorMessage == null || (errorJs = "\"" + JsBridge.escape(errorMessage) + "\"") == null) {
                    errorJs = "null";
                }
                // Example: callback cb, success true and a null error give cb({success: true,
                // error: null}); the Boolean concatenates as a bare true or false literal.
                script = this.callbackName + "({success: " + booleanValue + ", error: " + errorJs + "})";
                Handler handler = this.host.mainHandler;
                handler.post(new JsEvalRunnable(5, this.host, script));
                return Unit.INSTANCE;
            default:
                this.host.mainHandler.post(new MainThreadAction(this.host, 2));
                if (errorMessage == null || (errorJs = "\"" + JsBridge.escape(errorMessage) + "\"") == null) {
                    errorJs = "null";
                }
                script = this.callbackName + "({success: " + booleanValue + ", error: " + errorJs + "})";
                Handler handler2 = this.host.mainHandler;
                handler2.post(new JsEvalRunnable(4, this.host, script));
                return Unit.INSTANCE;
        }
    }
}

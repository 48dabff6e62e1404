/*
 * One-argument callback that turns a value from an asynchronous source into a JavaScript call on
 * the bridge's WebView, posted to the main handler as a JsEvalRunnable. Kinds 0 and 3 take a
 * non-null string and call name("value") after escaping; kinds 1, 2 and any other take an Integer
 * and call name({progress: n}). Kinds 0, 1, 2, 3 and the default post runnable codes 2, 1, 3, 0
 * and 7, which share one evaluate path. A blank callback name sends nothing.
 */
package app.update;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;
import kotlin.text.StringsKt;

public final class ResultCallback implements Function1 {
    public final int kind;
    public final String callbackName;
    public final JsBridge host;

    public ResultCallback(int kind, JsBridge host, String callbackName) {
        this.kind = kind;
        this.callbackName = callbackName;
        this.host = host;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        String str;
        String str2;
        switch (this.kind) {
            case 0:
                String str3 = (String) obj;
                // A null value throws NullPointerException here, before anything is posted.
                Intrinsics.checkNotNullParameter(str3, "gaid");
                String str4 = this.callbackName;
                if (!StringsKt.isBlank(str4)) {
                    // Escape backslashes, then quotes, so the value is a valid JS string literal
                    String escaped = StringsKt.replace(str3, "\\", "\\\\", false);
                    // Example: value a"b\c with callback f gives f("a\"b\\c"); doubling
                    // backslashes first keeps the backslash added before the quote from being
                    // doubled again.
                    str2 = str4 + "(\"" + StringsKt.replace(escaped, "\"", "\\\"", false) + "\")";
                    JsBridge jsBridge = this.host;
                    jsBridge.mainHandler.post(new JsEvalRunnable(2, jsBridge, str2));
                }
                return Unit.INSTANCE;
            case 1:
                // An argument that is not an Integer fails this cast with ClassCastException.
                int intValue = ((Integer) obj).intValue();
                String str5 = this.callbackName;
                if (!StringsKt.isBlank(str5)) {
                    // Example: 42 with callback onProg gives onProg({progress: 42}).
                    String j = str5 + "({progress: " + intValue + "})";
                    JsBridge jsBridge2 = this.host;
                    jsBridge2.mainHandler.post(new JsEvalRunnable(1, jsBridge2, j));
                }
                return Unit.INSTANCE;
            case 2:
                int intValue2 = ((Integer) obj).intValue();
                String str6 = this.callbackName;
                if (!StringsKt.isBlank(str6)) {
                    String j2 = str6 + "({progress: " + intValue2 + "})";
                    JsBridge jsBridge3 = this.host;
                    jsBridge3.mainHandler.post(new JsEvalRunnable(3, jsBridge3, j2));
                }
                return Unit.INSTANCE;
            case 3:
                String str7 = (String) obj;
                // Same null check and escaping as kind 0, but the script is posted with code 0.
                Intrinsics.checkNotNullParameter(str7, "adid");
                String str8 = this.callbackName;
                if (!StringsKt.isBlank(str8)) {
                    String escaped2 = StringsKt.replace(str7, "\\", "\\\\", false);
                    str = str8 + "(\"" + StringsKt.replace(escaped2, "\"", "\\\"", false) + "\")";
                    JsBridge jsBridge4 = this.host;
                    jsBridge4.mainHandler.post(new JsEvalRunnable(0, jsBridge4, str));
                }
                return Unit.INSTANCE;
            default:
                // Any other kind builds the same progress call as kinds 1 and 2, posted with code
                // 7.
                int intValue3 = ((Integer) obj).intValue();
                String str9 = this.callbackName;
                if (!StringsKt.isBlank(str9)) {
                    String j3 = str9 + "({progress: " + intValue3 + "})";
                    JsBridge jsBridge5 = this.host;
                    jsBridge5.mainHandler.post(new JsEvalRunnable(7, jsBridge5, j3));
                }
                return Unit.INSTANCE;
        }
    }
}

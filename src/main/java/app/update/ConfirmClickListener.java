/*
 * Dialog button listener that dismisses the dialog and reports the choice to a named JavaScript
 * function in the host bridge's WebView. Kind 0 calls name({confirmed: false}), kind 1 calls
 * name({confirmed: true}), and any other kind calls name() with no argument; ConfirmDialogRunnable
 * attaches kind 0 to the negative button and kind 1 to the positive one. The call is skipped
 * without error when the name is blank, when the bridge holds no WebView reference, or when the
 * referenced WebView is gone.
 */
package app.update;

import android.content.DialogInterface;

import com.tencent.smtt.sdk.WebView;

import java.lang.ref.Reference;

import kotlin.text.StringsKt;

public final class ConfirmClickListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final String callbackName;
    public final JsBridge host;

    public ConfirmClickListener(int kind, JsBridge host, String callbackName) {
        this.kind = kind;
        this.callbackName = callbackName;
        this.host = host;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int which) {
        switch (this.kind) {
            case 0:
                // Dismissing comes first, so the dialog closes even when no callback is sent.
                dialogInterface.dismiss();
                String str = this.callbackName;
                // Blank names, whether empty or whitespace only, send nothing; for example "  "
                // skips the call.
                if (!StringsKt.isBlank(str)) {
                    // The reference may be null and its target may have been cleared; either check
                    // stops the call.
                    Reference<WebView> reference = this.host.webViewRef;
                    if (reference != null) {
                        WebView webView = reference.get();
                        if (webView != null) {
                            // Example: callback onAsk yields onAsk({confirmed: false}); passing
                            // null means any value the script returns is ignored.
                            webView.evaluateJavascript(str.concat("({confirmed: false})"), null);
                        }
                    }
                }
                return;
            case 1:
                dialogInterface.dismiss();
                String str2 = this.callbackName;
                if (!StringsKt.isBlank(str2)) {
                    Reference<WebView> reference2 = this.host.webViewRef;
                    if (reference2 != null) {
                        WebView webView2 = reference2.get();
                        if (webView2 != null) {
                            webView2.evaluateJavascript(str2.concat("({confirmed: true})"), null);
                        }
                    }
                }
                return;
            default:
                dialogInterface.dismiss();
                String str3 = this.callbackName;
                if (!StringsKt.isBlank(str3)) {
                    Reference<WebView> reference3 = this.host.webViewRef;
                    if (reference3 != null) {
                        WebView webView3 = reference3.get();
                        if (webView3 != null) {
                            webView3.evaluateJavascript(str3.concat("()"), null);
                        }
                    }
                }
                return;
        }
    }
}

/*
 * Runnable posted to the bridge's main handler. Kinds 0 to 5 and any value other than 6 all
 * evaluate script in the bridge's WebView, and those branches behave identically. Kind 6 instead
 * treats script as message text and replaces the bridge's loading dialog with a new spinner
 * ProgressDialog. The WebView is held through a Reference, so each run checks both the reference
 * and its target and does nothing when either is missing.
 */
package app.update;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;

import com.tencent.smtt.sdk.WebView;

import java.lang.ref.Reference;

public final class JsEvalRunnable implements Runnable {
    public final int kind;
    public final JsBridge host;
    public final String script;

    public JsEvalRunnable(int kind, JsBridge host, String script) {
        this.kind = kind;
        this.host = host;
        this.script = script;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Codes used by callers in this package: 0 and 2 carry escaped id strings, 1, 3 and 7
        // carry progress calls from ResultCallback, and 4 and 5 carry success/error calls from
        // CallbackResultInvoker.
        switch (this.kind) {
            case 0:
                JsBridge jsBridge = this.host;
                // A null reference or a cleared target drops the script without error.
                if (jsBridge.webViewRef != null) {
                    WebView webView = jsBridge.webViewRef.get();
                    if (webView != null) {
                        // The null ValueCallback means any value the script returns is ignored.
                        webView.evaluateJavascript(this.script, null);
                        return;
                    }
                    return;
                }
                return;
            case 1:
                JsBridge jsBridge2 = this.host;
                if (jsBridge2.webViewRef != null) {
                    WebView webView2 = jsBridge2.webViewRef.get();
                    if (webView2 != null) {
                        webView2.evaluateJavascript(this.script, null);
                        return;
                    }
                    return;
                }
                return;
            case 2:
                JsBridge jsBridge3 = this.host;
                if (jsBridge3.webViewRef != null) {
                    WebView webView3 = jsBridge3.webViewRef.get();
                    if (webView3 != null) {
                        webView3.evaluateJavascript(this.script, null);
                        return;
                    }
                    return;
                }
                return;
            case 3:
                JsBridge jsBridge4 = this.host;
                if (jsBridge4.webViewRef != null) {
                    WebView webView4 = jsBridge4.webViewRef.get();
                    if (webView4 != null) {
                        webView4.evaluateJavascript(this.script, null);
                        return;
                    }
                    return;
                }
                return;
            case 4:
                JsBridge jsBridge5 = this.host;
                if (jsBridge5.webViewRef != null) {
                    WebView webView5 = jsBridge5.webViewRef.get();
                    if (webView5 != null) {
                        webView5.evaluateJavascript(this.script, null);
                        return;
                    }
                    return;
                }
                return;
            case 5:
                JsBridge jsBridge6 = this.host;
                if (jsBridge6.webViewRef != null) {
                    WebView webView6 = jsBridge6.webViewRef.get();
                    if (webView6 != null) {
                        webView6.evaluateJavascript(this.script, null);
                        return;
                    }
                    return;
                }
                return;
            // Here script holds the message text, not JavaScript.
            case 6:
                JsBridge jsBridge7 = this.host;
                String str = this.script;
                try {
                    Activity currentActivity = JsBridge.getCurrentActivity();
                    // With no activity, or one that is finishing, nothing is shown and any old
                    // dialog is left as it is.
                    if (currentActivity != null && !currentActivity.isFinishing()) {
                        // The previous dialog is dismissed first, so at most one loading dialog
                        // stays on screen and the field points to the visible one.
                        Dialog dialog = jsBridge7.loadingDialog;
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        ProgressDialog progressDialog = new ProgressDialog(currentActivity);
                        progressDialog.setMessage(str);
                        // Neither the back key nor an outside tap closes it; only code that
                        // dismisses loadingDialog removes it.
                        progressDialog.setCancelable(false);
                        progressDialog.setCanceledOnTouchOutside(false);
                        progressDialog.show();
                        // Stored after show() so ProgressUpdater and later show calls find this
                        // dialog.
                        jsBridge7.loadingDialog = progressDialog;
                        return;
                    }
                    return;
                } catch (Exception e) {
                    // Exceptions from creating or showing the dialog are logged, not rethrown.
                    JsBridge.logDebug("showLoading error: " + e.getMessage());
                    return;
                }
            default:
                // Any other code, such as 7, evaluates the script exactly as kinds 0 to 5 do.
                JsBridge jsBridge8 = this.host;
                Reference<WebView> reference = jsBridge8.webViewRef;
                if (reference != null) {
                    WebView webView7 = reference.get();
                    if (webView7 != null) {
                        webView7.evaluateJavascript(this.script, null);
                        return;
                    }
                    return;
                }
                return;
        }
    }
}

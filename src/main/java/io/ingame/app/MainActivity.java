/*
 * Hosts the web app: onCreate takes a web view from WebViewPool or makes one, rebinds it to this
 * activity, installs its clients and the JsBridge, then loads HotUpdateManager's entry URL. Later
 * callbacks finish work the bridge began: onResume installs an APK left in
 * UpdateDialog.pendingApk, and onRequestPermissionsResult runs UpdateUtils.permissionCallback once
 * request 1001 is granted. Back steps through the page history before leaving the activity.
 */
package io.ingame.app;

import android.content.MutableContextWrapper;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import app.hotupdate.UpdateUtils;
import app.main.MainPageListener;
import app.update.JsBridge;
import app.web.ContentWebView;
import app.web.WebViewPool;

import common.UpdateDialog;

import io.ingame.app.base.InGameAppWebView;
import io.ingame.app.update.HotUpdateManager;

import java.io.File;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;

import lambda.ActivityLambda;

/**
 * The main screen: a pooled web view that shows the (hot-updated) web app and offers it the
 * JavaScript bridge.
 */
public final class MainActivity extends AppCompatActivity {
    public ContentWebView webView;
    public JsBridge jsBridge;
    public final Lazy contentHolder = LazyKt.lazy(new ActivityLambda(0, this));

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R$layout.activity_main);
        // New views are built on a MutableContextWrapper so that the next line can point any view,
        // pooled or new, at this activity; a pooled view built on another context type would fail
        // that cast.
        ContentWebView view = WebViewPool.pool.isEmpty() ? new ContentWebView(new MutableContextWrapper(this)) : WebViewPool.pool.pop();
        ((MutableContextWrapper) view.getContext()).setBaseContext(this);
        ((ViewGroup) this.contentHolder.getValue()).addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        this.webView = view;
        view.setWebViewListener(new MainPageListener(this));
        view.setWebViewClient(view.getAppWebViewClient());
        view.setWebChromeClient(view.getChromeHandler());
        InGameAppWebView.addHostLifecycleObserver(this, view);
        this.jsBridge = new JsBridge(view);
        // Registered before loadUrl, so the first page already finds NativeBridge.
        view.addJavascriptInterface(this.jsBridge, JsBridge.JS_NAME);
        view.loadUrl(HotUpdateManager.getEntryUrl());
    }

    @Override
    public final void onResume() {
        super.onResume();
        // An APK left waiting for the permission to install unknown apps is installed on return.
        File apk = UpdateDialog.pendingApk;
        // Below API 26 no install permission is asked for; pendingApk is cleared before installing
        // so a later resume does not install it again.
        if (apk != null && (Build.VERSION.SDK_INT < 26 || getPackageManager().canRequestPackageInstalls())) {
            UpdateDialog.pendingApk = null;
            this.jsBridge.installApk(apk);
        }
    }

    @Override
    public final void onBackPressed() {
        if (this.webView != null && this.webView.canGoBack()) {
            this.webView.goBack();
            return;
        }
        super.onBackPressed();
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Function0 callback = UpdateUtils.permissionCallback;
        // A denial or any other request code leaves the callback set; it is cleared before
        // running, so it runs only once.
        if (requestCode == 1001 && callback != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            UpdateUtils.permissionCallback = null;
            callback.invoke();
        }
    }
}

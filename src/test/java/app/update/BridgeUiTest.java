package app.update;

import static io.ingame.app.TestSupport.app;
import static io.ingame.app.TestSupport.startMain;
import static io.ingame.app.TestSupport.useApk;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;

import app.hotupdate.UpdateUtils;

import io.ingame.app.MainActivity;
import io.ingame.app.SplashActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import startup.AdjustSettings;

/**
 * The page's calls for dialogs, loading, advertising ids and restart, through the bridge that the
 * main screen registers.
 */
@RunWith(RobolectricTestRunner.class)
public class BridgeUiTest {
    private final List<String> scripts = Collections.synchronizedList(new ArrayList<>());
    private MainActivity main;
    private JsBridge bridge;

    @Before
    public void setUp() {
        main = startMain(scripts);
        bridge = (JsBridge) shadowOf(main.webView).getJavascriptInterface(JsBridge.JS_NAME);
        AdjustSettings.initialized = false;
    }

    @Test
    public void confirmDialogReportsTheAnswer() {
        bridge.showConfirm("Title", "Sure?", "No", "Yes", "onConfirm");
        idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Title", shadowOf(dialog).getTitle().toString());
        assertEquals("Sure?", shadowOf(dialog).getMessage().toString());
        assertEquals("No", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        assertFalse(shadowOf(dialog).isCancelable());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("onConfirm({confirmed: true})", last());
        assertFalse(dialog.isShowing());

        bridge.showConfirm("T", "M", "No", "Yes", "onConfirm");
        idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals("onConfirm({confirmed: false})", last());
    }

    @Test
    public void blankCallbackSendsNothingAndNoActivityShowsNothing() {
        bridge.showConfirm("T", "M", "No", "Yes", " ");
        idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertTrue(scripts.isEmpty());

        UpdateUtils.currentActivity = null;
        UpdateUtils.activityRef = null;
        bridge.showConfirm("Other", "M", "No", "Yes", "cb");
        bridge.showLoading("Wait");
        idle();
        assertSame(dialog, ShadowAlertDialog.getLatestAlertDialog());
        assertNull(bridge.loadingDialog);
    }

    @Test
    public void loadingDialogsShowProgressAndHide() {
        bridge.showLoading("Loading...");
        idle();
        ProgressDialog spinner = bridge.loadingDialog;
        assertEquals("Loading...", shadowOf(spinner).getMessage().toString());
        assertEquals(ProgressDialog.STYLE_SPINNER, shadowOf(spinner).getProgressStyle());
        assertFalse(shadowOf(spinner).isCancelable());

        bridge.showProgressLoading("Updating", "Step 1");
        idle();
        ProgressDialog progress = bridge.loadingDialog;
        assertFalse(spinner.isShowing());
        assertEquals(ProgressDialog.STYLE_HORIZONTAL, shadowOf(progress).getProgressStyle());
        assertEquals("Updating", shadowOf(progress).getTitle().toString());
        assertEquals(100, progress.getMax());

        bridge.updateProgress(42, "Step 2");
        idle();
        assertEquals(42, progress.getProgress());
        assertEquals("Step 2", shadowOf(progress).getMessage().toString());
        bridge.updateProgress(50, "");
        idle();
        assertEquals(50, progress.getProgress());
        assertEquals("Step 2", shadowOf(progress).getMessage().toString());

        bridge.hideLoading();
        idle();
        assertFalse(progress.isShowing());
        assertNull(bridge.loadingDialog);
        assertSame(progress, ShadowDialog.getLatestDialog());
    }

    @Test
    public void advertisingIdsComeFromAdjustOnceInitialized() throws Exception {
        bridge.getAdid("onAdid");
        idle();
        assertEquals("onAdid(\"\")", last());

        useApk("{\"adjust_app_token\": \"tok\"}");
        app().onCreate();
        bridge.getAdid("onAdid");
        idle();
        assertTrue(last(), last().matches("onAdid\\(\"[0-9a-f]{32}\"\\)"));
        bridge.getGaid("onGaid");
        idle();
        assertTrue(last(), last().matches("onGaid\\(\"[0-9a-f-]{36}\"\\)"));
    }

    @Test
    public void idsAreEscapedAndBlankNamesSendNothing() {
        new ResultCallback(0, bridge, "cb").invoke("a\"b\\c");
        idle();
        assertEquals("cb(\"a\\\"b\\\\c\")", last());
        new ResultCallback(3, bridge, "").invoke("x");
        idle();
        assertEquals(1, scripts.size());
    }

    @Test
    public void restartStartsTheLauncherAfreshThenEndsTheProcess() {
        bridge.restartApp();
        Intent intent = shadowOf(app()).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, intent.getFlags() & (Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String last() {
        return scripts.isEmpty() ? null : scripts.get(scripts.size() - 1);
    }
}

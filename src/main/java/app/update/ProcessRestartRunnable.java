/*
 * Runs one of two process-level actions: kind 0 kills the current process, and any other kind
 * prefills the WebView pool.
 */
package app.update;

import app.web.WebViewPool;

public final class ProcessRestartRunnable implements Runnable {
    public final int kind;

    public ProcessRestartRunnable(int kind) {
        this.kind = kind;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                // Killing the app's own pid ends the process at once, so nothing after this call
                // runs.
                android.os.Process.killProcess(android.os.Process.myPid());
                return;
            default:
                WebViewPool.prefillPool();
                return;
        }
    }
}

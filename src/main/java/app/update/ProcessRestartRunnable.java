package app.update;

import io.ingame.app.SplashActivity;
import app.web.WebViewPool;

/**
 * Kind 0 ends the process. Every other kind prefills the WebView pool.
 */
public final class ProcessRestartRunnable implements Runnable {
    public final int kind;

    public ProcessRestartRunnable(int i) {
        this.kind = i;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                // The current process is killed at once, so anything queued after this never runs.
                android.os.Process.killProcess(android.os.Process.myPid());
                return;
            default:
                int i = SplashActivity.DEFAULT_FLAG;
                WebViewPool.prefillPool();
                return;
        }
    }
}

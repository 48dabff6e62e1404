package app.web;

import com.tencent.smtt.sdk.QbSdk;

/**
 * Pre-init callback of the X5 SDK that ignores both notifications.
 */
public final class NoopPreInitCallback implements QbSdk.PreInitCallback {
    @Override
    public final void onCoreInitFinished() {
    }

    @Override
    public final void onViewInitFinished(boolean z) {
    }
}

/*
 * Runnable whose run turns SDK flags off through SdkFlags.setEnabled(false).
 */
package app.ads.net;

import sdk.SdkFlags;

public final class ResetTask implements Runnable {
    @Override
    public final void run() {
        SdkFlags.setEnabled(false);
    }
}

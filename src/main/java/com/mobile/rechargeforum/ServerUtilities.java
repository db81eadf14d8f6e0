/*
 * Shares one process-wide partial wake lock that keeps the CPU running while the screen is off.
 * Acquiring holds it for at most ten seconds, and releasing drops it early only if it is still
 * held.
 */
package com.mobile.rechargeforum;

import android.content.Context;
import android.os.PowerManager;

public final class ServerUtilities {

    private static PowerManager.WakeLock wakeLock;

    public static synchronized void acquireWakeLock(Context context) {
        if (wakeLock == null) {
            PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "rechargeforum:message");
        }
        wakeLock.acquire(10 * 1000L);
    }

    public static synchronized void releaseWakeLock() {
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
    }
}

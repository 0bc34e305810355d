/*
 * Keeps at most one screen-bright wake lock in a static field. acquireWakeLock does nothing while
 * a lock is held. releaseWakeLock releases the lock and clears the field, so the next acquire
 * creates a new one.
 */
package util;

import android.content.Context;
import android.os.PowerManager;

import com.orhanobut.logger.Logger;

public class WakeLockUtil {
	public final static String TAG = "e";

	public static PowerManager.WakeLock wakeLock = null;

	public static void acquireWakeLock(Context aContext) {
		Logger.t(TAG).v("Acquiring OLTWakeLock");
		Logger.t(TAG).i("Acquire OLTWakeLock = %s ", wakeLock);
		if (wakeLock != null)
			return;
		PowerManager pm = (PowerManager) aContext.getSystemService(Context.POWER_SERVICE);

		// The lock turns the screen on and keeps it lit, and it is held with no timeout until
		// releaseWakeLock.
		wakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE | PowerManager.ACQUIRE_CAUSES_WAKEUP,
				"OLTWakeLock : ");
		wakeLock.acquire();
	}

	public static void releaseWakeLock() {
		Logger.t(TAG).v("Releasing OLTWakeLock");
		Logger.t(TAG).i("Release OLTWakeLock = %s", wakeLock);
		if (wakeLock != null) {
			wakeLock.release();
			wakeLock = null;
		}
	}
}

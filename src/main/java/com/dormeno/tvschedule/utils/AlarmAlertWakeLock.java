/*
 * Keeps at most one partial wake lock in a static field. Acquiring while a lock is held does
 * nothing. Releasing clears the field, so the next acquire creates and takes a new lock.
 */
package com.dormeno.tvschedule.utils;

import android.content.Context;
import android.os.PowerManager;

/**
 * Holds one partial (CPU) wake lock from the moment an alarm arrives until the service it starts
 * is destroyed.
 */
public class AlarmAlertWakeLock {
	private static PowerManager.WakeLock sCpuWakeLock;

	public static void acquireCpuWakeLock(Context context) {
		if (sCpuWakeLock != null) {
			return;
		}
		PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
		sCpuWakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "tvschedule:AlarmAlertWakeLock");
		sCpuWakeLock.acquire();
	}

	public static void releaseCpuLock() {
		if (sCpuWakeLock != null) {
			sCpuWakeLock.release();
			sCpuWakeLock = null;
		}
	}
}

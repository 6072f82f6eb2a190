package com.drasano.macau.appUtils;

/**
 * Calls into the native game (libmacau); implemented in C++.
 */
public class JavaStatsTracker2CppJni {
	public static native void trackUncaughtException();
	public static native void trackLocalNotification(String message);
	public static native void trackRemoteNotification(String message);
}

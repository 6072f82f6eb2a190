/*
 * Native game hooks for ads. They cover playback callbacks (onStarted, onFinish, onAbort,
 * onError), one increaseFeqCap counter per network, and getters for each network's ids, some of
 * which are kept separately for Amazon.
 */
package com.drasano.macau.ads;

/**
 * Calls into the native game (libmacau); implemented in C++.
 */
public class JavaAds2CppJni {
	public static native void onStarted();
	public static native void onFinish();
	public static native void onAbort();
	public static native void onError();
	/**
	 * The tests expect the matching counter call after a network's video has played.
	 */
	public static native void increaseFeqCapApplovin();
	public static native void increaseFeqCapChartboost();
	public static native void increaseFeqCapAdColony();
	public static native void increaseFeqCapHyprMX();
	/**
	 * Each getter returns its id from the native side; the tests set one to an empty string to see
	 * the network decline.
	 */
	public static native String getKConfigUnityAndroidID();
	public static native String getKConfigHyprMXAndroidPropID();
	public static native String getKConfigHyprMXAndroidDistID();
	public static native String getKConfigAdColonyAndroidAppID();
	public static native String getKConfigAdColonyAndroidZoneID();
	public static native String getKConfigAdColonyAmazonAppID();
	public static native String getKConfigAdColonyAmazonZoneID();
	public static native String getKConfigChartboostAndroidAppID();
	public static native String getKConfigChartboostAndroidAppSign();
	public static native String getKConfigChartboostAmazonAppID();
	public static native String getKConfigChartboostAmazonAppSign();
	public static native String getKConfigNendAndroidAppID();
	public static native String getKConfigAdmobUnitID();
	public static native String getKConfigAdmobIAPUnitID();
}

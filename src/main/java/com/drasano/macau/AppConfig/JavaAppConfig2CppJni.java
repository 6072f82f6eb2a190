package com.drasano.macau.AppConfig;

/**
 * Calls into the native game (libmacau); implemented in C++.
 */
public class JavaAppConfig2CppJni {
	public static native String getCrittercismAndroidGoogleAppId();
	public static native String getCrittercismAndroidAmazonAppId();
	public static native boolean getKConfigRequestPublishActions();
}

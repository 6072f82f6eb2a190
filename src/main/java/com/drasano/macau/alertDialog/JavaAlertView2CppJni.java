package com.drasano.macau.alertDialog;

/**
 * Calls into the native game (libmacau); implemented in C++.
 */
public class JavaAlertView2CppJni {
	public static native void doLeftButton();
	public static native void doRightButton();
}

package com.drasano.macau.appUtils;

/**
 * Calls into the native game (libmacau); implemented in C++.
 */
public class JavaAppUtils2CppJni {
	public static native String getKConfigDeviceManufacturerAmazon();
	public static native String getkConfigFBFanPageID();
	public static native void setPromoCodeQuery(String query);
}

package com.drasano.macau.iap;

/**
 * Calls into the native game (libmacau); implemented in C++.
 */
public class JavaIAP2CppJni {
	public static native void onProductInfo(String sku, String title, String price);
	public static native void onProductRequestFailed();
	public static native void onPurchaseCompleted(String sku);
	public static native void onPurchaseCancelled(String sku);
	public static native void onPurchaseFailed(String sku);
}

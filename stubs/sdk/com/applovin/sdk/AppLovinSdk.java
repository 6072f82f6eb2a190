// Stand-in for the AppLovin SDK (the served 11.x lacks the calls the app makes): the SDK handle; its
// ads are fetched in LOAD_MS, as a network would deliver them.
package com.applovin.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AppLovinSdk {
	public static final long LOAD_MS = 1000;
	private static AppLovinSdk instance;

	public static void initializeSdk(Context context) {
		getInstance(context);
	}

	public static synchronized AppLovinSdk getInstance(Context context) {
		if (instance == null) instance = new AppLovinSdk();
		return instance;
	}

	public void fetch(Runnable received) {
		new Handler(Looper.getMainLooper()).postDelayed(received, LOAD_MS);
	}
}

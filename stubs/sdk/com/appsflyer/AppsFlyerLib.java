// Stand-in for the AppsFlyer SDK's static 2.x API (not served in this form): takes what it is given and logs it.
package com.appsflyer;

import android.content.Context;
import android.util.Log;

public class AppsFlyerLib {
	public static void setAppsFlyerKey(String key) {
		Log.i("AppsFlyer", "key=" + key);
	}

	public static void setAppId(String appId) {
		Log.i("AppsFlyer", "appId=" + appId);
	}

	public static void setUserEmail(String email) {
		Log.i("AppsFlyer", "userEmail=" + email);
	}

	public static void sendTracking(Context context) {
		Log.i("AppsFlyer", "sendTracking " + context.getPackageName());
	}

	public static void sendTrackingWithEvent(Context context, String eventName, String eventValue) {
		Log.i("AppsFlyer", "event " + eventName + "=" + eventValue);
	}
}

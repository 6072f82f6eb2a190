// Stand-in for Crashlytics (not served in this form): takes what it is given and logs it.
package com.crashlytics.android;

import android.content.Context;
import android.util.Log;

public class Crashlytics {
	public static void start(Context context) {
		Log.i("Crashlytics", "start " + context.getPackageName());
	}

	public static void setString(String key, String value) {
		Log.i("Crashlytics", key + "=" + value);
	}
}

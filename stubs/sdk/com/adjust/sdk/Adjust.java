// Stand-in for the Adjust SDK 3.x (not served in this form): takes what it is given and logs it.
package com.adjust.sdk;

import android.app.Activity;
import android.util.Log;

import java.util.Map;

public class Adjust {
	public static void trackRevenue(double amountInCents, String eventToken, Map<String, String> parameters) {
		Log.i("Adjust", "trackRevenue " + amountInCents + " event=" + eventToken + " " + parameters);
	}

	public static void onResume(Activity activity) {
		Log.i("Adjust", "onResume");
	}

	public static void onPause() {
		Log.i("Adjust", "onPause");
	}
}

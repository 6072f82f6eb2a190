// Stand-in for Unity Ads 1.x (com.unity3d.ads.android, not served): init fetches an ad in LOAD_MS; show
// plays it to the end and fetches the next.
package com.unity3d.ads.android;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class UnityAds {
	public static final long LOAD_MS = 1000;
	private static IUnityAdsListener listener;
	private static boolean ready;
	private static String zone;

	public static void init(Activity activity, String gameId, IUnityAdsListener adsListener) {
		listener = adsListener;
		ready = false;
		fetch();
	}

	private static void fetch() {
		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
			public void run() {
				ready = true;
				listener.onFetchCompleted();
			}
		}, LOAD_MS);
	}

	public static void setZone(String zoneId) {
		zone = zoneId;
	}

	public static boolean canShow() {
		return listener != null;
	}

	public static boolean canShowAds() {
		return ready;
	}

	public static boolean show() {
		if (!ready) return false;
		ready = false;
		listener.onShow();
		listener.onVideoStarted();
		listener.onVideoCompleted(zone, false);
		listener.onHide();
		fetch();
		return true;
	}
}

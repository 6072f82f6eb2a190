// Stand-in for the Chartboost SDK (not served): an ad is cached for a location LOAD_MS after its cache call
// when the SDK was started with an app id (else a rewarded video fails to load); show plays it to the end.
package com.chartboost.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.chartboost.sdk.Libraries.CBLogging;
import com.chartboost.sdk.Model.CBError;

import java.util.HashSet;
import java.util.Set;

public class Chartboost {
	public static final long LOAD_MS = 1000;
	private static final Set<String> rewardedVideos = new HashSet<String>();
	private static final Set<String> interstitials = new HashSet<String>();
	private static String appId;
	private static ChartboostDelegate delegate;

	public static void startWithAppId(Activity activity, String id, String signature) {
		appId = id;
		rewardedVideos.clear();
		interstitials.clear();
	}

	public static void setLoggingLevel(CBLogging.Level level) {
	}

	public static void setDelegate(ChartboostDelegate chartboostDelegate) {
		delegate = chartboostDelegate;
	}

	public static void onCreate(Activity activity) {
	}

	public static void onStart(Activity activity) {
	}

	public static void onResume(Activity activity) {
	}

	public static void onPause(Activity activity) {
	}

	public static void onStop(Activity activity) {
	}

	public static void onDestroy(Activity activity) {
	}

	/**
	 * Always false, as nothing is ever on screen, while the real SDK returns true when back closed
	 * a showing ad.
	 */
	public static boolean onBackPressed() {
		return false;
	}

	private static void cache(final Set<String> ads, final String location, final boolean rewarded) {
		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
			public void run() {
				if (appId != null && !appId.isEmpty()) {
					ads.add(location);
				} else if (rewarded && delegate != null) {
					delegate.didFailToLoadRewardedVideo(location, CBError.CBImpressionError.NO_AD_FOUND);
				}
			}
		}, LOAD_MS);
	}

	public static void cacheRewardedVideo(String location) {
		cache(rewardedVideos, location, true);
	}

	public static void cacheInterstitial(String location) {
		cache(interstitials, location, false);
	}

	public static boolean hasRewardedVideo(String location) {
		return rewardedVideos.contains(location);
	}

	public static boolean hasInterstitial(String location) {
		return interstitials.contains(location);
	}

	/**
	 * Shows nothing: the three callbacks fire at once with a fixed reward of 1.
	 */
	public static void showRewardedVideo(String location) {
		if (rewardedVideos.remove(location) && delegate != null) {
			delegate.didDisplayRewardedVideo(location);
			delegate.didCompleteRewardedVideo(location, 1);
			delegate.didCloseRewardedVideo(location);
		}
	}

	/**
	 * Only drops the cached location, so nothing is shown and no delegate callback fires, unlike
	 * the real SDK.
	 */
	public static void showInterstitial(String location) {
		interstitials.remove(location);
	}
}

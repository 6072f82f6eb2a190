// Stand-in for the AppLovin SDK (see AppLovinSdk): a rewarded video, ready once preloaded; show plays
// it to the end.
package com.applovin.adview;

import android.app.Activity;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdRewardListener;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;
import com.applovin.sdk.AppLovinSdk;

import java.util.HashMap;

public class AppLovinIncentivizedInterstitial {
	private final AppLovinSdk sdk;
	private AppLovinAd ad;

	private AppLovinIncentivizedInterstitial(AppLovinSdk sdk) {
		this.sdk = sdk;
	}

	public static AppLovinIncentivizedInterstitial create(AppLovinSdk sdk) {
		return new AppLovinIncentivizedInterstitial(sdk);
	}

	/**
	 * Never calls failedToReceiveAd, unlike the real SDK, which reports load failures.
	 */
	public void preload(final AppLovinAdLoadListener listener) {
		sdk.fetch(new Runnable() {
			public void run() {
				ad = new AppLovinAd() {};
				listener.adReceived(ad);
			}
		});
	}

	public boolean isAdReadyToDisplay() {
		return ad != null;
	}

	/**
	 * Displays nothing and ignores the activity: all callbacks fire at once as a fully watched,
	 * verified video, where the real SDK first plays one.
	 */
	public void show(Activity activity, AppLovinAdRewardListener reward, AppLovinAdVideoPlaybackListener playback,
			AppLovinAdDisplayListener display) {
		AppLovinAd shown = ad;
		if (shown == null) return;
		ad = null;
		display.adDisplayed(shown);
		playback.videoPlaybackBegan(shown);
		reward.userRewardVerified(shown, new HashMap<String, String>());
		playback.videoPlaybackEnded(shown, 100, true);
		display.adHidden(shown);
	}
}

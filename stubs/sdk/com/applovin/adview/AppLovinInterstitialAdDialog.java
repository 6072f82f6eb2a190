// Stand-in for the AppLovin SDK (see AppLovinSdk): an interstitial that loads itself, again after each show.
package com.applovin.adview;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinSdk;

public class AppLovinInterstitialAdDialog {
	private final AppLovinSdk sdk;
	private AppLovinAdDisplayListener displayListener;
	private AppLovinAd ad;

	AppLovinInterstitialAdDialog(AppLovinSdk sdk) {
		this.sdk = sdk;
		load();
	}

	private void load() {
		sdk.fetch(new Runnable() {
			public void run() {
				ad = new AppLovinAd() {};
			}
		});
	}

	public void setAdDisplayListener(AppLovinAdDisplayListener listener) {
		displayListener = listener;
	}

	public boolean isAdReadyToDisplay() {
		return ad != null;
	}

	/**
	 * Displays nothing: adDisplayed and adHidden fire back to back, unlike the real SDK, which
	 * shows an ad on screen.
	 */
	public void show() {
		AppLovinAd shown = ad;
		if (shown == null) return;
		ad = null;
		if (displayListener != null) {
			displayListener.adDisplayed(shown);
			displayListener.adHidden(shown);
		}
		load();
	}
}

// Stand-in for the HyprMX SDK (not served): the helper that the offer viewer's activity result goes through.
package com.hyprmx.android.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.hyprmx.android.sdk.api.data.Offer;

public class HyprMXHelper {
	static final int OFFER_REQUEST = 0x4d58;
	private static HyprMXHelper instance;

	public interface HyprMXListener {
		void onNoContentAvailable();

		void onOfferCancelled(Offer offer);

		void onUserOptedOut();

		void onOfferCompleted(Offer offer);
	}

	/**
	 * Ignores its ids, which the real SDK needs to fetch offers, and replaces the instance on
	 * every call.
	 */
	public static HyprMXHelper getInstance(Activity activity, String distributorId, String propertyId, String userId) {
		instance = new HyprMXHelper();
		return instance;
	}

	public static HyprMXHelper getInstance() {
		return instance;
	}

	public void deliverPendingRewards(Activity activity) {
	}

	public static void handleOnCreate(Activity activity, Bundle savedInstanceState) {
	}

	public static void handleOnBackPressed() {
	}

	public static void processActivityResult(Activity activity, int requestCode, int resultCode, Intent data,
			HyprMXListener listener) {
		if (requestCode != OFFER_REQUEST) return;
		if (resultCode == Activity.RESULT_OK) {
			listener.onOfferCompleted(new Offer());
		} else {
			listener.onOfferCancelled(new Offer());
		}
	}
}

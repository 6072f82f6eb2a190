// Stand-in for the HyprMX SDK (see HyprMXHelper): prepare finds an offer in LOAD_MS once the helper is set
// up (else an error); show opens the offer viewer, whose result comes back through processActivityResult.
package com.hyprmx.android.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.hyprmx.android.sdk.api.data.OffersAvailableResponse;
import com.hyprmx.android.sdk.utility.OfferHolder;

public class HyprMXPresentation {
	public static final long LOAD_MS = 1000;
	public static final String ACTION_VIEW_OFFER = "com.hyprmx.android.VIEW_OFFER";

	public void prepare(final OfferHolder.OnOffersAvailableResponseReceivedListener listener) {
		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
			public void run() {
				if (HyprMXHelper.getInstance() == null) {
					listener.onError(1);
				} else {
					listener.onOffersAvailable(new OffersAvailableResponse());
				}
			}
		}, LOAD_MS);
	}

	public void show(Activity activity) {
		activity.startActivityForResult(new Intent(ACTION_VIEW_OFFER), HyprMXHelper.OFFER_REQUEST);
	}
}

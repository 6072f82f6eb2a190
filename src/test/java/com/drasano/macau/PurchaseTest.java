/*
 * Checks in-app purchases through the activity's IAP bridge. startOn picks the device maker,
 * installs PlayStore as the billing service with two products and then builds the activity. On
 * Google, product queries and buys therefore go to PlayStore, and the buyer there cancels unless
 * buyerPays(true) is called. Every outcome is read from Game's record of the IAP callbacks. On
 * Amazon, only the failure answers reaching the game are checked.
 */
package com.drasano.macau;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.android.vending.PlayStore;
import com.drasano.game.Game;
import com.google.android.gms.ads.purchase.InAppPurchaseResult;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class PurchaseTest {
	private PlayStore store;
	private MacauMainActivity activity;

	@Before
	public void setUp() {
		Game.reset();
	}

	private void startOn(String manufacturer) throws Exception {
		// The store is installed before the activity is built because the billing service is bound
		// during setup; StartTest sees one bound connection at that point.
		store = PlayStore.install(Start.device(manufacturer));
		store.addProduct("coins_100", "100 Coins", "$0.99");
		store.addProduct("coins_500", "500 Coins", "$3.99");
		activity = Robolectric.buildActivity(MacauMainActivity.class).setup().get();
	}

	private void requestProducts() throws Exception {
		// resetProductArray receives the list of SKUs to ask for, and requestProducts then queries
		// them.
		Drive.call(activity, "resetProductArray", new ArrayList<String>(Arrays.asList("coins_100", "coins_500")));
		Drive.call(activity, "requestProducts");
	}

	@Test
	public void googleProductsReachTheGameAndACancelledPurchaseIsNotBought() throws Exception {
		startOn("Google");
		requestProducts();
		assertTrue(Drive.until(() -> Game.count("onProductInfo") == 2, 5));
		assertTrue(Game.calls.contains("onProductInfo[coins_100, 100 Coins, $0.99]"));
		assertTrue(Game.calls.contains("onProductInfo[coins_500, 500 Coins, $3.99]"));

		Drive.call(activity, "doBuyProduct", "coins_100");
		// The buyer cancels by default, so the screen returns RESULT_CANCELED with response code
		// 1. This must end in onPurchaseCancelled and never in onPurchaseCompleted.
		store.answer(activity);
		assertTrue(Drive.until(() -> Game.calls.contains("onPurchaseCancelled[coins_100]"), 5));
		assertEquals(0, Game.count("onPurchaseCompleted"));
	}

	@Test
	public void googlePaidPurchaseIsConsumedAndBought() throws Exception {
		startOn("Google");
		store.buyerPays(true);
		Drive.call(activity, "doBuyProduct", "coins_500");
		store.answer(activity);
		assertTrue(Drive.until(() -> Game.calls.contains("onPurchaseCompleted[coins_500]"), 5));
		// PlayStore adds a SKU to consumed only when consumePurchase gets back the token it
		// issued. This assertion therefore proves the paid purchase was consumed with the right
		// token.
		assertEquals(Arrays.asList("coins_500"), store.consumed);
	}

	@Test
	public void googleUnknownProductFailsAndAdPurchaseOutcomeReachesTheGame() throws Exception {
		startOn("Google");
		// PlayStore answers code 4 for a SKU that is not in its catalogue, and the game must hear
		// onPurchaseFailed for it.
		Drive.call(activity, "doBuyProduct", "no_such_product");
		assertTrue(Drive.until(() -> Game.calls.contains("onPurchaseFailed[no_such_product]"), 5));

		final boolean[] finished = {false};
		// This hand-made result plays an AdMob in-app purchase that the user cancelled. The
		// activity must call finishPurchase on it and pass the cancel on to the game.
		activity.onInAppPurchaseFinished(new InAppPurchaseResult() {
			public String getProductId() { return "coins_100"; }
			public Intent getPurchaseData() { return new Intent().putExtra("RESPONSE_CODE", 1); }
			public int getResultCode() { return Activity.RESULT_CANCELED; }
			public boolean isVerified() { return false; }
			public void finishPurchase() { finished[0] = true; }
		});
		assertTrue(Drive.until(() -> Game.calls.contains("onPurchaseCancelled[coins_100]"), 5));
		assertTrue(finished[0]);
		assertTrue(activity.isValidPurchase("coins_100"));
	}

	@Test
	public void amazonRequestsGoOutAndTheFailedAnswersReachTheGame() throws Exception {
		startOn("Amazon");
		requestProducts();
		Drive.call(activity, "doBuyProduct", "coins_100");
		// On an Amazon device, both the product request and the purchase are expected to fail back
		// to the game, and nothing may complete. Up to 60 seconds is allowed for both failures to
		// arrive.
		assertTrue(Drive.until(() -> Game.count("onProductRequestFailed") == 1
				&& Game.calls.contains("onPurchaseFailed[coins_100]"), 60));
		assertEquals(0, Game.count("onPurchaseCompleted"));
	}
}

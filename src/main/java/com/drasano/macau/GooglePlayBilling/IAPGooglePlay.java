/*
 * Talks to Play's in-app billing v3 AIDL service. The constructor binds it, and the
 * ServiceConnection sets or clears the service field that each request uses. getProductList and
 * doBuyProduct send requests. The purchase screen's result comes back through onActivityResult and
 * an AdMob ad purchase through adPurchaseFinished, and both end in handlePurchase. Blocking
 * service calls for details and consume run on new threads. Every outcome reaches the native game
 * through toGame on the Cocos2d-x render thread, with purchases going through purchaseFinished.
 */
package com.drasano.macau.GooglePlayBilling;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

import com.android.vending.billing.IInAppBillingService;
import com.drasano.macau.iap.JavaIAP2CppJni;
import com.google.android.gms.ads.purchase.InAppPurchaseResult;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * In-app purchases through Play's in-app billing v3 service. Product details and each purchase's
 * outcome go to the game through JavaIAP2CppJni; a purchase counts as bought only when Play
 * answers it paid and it is consumed.
 */
public class IAPGooglePlay {
	/**
	 * Request code for the purchase screen; onActivityResult ignores results carrying any other
	 * code.
	 */
	public static final int BUY_REQUEST_CODE = 10001;
	private static final int API_VERSION = 3;
	/**
	 * Billing API response codes: 0 means OK and 1 means the user cancelled.
	 */
	private static final int RESPONSE_OK = 0;
	private static final int RESPONSE_USER_CANCELED = 1;
	private static IAPGooglePlay instance;

	private final Activity activity;
	/**
	 * null until the bind connects and after a disconnect; a request made then throws a
	 * NullPointerException, which the surrounding catch turns into a failure report.
	 */
	private IInAppBillingService service;
	/**
	 * Only the latest doBuyProduct's sku is kept, and onActivityResult reports against it.
	 */
	private String pendingSku;

	private final ServiceConnection connection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName name, IBinder binder) {
			service = IInAppBillingService.Stub.asInterface(binder);
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			service = null;
		}
	};

	private IAPGooglePlay(Activity activity) {
		this.activity = activity;
		// The explicit package limits the bind to the Play Store's billing service.
		Intent bind = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
		// bindService returns false when no such service exists; the instance is still built, with
		// service left null.
		if (!activity.bindService(bind, connection, Context.BIND_AUTO_CREATE)) {
			Log.w("IAPGooglePlay", "Play's billing service is not available");
		}
	}

	public static IAPGooglePlay getInstance(Activity activity) {
		// Each call builds a new instance and a new binding.
		instance = new IAPGooglePlay(activity);
		return instance;
	}

	public static IAPGooglePlay getInstance() {
		return instance;
	}

	private static void toGame(Runnable call) {
		Cocos2dxGLSurfaceView.getInstance().queueEvent(call);
	}

	/** Asks Play for the products' details off the main thread; each product reaches the game. */
	public void getProductList(final ArrayList<String> productList) {
		new Thread() {
			@Override
			public void run() {
				try {
					Bundle query = new Bundle();
					query.putStringArrayList("ITEM_ID_LIST", productList);
					Bundle details = service.getSkuDetails(API_VERSION, activity.getPackageName(), "inapp", query);
					// A non-zero RESPONSE_CODE is thrown so it shares the failure path with
					// service and JSON errors.
					if (details.getInt("RESPONSE_CODE") != RESPONSE_OK) throw new Exception("response " + details.getInt("RESPONSE_CODE"));
					// Each DETAILS_LIST entry is a JSON string; optString gives an empty string
					// for a missing field instead of throwing.
					for (String json : details.getStringArrayList("DETAILS_LIST")) {
						final JSONObject product = new JSONObject(json);
						toGame(new Runnable() {
							public void run() {
								JavaIAP2CppJni.onProductInfo(product.optString("productId"), product.optString("title"), product.optString("price"));
							}
						});
					}
				} catch (Exception e) {
					// Any failure, even one partway through the list, sends onProductRequestFailed
					// after the products already queued.
					Log.w("IAPGooglePlay", "product details failed: " + e);
					toGame(new Runnable() {
						public void run() {
							JavaIAP2CppJni.onProductRequestFailed();
						}
					});
				}
			}
		}.start();
	}

	/** Opens Play's purchase screen; its answer comes back through onActivityResult. */
	public void doBuyProduct(final String sku) {
		// Saved for onActivityResult, which gets no sku from the purchase screen itself.
		pendingSku = sku;
		try {
			// The last argument is the developer payload, left empty.
			Bundle buy = service.getBuyIntent(API_VERSION, activity.getPackageName(), sku, "inapp", "");
			if (buy.getInt("RESPONSE_CODE") != RESPONSE_OK) throw new Exception("response " + buy.getInt("RESPONSE_CODE"));
			PendingIntent buyIntent = buy.getParcelable("BUY_INTENT");
			// The three zeros are flagsMask, flagsValues and extraFlags; Play's answer returns to
			// the activity with BUY_REQUEST_CODE.
			activity.startIntentSenderForResult(buyIntent.getIntentSender(), BUY_REQUEST_CODE, new Intent(), 0, 0, 0);
		} catch (Exception e) {
			Log.w("IAPGooglePlay", "buy failed: " + e);
			// A failed request is reported as failed, never as cancelled.
			purchaseFinished(sku, false, false);
		}
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == BUY_REQUEST_CODE) {
			handlePurchase(pendingSku, resultCode, data);
		}
	}

	/** The AdMob in-app-purchase ad's purchase, made through Play: handled like the game's own. */
	public void adPurchaseFinished(InAppPurchaseResult result) {
		handlePurchase(result.getProductId(), result.getResultCode(), result.getPurchaseData());
		// Runs once handlePurchase returns, which may be before its consume thread has finished.
		result.finishPurchase();
	}

	/** A purchase that Play answers paid is consumed off the main thread, then reaches the game as bought. */
	private void handlePurchase(final String sku, int resultCode, Intent data) {
		// A missing data Intent counts as response -1, which is not OK; a data Intent without
		// RESPONSE_CODE counts as OK.
		int response = data == null ? -1 : data.getIntExtra("RESPONSE_CODE", RESPONSE_OK);
		if (resultCode != Activity.RESULT_OK || response != RESPONSE_OK) {
			// Cancelled when the screen returned RESULT_CANCELED or Play answered 1; any other
			// answer that is not OK is a failure, e.g. RESULT_OK with RESPONSE_CODE 7 gives
			// onPurchaseFailed.
			purchaseFinished(sku, false, resultCode == Activity.RESULT_CANCELED || response == RESPONSE_USER_CANCELED);
			return;
		}
		final String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
		new Thread() {
			@Override
			public void run() {
				// Kept if the purchase data cannot be parsed; otherwise Play's productId is
				// reported instead.
				String bought = sku;
				boolean consumed = false;
				try {
					JSONObject purchase = new JSONObject(purchaseData);
					bought = purchase.getString("productId");
					// && skips the consume call unless purchaseState is 0, and a missing
					// purchaseState also reads as 0 through optInt.
					consumed = purchase.optInt("purchaseState") == 0 && service.consumePurchase(API_VERSION,
							activity.getPackageName(), purchase.getString("purchaseToken")) == RESPONSE_OK;
				} catch (Exception e) {
					Log.w("IAPGooglePlay", "purchase not consumed: " + e);
				}
				// Consumed means bought; anything else, including a parse or service error,
				// reaches the game as failed, never as cancelled.
				purchaseFinished(bought, consumed, false);
			}
		}.start();
	}

	/**
	 * bought wins over cancelled; with neither set the game hears onPurchaseFailed.
	 */
	private static void purchaseFinished(final String sku, final boolean bought, final boolean cancelled) {
		toGame(new Runnable() {
			public void run() {
				if (bought) {
					JavaIAP2CppJni.onPurchaseCompleted(sku);
				} else if (cancelled) {
					JavaIAP2CppJni.onPurchaseCancelled(sku);
				} else {
					JavaIAP2CppJni.onPurchaseFailed(sku);
				}
			}
		});
	}
}

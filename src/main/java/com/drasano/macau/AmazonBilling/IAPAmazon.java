/*
 * Wraps Amazon's PurchasingService for the game. getInstance(Activity) creates the listener and
 * registers it, while getProductList, doBuyProduct and onResume send requests. Amazon answers on
 * the PurchasingListener callbacks, and toGame hands each answer to the native game on the
 * Cocos2d-x render thread. The purchases map links each purchase RequestId to its sku, so a failed
 * purchase can still be reported by sku. Successful receipts, whether from a purchase or from the
 * resume-time update query, go through fulfil.
 */
package com.drasano.macau.AmazonBilling;

import android.app.Activity;
import android.util.Log;

import com.amazon.device.iap.PurchasingListener;
import com.amazon.device.iap.PurchasingService;
import com.amazon.device.iap.model.FulfillmentResult;
import com.amazon.device.iap.model.Product;
import com.amazon.device.iap.model.ProductDataResponse;
import com.amazon.device.iap.model.PurchaseResponse;
import com.amazon.device.iap.model.PurchaseUpdatesResponse;
import com.amazon.device.iap.model.Receipt;
import com.amazon.device.iap.model.RequestId;
import com.amazon.device.iap.model.UserDataResponse;
import com.drasano.macau.iap.JavaIAP2CppJni;
import com.google.android.gms.ads.purchase.InAppPurchaseResult;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * In-app purchases through Amazon's PurchasingService. Product details and each purchase's outcome
 * go to the game through JavaIAP2CppJni; a purchase counts as bought only on Amazon's SUCCESSFUL
 * receipt, which is then fulfilled.
 */
public class IAPAmazon implements PurchasingListener {
	/**
	 * Set only by getInstance(Activity); getInstance() returns null until that has run.
	 */
	private static IAPAmazon instance;
	/**
	 * Filled by doBuyProduct and emptied by onPurchaseResponse; a ConcurrentHashMap, so put and
	 * remove need no locking of their own.
	 */
	private final Map<RequestId, String> purchases = new ConcurrentHashMap<RequestId, String>();

	/**
	 * Each call builds a fresh instance and registers it with Amazon; getInstance() then returns
	 * that one.
	 */
	public static IAPAmazon getInstance(Activity activity) {
		instance = new IAPAmazon();
		PurchasingService.registerListener(activity.getApplicationContext(), instance);
		return instance;
	}

	public static IAPAmazon getInstance() {
		return instance;
	}

	/**
	 * queueEvent runs the call on the GLSurfaceView's render thread, so the JNI calls do not run
	 * on the thread that delivered Amazon's callback.
	 */
	private static void toGame(Runnable call) {
		Cocos2dxGLSurfaceView.getInstance().queueEvent(call);
	}

	/** Asks for the user and for purchases not yet fulfilled, as Amazon asks on each resume. */
	public void onResume() {
		PurchasingService.getUserData();
		// false asks only for receipts changed since the last request, not the full history.
		PurchasingService.getPurchaseUpdates(false);
	}

	public void onPause() {
		Log.v("IAPAmazon", "onPause");
	}

	public void getProductList(ArrayList<String> productList) {
		// Amazon takes a Set of skus, so duplicates in the list collapse into one entry.
		PurchasingService.getProductData(new HashSet<String>(productList));
	}

	public void doBuyProduct(String sku) {
		// purchase returns its RequestId at once; the result arrives later in onPurchaseResponse,
		// which looks the sku up by this id.
		purchases.put(PurchasingService.purchase(sku), sku);
	}

	/** The AdMob in-app-purchase ad's choice: bought through Amazon when the buyer went on, else cancelled. */
	public void adPurchaseFinished(InAppPurchaseResult result) {
		final String sku = result.getProductId();
		if (result.getResultCode() == Activity.RESULT_OK) {
			doBuyProduct(sku);
		} else {
			toGame(new Runnable() {
				public void run() {
					JavaIAP2CppJni.onPurchaseCancelled(sku);
				}
			});
		}
		// Runs on both paths, after the purchase has been started or the cancel has been queued.
		result.finishPurchase();
	}

	@Override
	public void onUserDataResponse(UserDataResponse response) {
		Log.i("IAPAmazon", "user data: " + response.getRequestStatus());
	}

	@Override
	public void onProductDataResponse(ProductDataResponse response) {
		Log.i("IAPAmazon", "product data: " + response.getRequestStatus());
		if (response.getRequestStatus() != ProductDataResponse.RequestStatus.SUCCESSFUL) {
			toGame(new Runnable() {
				public void run() {
					JavaIAP2CppJni.onProductRequestFailed();
				}
			});
			return;
		}
		// One queued game call per product, carrying sku, title and price as Amazon formats them.
		for (final Product product : response.getProductData().values()) {
			toGame(new Runnable() {
				public void run() {
					JavaIAP2CppJni.onProductInfo(product.getSku(), product.getTitle(), product.getPrice());
				}
			});
		}
	}

	@Override
	public void onPurchaseResponse(PurchaseResponse response) {
		Log.i("IAPAmazon", "purchase " + response.getRequestId() + ": " + response.getRequestStatus());
		// Removed on every outcome so the map does not grow; sku is null if this instance did not
		// start the request.
		final String sku = purchases.remove(response.getRequestId());
		if (response.getRequestStatus() == PurchaseResponse.RequestStatus.SUCCESSFUL) {
			// On success the game gets the receipt's sku, not the one from the map.
			fulfil(response.getReceipt());
		} else {
			toGame(new Runnable() {
				public void run() {
					JavaIAP2CppJni.onPurchaseFailed(sku);
				}
			});
		}
	}

	@Override
	public void onPurchaseUpdatesResponse(PurchaseUpdatesResponse response) {
		Log.i("IAPAmazon", "purchase updates: " + response.getRequestStatus());
		// A failed query is only logged, and the game hears nothing.
		if (response.getRequestStatus() != PurchaseUpdatesResponse.RequestStatus.SUCCESSFUL) return;
		for (Receipt receipt : response.getReceipts()) {
			// Cancelled receipts are skipped; each other receipt is fulfilled and reported exactly
			// as one from onPurchaseResponse.
			if (!receipt.isCanceled()) fulfil(receipt);
		}
	}

	/**
	 * notifyFulfillment is sent before the game call is even queued, so Amazon is told first.
	 */
	private void fulfil(final Receipt receipt) {
		PurchasingService.notifyFulfillment(receipt.getReceiptId(), FulfillmentResult.FULFILLED);
		toGame(new Runnable() {
			public void run() {
				JavaIAP2CppJni.onPurchaseCompleted(receipt.getSku());
			}
		});
	}
}

// Stand-in for the Play Store's in-app billing v3 service (not served), bound as the device would bind it:
// a catalogue of products, and a buyer who cancels unless a test's own call (buyerPays) makes them pay.
package com.android.vending;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;

import com.android.vending.billing.IInAppBillingService;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class PlayStore extends IInAppBillingService.Stub {
	private final Application app;
	private final Map<String, JSONObject> catalogue = new HashMap<String, JSONObject>();
	private final Map<String, String> owned = new HashMap<String, String>();
	public final List<String> consumed = new ArrayList<String>();
	private boolean pays;
	private String buying;

	private PlayStore(Application app) {
		this.app = app;
	}

	/** Makes this store the device's billing service. */
	public static PlayStore install(Application app) {
		PlayStore store = new PlayStore(app);
		shadowOf(app).setComponentNameAndServiceForBindService(
				new ComponentName("com.android.vending", "com.android.vending.billing.InAppBillingService"), store);
		return store;
	}

	public void addProduct(String sku, String title, String price) throws JSONException {
		catalogue.put(sku, new JSONObject().put("productId", sku).put("type", "inapp").put("title", title).put("price", price));
	}

	public void buyerPays(boolean willPay) {
		pays = willPay;
	}

	private static Bundle response(int code) {
		Bundle bundle = new Bundle();
		bundle.putInt("RESPONSE_CODE", code);
		return bundle;
	}

	@Override
	public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
		ArrayList<String> details = new ArrayList<String>();
		for (String sku : skusBundle.getStringArrayList("ITEM_ID_LIST")) {
			if (catalogue.containsKey(sku)) details.add(catalogue.get(sku).toString());
		}
		Bundle bundle = response(0);
		bundle.putStringArrayList("DETAILS_LIST", details);
		return bundle;
	}

	@Override
	public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
		if (!catalogue.containsKey(sku)) return response(4);
		if (owned.containsValue(sku)) return response(7);
		buying = sku;
		Bundle bundle = response(0);
		bundle.putParcelable("BUY_INTENT", PendingIntent.getActivity(app, 0,
				new Intent("com.android.vending.billing.PURCHASE").setPackage("com.android.vending"), PendingIntent.FLAG_IMMUTABLE));
		return bundle;
	}

	@Override
	public int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
		String sku = owned.remove(purchaseToken);
		if (sku == null) return 8;
		consumed.add(sku);
		return 0;
	}

	/** The buyer on the purchase screen that activity opened: pays or cancels, and the screen answers. */
	public void answer(Activity activity) throws JSONException {
		ShadowActivity.IntentSenderRequest request = shadowOf(activity).getLastIntentSenderRequest();
		Intent data = new Intent();
		if (pays) {
			String token = UUID.randomUUID().toString();
			owned.put(token, buying);
			// The signature extra is an empty string here, whereas the Play Store signs the
			// purchase data it returns.
			data.putExtra("RESPONSE_CODE", 0).putExtra("INAPP_DATA_SIGNATURE", "").putExtra("INAPP_PURCHASE_DATA",
					new JSONObject().put("orderId", "GPA." + token).put("packageName", app.getPackageName())
							.put("productId", buying).put("purchaseTime", System.currentTimeMillis())
							.put("purchaseState", 0).put("purchaseToken", token).toString());
		} else {
			data.putExtra("RESPONSE_CODE", 1);
		}
		shadowOf(activity).callOnActivityResult(request.requestCode, pays ? Activity.RESULT_OK : Activity.RESULT_CANCELED, data);
	}
}

package com.drasano.macau.GooglePlayNotification;

import android.content.Context;
import android.util.Log;

import com.drasano.macau.R;
import com.drasano.macau.utils.http.HttpRequest;
import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.io.IOException;
import java.util.HashMap;

/**
 * Registers the device for push notifications and hands the registration id to the push server.
 */
public class NotificationRegister {
	private static final NotificationRegister instance = new NotificationRegister();

	public static NotificationRegister getInstance() {
		return instance;
	}

	/**
	 * Gets a GCM registration id off the main thread (GCM's register blocks) and sends it with appId.
	 */
	public void register(Context context, final String appId) {
		final Context app = context.getApplicationContext();
		new Thread() {
			@Override
			public void run() {
				try {
					String registrationId = GoogleCloudMessaging.getInstance(app).register(app.getString(R.string.gcm_sender_id));
					sendRegistration(app, registrationId, appId);
				} catch (IOException e) {
					Log.w("NotificationRegister", "GCM registration failed: " + e.getMessage());
				}
			}
		}.start();
	}

	/**
	 * GETs push_server_url with the app id and the registration id (Google's or Amazon's) as the query.
	 */
	public static void sendRegistration(Context context, String registrationId, String appId) {
		HashMap<String, String> info = new HashMap<String, String>();
		info.put("app_id", appId);
		info.put("device_token", registrationId);
		Log.i("NotificationRegister", "registration id: " + registrationId);
		new HttpRequest().execute(context.getString(R.string.push_server_url) + "?" + HttpRequest.buildQuery(info));
	}
}

// Stand-in for Amazon Device Messaging's client (not served): the registration id is computed from the
// device (ANDROID_ID) and the app, and handed to the app's ADMMessageReceiver as ADM would.
package com.amazon.device.messaging;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.provider.Settings;

import java.util.UUID;

public class ADM {
	public static final String REGISTRATION = "com.amazon.device.messaging.intent.REGISTRATION";
	public static final String RECEIVE = "com.amazon.device.messaging.intent.RECEIVE";
	public static final String EXTRA_REGISTRATION_ID = "registration_id";

	private final Context context;

	public ADM(Context context) {
		this.context = context.getApplicationContext();
	}

	private SharedPreferences prefs() {
		return context.getSharedPreferences("com.amazon.device.messaging", Context.MODE_PRIVATE);
	}

	public boolean isSupported() {
		return true;
	}

	public String getRegistrationId() {
		return prefs().getString(EXTRA_REGISTRATION_ID, null);
	}

	public void startRegister() {
		String device = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		String id = "amzn1.adm-registration.v3." + UUID.nameUUIDFromBytes((device + "/" + context.getPackageName()).getBytes());
		prefs().edit().putString(EXTRA_REGISTRATION_ID, id).commit();
		context.sendBroadcast(new Intent(REGISTRATION).setPackage(context.getPackageName())
				.addCategory(context.getPackageName()).putExtra(EXTRA_REGISTRATION_ID, id));
	}
}

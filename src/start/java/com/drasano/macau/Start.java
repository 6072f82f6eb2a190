package com.drasano.macau;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;

import com.android.vending.PlayStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts the app as Android would, on a device made by -Dmanufacturer (Amazon takes the Amazon path),
 * runs MacauMainActivity through its lifecycle and prints the log.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
	@Test
	public void start() throws Exception {
		ShadowLog.stream = System.out;
		device(System.getProperty("manufacturer", "Google"));
		Robolectric.buildActivity(MacauMainActivity.class).setup().pause().stop().destroy();
	}

	/** The device: its maker, an ANDROID_ID, the app's permissions granted, Play's billing service. */
	static Application device(String manufacturer) throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		ShadowBuild.setManufacturer(manufacturer);
		// A device answers Settings.System's android_id from Settings.Secure; Robolectric keeps two tables.
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5a1e7c0de2b4f6a8");
		Settings.System.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5a1e7c0de2b4f6a8");
		PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS);
		shadowOf(app).grantPermissions(info.requestedPermissions);
		PlayStore.install(app);
		return app;
	}
}

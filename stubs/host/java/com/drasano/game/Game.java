// Stand-in for the native game (libmacau, C++ on cocos2d-x; not rebuilt): Robolectric shadows of the JNI
// bridges, named in robolectric.properties. The config getters answer from game.properties (settings);
// every call into the game is kept in order in calls and logged.
package com.drasano.game;

import android.util.Log;

import com.drasano.macau.AppConfig.JavaAppConfig2CppJni;
import com.drasano.macau.ads.JavaAds2CppJni;
import com.drasano.macau.alertDialog.JavaAlertView2CppJni;
import com.drasano.macau.appUtils.JavaAppUtils2CppJni;
import com.drasano.macau.appUtils.JavaStatsTracker2CppJni;
import com.drasano.macau.facebook.JavaFacebook2CppJni;
import com.drasano.macau.iap.JavaIAP2CppJni;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Properties;

public class Game {
	public static final List<String> calls = Collections.synchronizedList(new ArrayList<String>());
	public static final Properties settings = new Properties();

	static {
		reset();
	}

	/** Forgets the calls and reads game.properties again. */
	public static void reset() {
		calls.clear();
		settings.clear();
		try (InputStream in = Game.class.getResourceAsStream("/game.properties")) {
			settings.load(in);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Records a call of the bridge method that called this one, named from the stack. */
	static String call(Object... args) {
		String name = new Throwable().getStackTrace()[1].getMethodName();
		if ("config".equals(name)) name = new Throwable().getStackTrace()[2].getMethodName();
		String call = args.length == 0 ? name : name + Arrays.toString(args);
		calls.add(call);
		Log.i("Game", call);
		return name;
	}

	static String config() {
		return settings.getProperty(call(), "");
	}

	/** How many calls named name the game has had. */
	public static int count(String name) {
		int n = 0;
		synchronized (calls) {
			for (String call : calls) if (call.equals(name) || call.startsWith(name + "[")) n++;
		}
		return n;
	}

	/**
	 * Robolectric puts these shadow methods in place of the JNI bridges. Each bridge here only
	 * records its call or reads game.properties, and none of the native game's own handling runs.
	 */
	@Implements(JavaAppConfig2CppJni.class)
	public static class AppConfig {
		@Implementation protected static String getCrittercismAndroidGoogleAppId() { return config(); }
		@Implementation protected static String getCrittercismAndroidAmazonAppId() { return config(); }
		@Implementation protected static boolean getKConfigRequestPublishActions() { return Boolean.parseBoolean(config()); }
	}

	@Implements(JavaAds2CppJni.class)
	public static class Ads {
		@Implementation protected static void onStarted() { call(); }
		@Implementation protected static void onFinish() { call(); }
		@Implementation protected static void onAbort() { call(); }
		@Implementation protected static void onError() { call(); }
		@Implementation protected static void increaseFeqCapApplovin() { call(); }
		@Implementation protected static void increaseFeqCapChartboost() { call(); }
		@Implementation protected static void increaseFeqCapAdColony() { call(); }
		@Implementation protected static void increaseFeqCapHyprMX() { call(); }
		@Implementation protected static String getKConfigUnityAndroidID() { return config(); }
		@Implementation protected static String getKConfigHyprMXAndroidPropID() { return config(); }
		@Implementation protected static String getKConfigHyprMXAndroidDistID() { return config(); }
		@Implementation protected static String getKConfigAdColonyAndroidAppID() { return config(); }
		@Implementation protected static String getKConfigAdColonyAndroidZoneID() { return config(); }
		@Implementation protected static String getKConfigAdColonyAmazonAppID() { return config(); }
		@Implementation protected static String getKConfigAdColonyAmazonZoneID() { return config(); }
		@Implementation protected static String getKConfigChartboostAndroidAppID() { return config(); }
		@Implementation protected static String getKConfigChartboostAndroidAppSign() { return config(); }
		@Implementation protected static String getKConfigChartboostAmazonAppID() { return config(); }
		@Implementation protected static String getKConfigChartboostAmazonAppSign() { return config(); }
		@Implementation protected static String getKConfigNendAndroidAppID() { return config(); }
		@Implementation protected static String getKConfigAdmobUnitID() { return config(); }
		@Implementation protected static String getKConfigAdmobIAPUnitID() { return config(); }
	}

	@Implements(JavaAlertView2CppJni.class)
	public static class AlertView {
		@Implementation protected static void doLeftButton() { call(); }
		@Implementation protected static void doRightButton() { call(); }
	}

	@Implements(JavaAppUtils2CppJni.class)
	public static class AppUtils {
		@Implementation protected static String getKConfigDeviceManufacturerAmazon() { return config(); }
		@Implementation protected static String getkConfigFBFanPageID() { return config(); }
		@Implementation protected static void setPromoCodeQuery(String query) { call(query); }
	}

	@Implements(JavaStatsTracker2CppJni.class)
	public static class StatsTracker {
		@Implementation protected static void trackUncaughtException() { call(); }
		@Implementation protected static void trackLocalNotification(String message) { call(message); }
		@Implementation protected static void trackRemoteNotification(String message) { call(message); }
	}

	@Implements(JavaFacebook2CppJni.class)
	public static class Facebook {
		@Implementation protected static void fbLoginLoading() { call(); }
		@Implementation protected static void fbLoginCompleted(String accessToken) { call(accessToken); }
		@Implementation protected static void fbInviteFriendCompleted() { call(); }
		@Implementation protected static void fbInviteFriendFailed() { call(); }
		@Implementation protected static void fbCheckPageLikesCompleted() { call(); }
		@Implementation protected static void fbCheckPageLikesFailed() { call(); }
		@Implementation protected static void updateUserID(String id) { call(id); }
		@Implementation protected static void updateUserName(String name) { call(name); }
		@Implementation protected static void updateFirstName(String firstName) { call(firstName); }
		@Implementation protected static void updateLastName(String lastName) { call(lastName); }
	}

	@Implements(JavaIAP2CppJni.class)
	public static class IAP {
		@Implementation protected static void onProductInfo(String sku, String title, String price) { call(sku, title, price); }
		@Implementation protected static void onProductRequestFailed() { call(); }
		@Implementation protected static void onPurchaseCompleted(String sku) { call(sku); }
		@Implementation protected static void onPurchaseCancelled(String sku) { call(sku); }
		@Implementation protected static void onPurchaseFailed(String sku) { call(sku); }
	}
}

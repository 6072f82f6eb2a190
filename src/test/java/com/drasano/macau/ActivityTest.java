/*
 * Robolectric tests of MacauMainActivity's device-facing methods. In setUp, Start.device builds a
 * Google-made device with a Google account added, and the static _instance is cleared so the
 * activity starts as in a fresh process. Each test starts the activity through start and invokes
 * its methods by name with Drive.call. The checks use either Game's recorded calls and counts or
 * Robolectric's shadows of intents, dialogs, clipboard, vibrator, window flags and logs. Work that
 * the activity posts is run by idling the main looper before asserting.
 */
package com.drasano.macau;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Vibrator;
import android.view.WindowManager;

import com.crittercism.app.Crittercism;
import com.drasano.game.Game;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class ActivityTest {
	private Application app;
	private ActivityController<MacauMainActivity> controller;
	private MacauMainActivity activity;

	@Before
	public void setUp() throws Exception {
		Game.reset();
		app = Start.device("Google");
		// The analytics test expects this account's name to appear in AppsFlyer's log as
		// userEmail.
		shadowOf(AccountManager.get(app)).addAccount(new Account("player@example.com", "com.google"));
		// A new process: no activity has been created yet.
		ReflectionHelpers.setStaticField(MacauMainActivity.class, "_instance", null);
	}

	private void start(Intent intent) {
		// setup drives create, start, postCreate, resume and visible, so the activity is already
		// resumed.
		controller = Robolectric.buildActivity(MacauMainActivity.class, intent).setup();
		activity = controller.get();
	}

	/**
	 * Returns the latest dialog Robolectric recorded, so the named method must show a new dialog
	 * each time.
	 */
	private AlertDialog alert(String method, Object... args) throws Exception {
		Drive.call(activity, method, args);
		return (AlertDialog) ShadowAlertDialog.getLatestDialog();
	}

	@Test
	public void promoCodeLinkReachesTheGameOnceAndOnlyAfterTheFirstResume() throws Exception {
		Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("macau://promo_code?code=SPIN50"));
		// The view intent's URI must resolve to MacauMainActivity through the manifest.
		assertEquals(MacauMainActivity.class.getName(), app.getPackageManager().resolveActivity(link, 0).activityInfo.name);
		start(link);
		// setup has resumed once, but the main looper has not run, so nothing has reached the game
		// yet.
		assertEquals(0, Game.count("setPromoCodeQuery"));
		controller.pause().resume();
		// Idling runs what the resume posted to the main looper.
		shadowOf(app.getMainLooper()).idle();
		controller.pause().resume();
		shadowOf(app.getMainLooper()).idle();
		// Two pause/resume rounds deliver the query only once, so it is used up rather than resent
		// on each resume.
		assertEquals(1, Game.count("setPromoCodeQuery"));
		assertTrue(Game.calls.contains("setPromoCodeQuery[code=SPIN50]"));

		// A new intent plus a resume delivers the new code, passed to the game as the URI's query
		// string.
		controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("macau://promo_code?code=GOLD"))).resume();
		shadowOf(app.getMainLooper()).idle();
		assertTrue(Game.calls.contains("setPromoCodeQuery[code=GOLD]"));
	}

	@Test
	public void dialogsAnswerTheGameOrOpenTheLink() throws Exception {
		start(null);
		// With an empty link the two clicks each reach the game once, one as doLeftButton and one
		// as doRightButton.
		alert("showAlertView", "Title", "Rate us?", "Later", "Sure", "").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		alert("showAlertView", "Title", "Rate us?", "Later", "Sure", "").getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// With a link, the negative button opens it instead, and the button counts below stay at
		// one each.
		alert("showAlertView", "Title", "Update", "Later", "Open", "http://example.com/update").getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(app.getMainLooper()).idle();
		assertEquals(1, Game.count("doLeftButton"));
		assertEquals(1, Game.count("doRightButton"));
		// The started intent carries the link as its data.
		assertEquals("http://example.com/update", shadowOf(activity).getNextStartedActivity().getDataString());

		alert("showOneButtonAlertView", "Title", "Done", "OK").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The back key's dialog shows the exit confirmation string; confirming it moves the task
		// to the back.
		AlertDialog exit = alert("backKey");
		assertEquals(app.getString(R.string.exit_game_confirmation), shadowOf(exit).getMessage());
		exit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(app.getMainLooper()).idle();
		assertTrue(shadowOf(activity).isTaskMovedToBack());

		Drive.call(activity, "copyToClipboard", "FRIEND-CODE-42");
		assertEquals("FRIEND-CODE-42", ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText());
	}

	@Test
	public void deviceInfoAndActionsUseTheDevice() throws Exception {
		start(null);
		// Screen size comes back as a float in pixels, equal to the display metrics.
		assertEquals(activity.getResources().getDisplayMetrics().widthPixels, (Float) Drive.call(activity, "getScreenWidth"), 0);
		assertEquals(activity.getResources().getDisplayMetrics().heightPixels, (Float) Drive.call(activity, "getScreenHeight"), 0);
		// Matches the maker Start.device set; on this device isAmazon is false.
		assertEquals("Google", Drive.call(activity, "getDeviceManufacturer"));
		assertEquals(false, Drive.call(activity, "isAmazon"));
		assertEquals("1.0", Drive.call(activity, "getCurrentAppVersion"));
		// The UDID is the ANDROID_ID that Start.device stored.
		assertEquals("5a1e7c0de2b4f6a8", activity.getUDID());
		// This test device offers no advertising id.
		assertNull(Drive.call(activity, "getAdvertisingID"));
		assertEquals(true, Drive.call(activity, "getHostReachability", "example.com"));
		// The three strings joined in this order match Build's device, model and release.
		assertEquals(Build.DEVICE + Build.MODEL + Build.VERSION.RELEASE, "" + Drive.call(activity, "getDeviceType")
				+ Drive.call(activity, "getDeviceName") + Drive.call(activity, "getOSVersion"));
		ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
		((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(memory);
		// doMemoryInfo returns ActivityManager's availMem.
		assertEquals(memory.availMem, Drive.call(activity, "doMemoryInfo"));

		ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.DISCONNECTED));
		shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		// With mobile down and Wi-Fi up, both checks report connected.
		assertEquals(true, Drive.call(activity, "getNetworkConnectivity"));
		assertEquals(true, Drive.call(activity, "getWifiConnectivity"));
		shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
		// With Wi-Fi down as well, no network counts as connected.
		assertEquals(false, Drive.call(activity, "getNetworkConnectivity"));

		Drive.call(activity, "doVibrate");
		// doVibrate vibrates for 500 ms.
		assertEquals(500, shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
		Drive.call(activity, "doWakeLockOn");
		assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
		Drive.call(activity, "doWakeLockOff");
		// doWakeLockOff clears the flag that doWakeLockOn set.
		assertFalse((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
		Drive.call(activity, "doRating");
		// doRating opens the store's details page for this package.
		assertEquals("market://details?id=com.drasano.macau", shadowOf(activity).getNextStartedActivity().getDataString());
		Drive.call(activity, "sendEmail", "support@example.com", "Help", "Hi");
		// sendEmail starts a chooser whose EXTRA_INTENT is the email intent, with the address as
		// its data URI's scheme-specific part.
		Intent email = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("support@example.com", email.getData().getSchemeSpecificPart());

		File dir = new File(app.getCacheDir(), "downloads/level1");
		assertTrue(dir.mkdirs() && new File(dir, "reel.png").createNewFile());
		// removeDirectory deletes a non-empty tree, including the nested folder and its file.
		Drive.call(activity, "removeDirectory", new File(app.getCacheDir(), "downloads").getPath());
		assertFalse(new File(app.getCacheDir(), "downloads").exists());
	}

	@Test
	public void analyticsAndCrashReportingTakeTheGamesEvents() throws Exception {
		start(null);
		// The account added in setUp reaches AppsFlyer as userEmail when the activity starts.
		assertTrue(ShadowLog.getLogsForTag("AppsFlyer").toString().contains("userEmail=player@example.com"));
		activity.googleAnalyticsTrack("Lobby");
		activity.googleAnalyticsTrackTxn("coins_100", 4.99, "USD", 1, 0.2, "sale");
		activity.googleAnalyticsTrackTiming("load", "lobby", 3);
		activity.adjustTrackTxn("coins_100", 4.99, "USD", 1, 0, "");
		// Adjust logs the revenue 4.99 as 499.0, i.e. multiplied by 100, with the product name as
		// a parameter.
		assertTrue(ShadowLog.getLogsForTag("Adjust").toString().contains("trackRevenue 499.0 event=abc123 {productName=coins_100}"));
		Drive.call(activity, "Purchase_event", "4.99");
		// Purchase_event sends the amount to AppsFlyer under purchase_Android.
		assertTrue(ShadowLog.getLogsForTag("AppsFlyer").toString().contains("purchase_Android=4.99"));
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("level", "3");
		// fbLogEvent is only required to run without throwing.
		Drive.call(activity, "fbLogEvent", "level_up", params);

		MacauMainActivity.leaveBreadcrumb("spin");
		MacauMainActivity.beginTransaction("purchase");
		activity.increaseTransactionValude("purchase", 250);
		activity.increaseTransactionValude("purchase", 249);
		// The two increments add up: 250 + 249 = 499.
		assertEquals(499, Crittercism.getTransactionValue("purchase"));
		MacauMainActivity.endTransaction("purchase");
		// End and fail are only required to run; nothing asserts their effect.
		MacauMainActivity.failTransaction("purchase");
	}
}

/*
 * Robolectric tests of MacauMainActivity's ad requests. Each request method is called by name
 * through Drive.call and answers a Boolean. The tests expect false before the networks load and
 * true after adsLoad advances the main looper. After that come the game callbacks Game records:
 * onStarted, the network's increaseFeqCap and onFinish. Game.settings overrides a config getter's
 * value to test how an empty id is handled.
 */
package com.drasano.macau;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.drasano.game.Game;
import com.drasano.jpgolden.JPGoldenMainActivity;
import com.hyprmx.android.sdk.HyprMXPresentation;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
	private MacauMainActivity activity;

	@Before
	public void setUp() throws Exception {
		Game.reset();
		Start.device("Google");
	}

	private void start(Class<? extends MacauMainActivity> activityClass) {
		activity = Robolectric.buildActivity(activityClass).setup().get();
	}

	/**
	 * Unboxes the request's Boolean answer.
	 */
	private boolean request(String method, Object... args) throws Exception {
		return (Boolean) Drive.call(activity, method, args);
	}

	/** Lets the ad networks' loads (a second) finish. */
	private static void adsLoad() {
		// Two seconds of fake time cover the one-second loads with margin.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
	}

	private void assertGameHears(String... calls) throws Exception {
		// The failure message lists every call the game did receive.
		assertTrue(Game.calls.toString(), Drive.until(() -> Game.calls.containsAll(Arrays.asList(calls)), 5));
	}

	@Test
	public void applovinVideoIsFalseUntilLoadedThenPlaysToTheEnd() throws Exception {
		start(MacauMainActivity.class);
		assertFalse(request("requestOffersApplovin"));
		adsLoad();
		assertTrue(request("requestOffersApplovin"));
		assertGameHears("onStarted", "increaseFeqCapApplovin", "onFinish");
	}

	@Test
	public void chartboostVideoPlaysAndAnEmptyAppIdGivesAnError() throws Exception {
		start(MacauMainActivity.class);
		assertFalse(request("requestOffersChartboost"));
		adsLoad();
		assertTrue(request("requestOffersChartboost"));
		assertGameHears("onStarted", "increaseFeqCapChartboost", "onFinish");

		Game.reset();
		// With an empty Chartboost app id the request stays false even after loading, and the game
		// hears onError.
		Game.settings.setProperty("getKConfigChartboostAndroidAppID", "");
		start(MacauMainActivity.class);
		adsLoad();
		assertFalse(request("requestOffersChartboost"));
		assertGameHears("onError");
	}

	@Test
	public void unityVideoPlaysAndIsSkippedWithoutAnId() throws Exception {
		start(MacauMainActivity.class);
		assertFalse(request("requestOffersUnity"));
		adsLoad();
		assertTrue(request("requestOffersUnity"));
		assertGameHears("onStarted", "onFinish");

		Game.reset();
		// Unity with an empty id just declines; no onError is checked here.
		Game.settings.setProperty("getKConfigUnityAndroidID", "");
		start(MacauMainActivity.class);
		adsLoad();
		assertFalse(request("requestOffersUnity"));
	}

	@Test
	public void adColonyVideoRewardsOnceAfterItPlaysEvenInARecreatedActivity() throws Exception {
		// recreate replaces the first activity with a second one, and the ad must work in the new
		// activity.
		activity = Robolectric.buildActivity(MacauMainActivity.class).setup().recreate().get();
		assertFalse(request("requestOffersAdColony"));
		adsLoad();
		assertTrue(request("requestOffersAdColony"));
		assertGameHears("increaseFeqCapAdColony", "onFinish");
		// A second increaseFeqCapAdColony within the wait would be a double reward and fails the
		// test.
		assertFalse(Drive.until(() -> Game.count("increaseFeqCapAdColony") > 1, 1));
	}

	@Test
	public void hyprMXOfferShowsOnceReadyAndItsViewerAnswersTheGame() throws Exception {
		start(MacauMainActivity.class);
		assertFalse(request("requestOffersHyprMX"));
		adsLoad();
		assertTrue(request("requestOffersHyprMX"));
		// A second wait lets the offer viewer be started for result.
		adsLoad();
		ShadowActivity.IntentForResult viewer = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(HyprMXPresentation.ACTION_VIEW_OFFER, viewer.intent.getAction());
		// Answering the viewer with RESULT_OK leads to the reward and onFinish.
		shadowOf(activity).receiveResult(viewer.intent, Activity.RESULT_OK, null);
		assertGameHears("increaseFeqCapHyprMX", "onFinish");
		// Vungle answers false in this setup.
		assertFalse(request("requestOffersVungle"));
	}

	@Test
	public void interstitialsShowOnceLoaded() throws Exception {
		start(MacauMainActivity.class);
		assertFalse(request("requestDisplayOffersApplovin"));
		assertFalse(request("requestDisplayOffersChartboost", (Object) null));
		adsLoad();
		assertTrue(request("requestDisplayOffersApplovin"));
		assertTrue(request("requestDisplayOffersChartboost", (Object) null));
		// A null location and a named one both show once loaded.
		assertTrue(request("requestDisplayOffersChartboost", "Return_Lobby"));
		// AdMob interstitials stay unavailable here even after loading.
		assertFalse(request("requestDisplayOffersAdmob"));
		assertFalse(request("requestDisplayOffersAdmobIAP"));
	}

	@Test
	public void genieeServesTheListedActivities() throws Exception {
		start(JPGoldenMainActivity.class);
		assertFalse(request("requestDisplayOffersApplovin"));
		adsLoad();
		assertTrue(request("requestDisplayOffersApplovin"));
		// A shown interstitial is used up, so the immediate next request fails.
		assertFalse(request("requestDisplayOffersApplovin"));
	}
}

/*
 * Checks the Facebook bridge of MacauMainActivity under Robolectric. The test calls the activity's
 * private JNI entry points through Drive.call and reads what reached the native side from
 * Game.calls. Each test starts from an empty Game record and a cleared static Facebook session, on
 * a device set up by Start.device with "Google", and only then builds the activity. A session is
 * opened directly from a fixed access token rather than through the login screen. Outcomes that
 * arrive later are awaited with Drive.until, which idles the main looper in 50 ms steps until the
 * condition holds or time runs out.
 */
package com.drasano.macau;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;

import com.drasano.game.Game;
import com.facebook.AccessToken;
import com.facebook.AccessTokenSource;
import com.facebook.LoginActivity;
import com.facebook.Session;
import com.facebook.SessionState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class FacebookTest {
	private static final String TOKEN = "CAAFacebookTestToken";
	private ActivityController<MacauMainActivity> controller;
	private MacauMainActivity activity;

	@Before
	public void setUp() throws Exception {
		Game.reset();
		// A new process: Facebook's session state is static.
		Session.setActiveSession(null);
		// staticContext is reset by reflection as well, so Session starts as in a fresh process
		// and is not still tied to an earlier test's activity.
		ReflectionHelpers.setStaticField(Session.class, "staticContext", null);
		Start.device("Google");
		controller = Robolectric.buildActivity(MacauMainActivity.class).setup();
		activity = controller.get();
	}

	private void openWithToken() {
		// The token expires one hour (3 600 000 ms) after now, so the session opens as valid. It
		// is marked as coming from the Facebook application's web login and carries two read
		// permissions.
		AccessToken token = AccessToken.createFromExistingAccessToken(TOKEN, new Date(System.currentTimeMillis() + 3600000),
				new Date(), AccessTokenSource.FACEBOOK_APPLICATION_WEB, Arrays.asList("public_profile", "email"));
		Session.openActiveSessionWithAccessToken(activity, token, null);
	}

	@Test
	public void loginStartsFacebookAndLogoutTellsTheGame() throws Exception {
		// Before any session is open, the bridge reports no login and a null token.
		assertFalse((Boolean) Drive.call(activity, "isLogin"));
		assertNull(Drive.call(activity, "getAccessToken"));
		Drive.call(activity, "onLogin");
		// With no open session, onLogin is expected to start Facebook's LoginActivity instead of
		// telling the game anything.
		Intent login = shadowOf(activity).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());

		openWithToken();
		assertTrue((Boolean) Drive.call(activity, "isLogin"));
		assertEquals(TOKEN, Drive.call(activity, "getAccessToken"));
		// With the session open, a second onLogin must reach fbLoginCompleted. Game records a
		// single argument as "[value]", so the expected "fbLoginCompleted[]" means the game
		// received an empty string as the token.
		Drive.call(activity, "onLogin");
		assertTrue(Drive.until(() -> Game.calls.contains("fbLoginCompleted[]"), 5));
		// After this login the active session is expected to be one in state CREATED, not the
		// opened one.
		assertEquals(SessionState.CREATED, Session.getActiveSession().getState());
	}

	@Test
	public void dialogsAndGraphFailuresReachTheGame() throws Exception {
		openWithToken();
		// Asking for permissions on an open session is expected to open LoginActivity again.
		Drive.call(activity, "requestPermissions");
		Intent publish = shadowOf(activity).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), publish.getComponent().getClassName());

		Drive.call(activity, "sendAppRequest");
		// Cancelling the latest dialog plays the user closing the app-request dialog, which must
		// end in fbInviteFriendFailed.
		ShadowDialog.getLatestDialog().cancel();
		assertTrue(Drive.until(() -> Game.calls.contains("fbInviteFriendFailed"), 5));

		Drive.call(activity, "checkPageLikes");
		assertTrue(Drive.until(() -> Game.calls.contains("fbCheckPageLikesFailed"), 20));
	}

	@Test
	public void savedAndCachedSessionsComeBack() throws Exception {
		openWithToken();
		Bundle saved = new Bundle();
		// The state is saved, the activity is torn down and the active session is dropped. The
		// next activity built from saved therefore has only the Bundle to bring the session back
		// from.
		controller.saveInstanceState(saved).pause().stop().destroy();
		Session.setActiveSession(null);
		Robolectric.buildActivity(MacauMainActivity.class).setup(saved);
		assertEquals(TOKEN, Session.getActiveSession().getAccessToken());

		// This time there is no saved state, so the session is expected to come back opened from
		// Facebook's own token cache. The game must then hear fbLoginLoading.
		Session.setActiveSession(null);
		Robolectric.buildActivity(MacauMainActivity.class).setup();
		assertTrue(Session.getActiveSession().isOpened());
		assertTrue(Drive.until(() -> Game.calls.contains("fbLoginLoading"), 5));
	}
}

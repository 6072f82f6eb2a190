/*
 * Checks local notifications end to end. Messages are stored through the activity's
 * setNotification bridge, and then the activity is paused and stopped. The NotifyService start
 * that the app asked for is run as Android would run it, and the shadow NotificationManager is
 * watched for posts. Tapping a posted notification delivers its content intent back to the
 * activity, which must report it to the game exactly once.
 */
package com.drasano.macau;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.drasano.game.Game;
import com.drasano.macau.notification.NotifyService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class NotificationTest {
	private Application app;
	private ActivityController<MacauMainActivity> controller;
	private ShadowNotificationManager notifications;

	@Before
	public void setUp() throws Exception {
		Game.reset();
		app = Start.device("Google");
		controller = Robolectric.buildActivity(MacauMainActivity.class).setup();
		notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
	}

	@Test
	public void storedMessagesArePostedOnceWhenDueAndATapReachesTheGame() throws Exception {
		Drive.call(controller.get(), "setNotification", "Your bonus is ready", 1);
		Drive.call(controller.get(), "setNotification", "Free spins await", 2);
		// The call with 0 is expected to store nothing, so at most two notifications may ever
		// appear.
		Drive.call(controller.get(), "setNotification", "never stored", 0);
		controller.pause().stop();
		Drive.runStartedService(app, NotifyService.class);

		assertTrue(Drive.until(() -> notifications.size() == 2, 5));
		// Waiting two more seconds with no third post checks that each stored message is posted
		// only once.
		assertFalse(Drive.until(() -> notifications.size() > 2, 2));
		Notification first = notifications.getNotification(0);
		assertEquals("Your bonus is ready", first.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		assertEquals("Free spins await", notifications.getNotification(1).extras.getCharSequence(Notification.EXTRA_TEXT).toString());

		// The first notification's saved intent is delivered as a new intent, as a tap would
		// deliver it, and the activity is brought back to the front.
		controller.newIntent(shadowOf(first.contentIntent).getSavedIntent()).restart().start().resume();
		// The extra pause and resume checks that the same intent is not tracked again, which is
		// why the count must be exactly 1.
		controller.pause().resume();
		assertEquals(1, Game.count("trackLocalNotification"));
		assertTrue(Game.calls.contains("trackLocalNotification[Your bonus is ready]"));
	}

	@Test
	public void removeAllNotificationLeavesNothingToPost() throws Exception {
		Drive.call(controller.get(), "setNotification", "Your bonus is ready", 1);
		Drive.call(controller.get(), "removeAllNotification");
		controller.pause().stop();
		Drive.runStartedService(app, NotifyService.class);

		// Three seconds with nothing posted shows that the removal reached the stored messages
		// before the service ran.
		assertFalse(Drive.until(() -> notifications.size() > 0, 3));
	}
}

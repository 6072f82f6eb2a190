/*
 * Checks push registration and delivery. A Listener acts as the push server, bound to the port
 * taken from the push_server_url resource. On Google the registration must reach it, and on Amazon
 * the ADM registration id must reach it too. ADM messages are delivered the way the platform would
 * deliver them: first as a broadcast, then by running ADMMessageHandler. A message that arrives
 * while the activity is in front is logged. Messages that arrive in the background are counted and
 * shown as one notification, and opening that notification must hand the last message to the game.
 */
package com.drasano.macau;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.amazon.device.messaging.ADM;
import com.drasano.game.Game;
import com.drasano.macau.AmazonNotification.ADMMessageHandler;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class PushTest {
	@Before
	public void setUp() {
		Game.reset();
	}

	private static int pushServerPort(Application app) {
		// The Listener binds this exact port on loopback, so the registration only arrives if
		// push_server_url points at this machine.
		return Uri.parse(app.getString(R.string.push_server_url)).getPort();
	}

	@Test
	public void googleRegistrationReachesThePushServer() throws Exception {
		Application app = Start.device("Google");
		try (Listener pushServer = new Listener(pushServerPort(app))) {
			Robolectric.buildActivity(MacauMainActivity.class).setup();
			Uri registration = Uri.parse(pushServer.next(10));
			assertEquals("/push/register", registration.getPath());
			assertEquals("macau", registration.getQueryParameter("app_id"));
			assertTrue(registration.getQueryParameter("device_token").startsWith("APA91b"));
		}
	}

	/** A message as ADM hands it to the app: to its receiver, which starts ADMMessageHandler. */
	private static void admDelivers(Application app, Intent intent) {
		// The package and the category are both set to the app's package name. The broadcast then
		// reaches only this app's receiver, which is expected to match on that category.
		app.sendBroadcast(intent.setPackage(app.getPackageName()).addCategory(app.getPackageName()));
		// Idling runs the receiver, which starts the handler. The handler is then run, and the
		// second idle runs whatever it posted to the main looper.
		shadowOf(app.getMainLooper()).idle();
		Drive.runStartedService(app, ADMMessageHandler.class);
		shadowOf(app.getMainLooper()).idle();
	}

	private static Intent message(String text) {
		return new Intent(ADM.RECEIVE).putExtra("message", text);
	}

	@Test
	public void amazonRegistrationAndMessagesReachTheServerActivityAndGame() throws Exception {
		Application app = Start.device("Amazon");
		ActivityController<MacauMainActivity> controller = Robolectric.buildActivity(MacauMainActivity.class).setup();
		try (Listener pushServer = new Listener(pushServerPort(app))) {
			// On Amazon, the handler started during setup is run here, and it is expected to send
			// the registration to the push server.
			Drive.runStartedService(app, ADMMessageHandler.class);
			Uri registration = Uri.parse(pushServer.next(10));
			assertEquals(new ADM(app).getRegistrationId(), registration.getQueryParameter("device_token"));
			assertEquals("macau", registration.getQueryParameter("app_id"));
		}

		admDelivers(app, message("Jackpot is rising"));
		// While the activity is in front, the message is expected to be logged under the tag
		// broadcastReceiver instead of being shown as a notification.
		assertEquals("Jackpot is rising", ShadowLog.getLogsForTag("broadcastReceiver").get(0).msg);

		controller.pause().stop();
		admDelivers(app, message("Daily bonus"));
		admDelivers(app, message("Mega spin"));
		// Both background messages count as missed. Only one notification exists, under
		// sample_app_notification_id, and it shows the later text.
		assertEquals(2, ADMMessageHandler.getNumberOfMissedMessages());
		NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification = shadowOf(manager).getNotification(app.getResources().getInteger(R.integer.sample_app_notification_id));
		assertEquals("Mega spin", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

		// Opening the notification redelivers its intent. The activity then logs the saved
		// message, resets the missed count, tells the game once and clears the notification.
		controller.newIntent(shadowOf(notification.contentIntent).getSavedIntent()).restart().start().resume();
		assertEquals("Mega spin", ShadowLog.getLogsForTag("savedMsg").get(0).msg);
		assertEquals(0, ADMMessageHandler.getNumberOfMissedMessages());
		assertEquals(1, Game.count("trackRemoteNotification"));
		assertTrue(Game.calls.contains("trackRemoteNotification[Mega spin]"));
		assertEquals(0, shadowOf(manager).size());
	}
}

/*
 * Checks what the activity does as it starts and stops on each device maker. That covers which
 * crash-reporting id getter the game is asked for and which services are bound or started. On
 * Amazon it also covers the ADM registration and the handler's background flag, which follows the
 * activity's pause.
 */
package com.drasano.macau;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.amazon.device.messaging.ADM;
import com.drasano.game.Game;
import com.drasano.macau.AmazonNotification.ADMMessageHandler;
import com.drasano.macau.notification.NotifyService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
	@Before
	public void setUp() {
		Game.reset();
	}

	@Test
	public void googlePathStartsAndStops() throws Exception {
		Application app = Start.device("Google");
		ActivityController<MacauMainActivity> controller = Robolectric.buildActivity(MacauMainActivity.class).setup();
		assertSame(controller.get(), MacauMainActivity.getInstance());
		assertTrue(Game.calls.contains("getCrittercismAndroidGoogleAppId"));
		assertFalse(Game.calls.contains("getCrittercismAndroidAmazonAppId"));
		assertEquals(1, shadowOf(app).getBoundServiceConnections().size());

		controller.pause().stop();
		Intent service = null;
		// Stopping the activity is expected to start NotifyService. The loop drains every started
		// service and keeps the last one, which must be that service.
		for (Intent started; (started = shadowOf(app).getNextStartedService()) != null; ) service = started;
		assertEquals(NotifyService.class.getName(), service.getComponent().getClassName());
		controller.destroy();
	}

	@Test
	public void amazonPathStartsAndStops() throws Exception {
		Application app = Start.device("Amazon");
		ActivityController<MacauMainActivity> controller = Robolectric.buildActivity(MacauMainActivity.class).setup();
		assertTrue(Game.calls.contains("getCrittercismAndroidAmazonAppId"));
		// On Amazon, the first service started must be ADMMessageHandler, and a registration id
		// must already exist once setup is done.
		assertEquals(ADMMessageHandler.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
		assertNotNull(new ADM(app).getRegistrationId());
		// inBackground follows the activity: it is false while the activity is resumed and turns
		// true as soon as it is paused.
		assertFalse(ADMMessageHandler.inBackground);

		controller.pause();
		assertTrue(ADMMessageHandler.inBackground);
		controller.stop().destroy();
	}
}

package com.drasano.macau.AmazonNotification;

import android.content.Intent;

import com.amazon.device.messaging.ADMMessageHandlerBase;
import com.amazon.device.messaging.ADMMessageReceiver;
import com.drasano.macau.GooglePlayNotification.NotificationRegister;
import com.drasano.macau.R;
import com.drasano.macau.notification.NotifyService;

/**
 * Takes ADM's messages and registration id. While the activity is in the foreground a message goes
 * out as the broadcast that its receiver is registered for; while inBackground it is kept as missed
 * and posted as a notification whose tap brings it back as the extra "remoteNotification".
 */
public class ADMMessageHandler extends ADMMessageHandlerBase {
	public static volatile boolean inBackground = true;
	private static int numberOfMissedMessages = 0;
	private static String mostRecentMissedMessage = null;

	/** Hands ADM's intents to this service. */
	public static class Receiver extends ADMMessageReceiver {
		public Receiver() {
			super(ADMMessageHandler.class);
		}
	}

	public ADMMessageHandler() {
		super(ADMMessageHandler.class.getName());
	}

	public static synchronized int getNumberOfMissedMessages() {
		return numberOfMissedMessages;
	}

	/** The newest missed message; the missed count starts again from 0. */
	public static synchronized String getMostRecentMissedMessage() {
		numberOfMissedMessages = 0;
		return mostRecentMissedMessage;
	}

	@Override
	protected void onMessage(Intent intent) {
		String msgKey = getString(R.string.json_data_msg_key);
		String msg = intent.getStringExtra(msgKey);
		if (msg == null) return;
		if (inBackground) {
			synchronized (ADMMessageHandler.class) {
				numberOfMissedMessages++;
				mostRecentMissedMessage = msg;
			}
			NotifyService.post(this, getResources().getInteger(R.integer.sample_app_notification_id), "remoteNotification", msg);
		} else {
			sendBroadcast(new Intent(getString(R.string.intent_msg_action))
					.addCategory(getString(R.string.intent_msg_category)).putExtra(msgKey, msg));
		}
	}

	@Override
	protected void onRegistered(String registrationId) {
		NotificationRegister.sendRegistration(this, registrationId, getString(R.string.sw_app_id));
	}
}

// Stand-in for Amazon Device Messaging's handler base (not served): a service that hands each intent from
// ADMMessageReceiver to onRegistered or onMessage.
package com.amazon.device.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public abstract class ADMMessageHandlerBase extends Service {
	protected ADMMessageHandlerBase(String name) {
	}

	protected abstract void onMessage(Intent intent);

	protected abstract void onRegistered(String registrationId);

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		String action = intent == null ? null : intent.getAction();
		if (ADM.REGISTRATION.equals(action)) {
			onRegistered(intent.getStringExtra(ADM.EXTRA_REGISTRATION_ID));
		} else if (ADM.RECEIVE.equals(action)) {
			onMessage(intent);
		}
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}

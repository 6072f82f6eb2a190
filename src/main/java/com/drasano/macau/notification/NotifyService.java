package com.drasano.macau.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.IBinder;

import com.drasano.macau.MacauMainActivity;
import com.drasano.macau.R;

import java.util.Date;

/**
 * Runs while the game is in the background (MacauMainActivity starts it in onStop and stops it in
 * onResume). It posts each message that setNotification stored in the "notification_array"
 * preferences once, when its time comes, and removes it from the preferences.
 */
public class NotifyService extends Service {
	private final Handler handler = new Handler();
	private final Runnable postDue = new Runnable() {
		@Override
		public void run() {
			postDueNotifications();
		}
	};

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		handler.removeCallbacks(postDue);
		handler.post(postDue);
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		handler.removeCallbacks(postDue);
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	/**
	 * Posts the messages whose time has come, then waits for the earliest of the others.
	 */
	private void postDueNotifications() {
		SharedPreferences prefs = getSharedPreferences("notification_array", Context.MODE_MULTI_PROCESS);
		int size = prefs.getInt("notification_size", 0);
		long now = new Date().getTime();
		long next = Long.MAX_VALUE;
		SharedPreferences.Editor editor = prefs.edit();
		for (int i = 0; i < size; ++i) {
			String msg = prefs.getString("notification_msg_" + i, null);
			long time = prefs.getLong("notification_time_" + i, 0);
			if (msg == null) continue;
			if (time <= now) {
				post(this, i, "localNotification", msg);
				editor.remove("notification_msg_" + i).remove("notification_time_" + i);
			} else {
				next = Math.min(next, time);
			}
		}
		editor.commit();
		if (next != Long.MAX_VALUE) handler.postDelayed(postDue, next - now);
	}

	/**
	 * Shows msg as notification id; a tap opens MacauMainActivity with msg in the extra named extraKey.
	 */
	public static void post(Context context, int id, String extraKey, String msg) {
		Intent open = new Intent(context, MacauMainActivity.class).putExtra(extraKey, msg)
				.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		PendingIntent tap = PendingIntent.getActivity(context, id, open, PendingIntent.FLAG_UPDATE_CURRENT);
		Notification notification = new Notification.Builder(context)
				.setSmallIcon(R.drawable.ic_notification)
				.setContentTitle(context.getApplicationInfo().loadLabel(context.getPackageManager()))
				.setContentText(msg)
				.setContentIntent(tap)
				.setAutoCancel(true)
				.build();
		((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(id, notification);
	}
}

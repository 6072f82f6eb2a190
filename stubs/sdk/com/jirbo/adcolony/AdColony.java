// Stand-in for AdColony (com.jirbo.adcolony, not served): configure loads an ad for each zone in LOAD_MS;
// a V4VC ad shown to the end rewards the listeners, and the zone loads again. Listeners stay until removed,
// within one process (one Application).
package com.jirbo.adcolony;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class AdColony {
	public static final long LOAD_MS = 1000;
	static final Set<String> readyZones = new HashSet<String>();
	static final List<AdColonyV4VCListener> listeners = new ArrayList<AdColonyV4VCListener>();
	private static Object process;

	public static void configure(Activity activity, String clientOptions, String appId, String... zoneIds) {
		if (process != activity.getApplication()) listeners.clear();
		process = activity.getApplication();
		readyZones.clear();
		for (String zone : zoneIds) load(zone);
	}

	static void load(final String zone) {
		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
			public void run() {
				readyZones.add(zone);
			}
		}, LOAD_MS);
	}

	public static void addV4VCListener(AdColonyV4VCListener listener) {
		listeners.add(listener);
	}

	public static void removeV4VCListener(AdColonyV4VCListener listener) {
		listeners.remove(listener);
	}

	public static void resume(Activity activity) {
	}

	public static void pause() {
	}
}

// Stand-in for the Geniee SDK (not served): load brings an interstitial in LOAD_MS; show plays it and
// loads the next.
package jp.co.geniee.gnadsdk.interstitial;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class GNInterstitial {
	public static final long LOAD_MS = 1000;
	private boolean ready;

	public GNInterstitial(Context context, int appId) {
	}

	public void load(Context context) {
		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
			public void run() {
				ready = true;
			}
		}, LOAD_MS);
	}

	public boolean show(Activity activity) {
		if (!ready) return false;
		ready = false;
		load(activity);
		return true;
	}
}

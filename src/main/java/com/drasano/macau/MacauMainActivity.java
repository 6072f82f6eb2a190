/*
 * Runs the Cocos2d-x game activity and connects the native game to Android services: Facebook
 * login, Google Play or Amazon billing and push, several ad networks, analytics and crash
 * reporting, stored local notifications, and device queries. onCreate records the static
 * _instance, chooses the Amazon or Google path through isAmazon, configures each SDK and calls
 * doAdsStart, and the lifecycle callbacks then forward to the same SDKs. Results go back to native
 * code through the JavaFacebook2CppJni, JavaAds2CppJni and other bridge classes, mostly queued on
 * the GL thread with Cocos2dxGLSurfaceView.queueEvent, while dialogs and ad display are posted
 * with runOnUiThread. SDK callbacks write shared state such as _MXisAdReady, _AdmobReady and the
 * fb* profile strings, and the request methods read it. The "notification_array" preferences hold
 * scheduled local notifications as numbered message and fire-time entries.
 */
package com.drasano.macau;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.util.Patterns;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.WindowManager;

import com.adjust.sdk.Adjust;
import com.amazon.device.messaging.ADM;
import com.applovin.adview.AppLovinIncentivizedInterstitial;
import com.applovin.adview.AppLovinInterstitialAd;
import com.applovin.adview.AppLovinInterstitialAdDialog;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdRewardListener;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;
import com.applovin.sdk.AppLovinSdk;
import com.appsflyer.AppsFlyerLib;
import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;
import com.chartboost.sdk.Libraries.CBLogging;
import com.chartboost.sdk.Model.CBError;
import com.crashlytics.android.Crashlytics;
import com.crittercism.app.CritterCallback;
import com.crittercism.app.CritterUserData;
import com.crittercism.app.CritterUserDataRequest;
import com.crittercism.app.Crittercism;
import com.crittercism.app.CrittercismConfig;
import com.facebook.AppEventsLogger;
import com.facebook.FacebookException;
import com.facebook.HttpMethod;
import com.facebook.LoggingBehavior;
import com.facebook.Request;
import com.facebook.RequestAsyncTask;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.Settings;
import com.facebook.model.GraphUser;
import com.facebook.widget.WebDialog;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.ads.purchase.InAppPurchaseResult;
import com.google.android.gms.ads.purchase.PlayStorePurchaseListener;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.hyprmx.android.sdk.HyprMXHelper;
import com.hyprmx.android.sdk.HyprMXPresentation;
import com.hyprmx.android.sdk.api.data.Offer;
import com.hyprmx.android.sdk.api.data.OffersAvailableResponse;
import com.hyprmx.android.sdk.utility.OfferHolder;
import com.jirbo.adcolony.AdColony;
import com.jirbo.adcolony.AdColonyV4VCAd;
import com.jirbo.adcolony.AdColonyV4VCListener;
import com.jirbo.adcolony.AdColonyV4VCReward;
import com.drasano.macau.AmazonBilling.IAPAmazon;
import com.drasano.macau.AmazonNotification.ADMMessageHandler;
import com.drasano.macau.AppConfig.JavaAppConfig2CppJni;
import com.drasano.macau.GooglePlayBilling.IAPGooglePlay;
import com.drasano.macau.GooglePlayNotification.NotificationRegister;
import com.drasano.macau.ads.JavaAds2CppJni;
import com.drasano.macau.alertDialog.JavaAlertView2CppJni;
import com.drasano.macau.appUtils.JavaAppUtils2CppJni;
import com.drasano.macau.appUtils.JavaStatsTracker2CppJni;
import com.drasano.macau.facebook.JavaFacebook2CppJni;
import com.drasano.macau.notification.NotifyService;
import com.unity3d.ads.android.IUnityAdsListener;
import com.unity3d.ads.android.UnityAds;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import jp.co.geniee.gnadsdk.interstitial.GNInterstitial;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.json.JSONObject;

/**
 * Implementing HyprMXListener receives offer results from HyprMXHelper.processActivityResult, and
 * implementing PlayStorePurchaseListener lets the Admob purchase interstitial report back through
 * isValidPurchase and onInAppPurchaseFinished.
 */
public class MacauMainActivity extends Cocos2dxActivity implements HyprMXHelper.HyprMXListener, PlayStorePurchaseListener{
	
	/**
	 * Keys for mTrackers; getTracker only ever uses APP_TRACKER, so the other two constants have
	 * no effect on the map.
	 */
	public enum TrackerName
	{
	    APP_TRACKER,
	    GLOBAL_TRACKER,
	    ECOMMERCE_TRACKER,
	}
	
	/**
	 * Lazily creates the Google Analytics tracker from the analytics_id string resource and caches
	 * it in mTrackers, so every caller shares one tracker; synchronized so two threads can't both
	 * miss the cache and build two trackers.
	 */
	synchronized Tracker getTracker()
	{
		TrackerName trackerId = TrackerName.APP_TRACKER;
		if (!mTrackers.containsKey(trackerId)) {
			GoogleAnalytics analytics = GoogleAnalytics.getInstance(MacauMainActivity.this);
			Tracker t = analytics.newTracker(getString(R.string.analytics_id));
			mTrackers.put(trackerId, t);
		}
		return mTrackers.get(trackerId);
	}
	
	public static final String LOG_TAG = "MacauMainActivity";
	
	static {
		// The tango_sdk library is optional: if it can't be loaded the error is logged and
		// swallowed, whereas a failure loading the required macau library escapes the static
		// initializer and stops the class from loading.
		try {
			System.loadLibrary("tango_sdk");
		} catch( UnsatisfiedLinkError ulError ) {
			Log.d("drasano", "tango sdk not found");
		}
		
		System.loadLibrary("macau");
		// The _instance declaration below has no initializer, so this null stays in place until
		// the first onCreate.
		_instance = null;
	}
	
	/**
	 * Most recently created activity, returned by getInstance; onCreate checks it for null to tell
	 * whether this is the first creation in the process.
	 */
	private static MacauMainActivity _instance;
	private InterstitialAd mAdmobInterstitial;
	private AppLovinIncentivizedInterstitial applovinVideoAd;
	private AppLovinInterstitialAdDialog applovinDisplayAd;
	
	/**
	 * True only for an onCreate that found _instance null; getURLScheme clears it at the end of
	 * every onResume, so it decides only how the first promo-code link is handled.
	 */
	private boolean _firstLaunch = false;

	private InterstitialAd mAdmobIAPInterstitial ;
	
	/**
	 * Written by the background thread in doAdsStart; stays null until that lookup succeeds, and
	 * remains null if it fails.
	 */
	private String _AdvertisingID = null;
	/**
	 * Query of the last promo code handed to native code; getURLScheme compares against it so
	 * relaunching with the same link is not forwarded twice.
	 */
	private String _lastRedemptionQuery = null;
	/**
	 * Pending promo-code query waiting for doRemptionCheck, which clears it once it has been
	 * passed to native code.
	 */
	private String _redemptionQuery = null;
	
	/**
	 * Written by every HyprMX prepare callback and read by requestOffersHyprMX, which both returns
	 * it and uses its earlier value to decide whether to show or abort.
	 */
	private boolean _MXisAdReady = false;
	/**
	 * Set by the Admob listener when an interstitial has loaded and cleared when it closes;
	 * requestDisplayOffersAdmob shows only while it is true.
	 */
	private boolean _AdmobReady = false;
	/**
	 * Same ready flag as _AdmobReady, for the purchase interstitial in mAdmobIAPInterstitial.
	 */
	private boolean _AdmobIAPReady = false;

	/**
	 * Current HyprMX presentation; requestOffersHyprMX replaces it with a new one on each request
	 * before preparing it.
	 */
	HyprMXPresentation _presentation = null;

	/**
	 * Product identifiers given by resetProductArray; requestProducts passes this reference to
	 * whichever billing store is active, so it must be set before products are requested.
	 */
	ArrayList<String> _productList;
	HashMap<TrackerName, Tracker> mTrackers = new HashMap<TrackerName, Tracker>();
	
	//facebook
	private String fbID = null;
	private String fbUserName = null;
	private String fbFirstName = null;
	private String fbLastName = null;
    /**
     * Single callback instance so onStart and onStop can add and remove the same object on the
     * active session.
     */
    private Session.StatusCallback statusCallback = new SessionStatusCallback();
    /**
     * Created only in onCreate's Facebook block, so it stays null when _isTango is true.
     */
    private AppEventsLogger fbEventLogger = null;
    
    /**
     * Zone chosen in doAdsStart for the current store; requestOffersAdColony builds its ads from
     * it, and it stays empty if the AdColony setup throws before assignment.
     */
    private String _AdsColonyZoneID = "";

	// ADM initialization
    private BroadcastReceiver adm_msgReceiver;
    /**
     * True when the ADM classes are present at runtime, as probed in onCreate.
     */
    private boolean isAdmAvaliable=false;
	
	//Local Notification 
    private int notification_size = 0;
    
    /**
     * True only when the runtime class is the subclass named in onCreate; every Facebook session
     * step in this class is skipped when it is set.
     */
    private boolean _isTango = false;
    
	/**
	 * Appends one scheduled notification to the shared preferences; for example the first call
	 * with msg "Bonus" and timeInterval 60 sets notification_size to 1 and writes
	 * notification_msg_0 = "Bonus" and notification_time_0 = now plus 60000 ms. MODE_MULTI_PROCESS
	 * makes other processes reading this file reload it.
	 */
	private void setNotification(String msg, int timeInterval) {
		// Non-positive intervals are rejected before the counter is incremented, so they leave no
		// gap in the numbered keys.
		if(timeInterval <= 0) {
			Log.i("MacauMainActivity", "timeInterval <= 0");
			return;
		}
		
		Log.i("MacauMainActivity", "set notification here");
		Date date = new Date();
		notification_size += 1;
	    SharedPreferences prefs = getSharedPreferences("notification_array", android.content.Context.MODE_MULTI_PROCESS);
	    SharedPreferences.Editor editor = prefs.edit();
	    editor.putInt("notification_size", notification_size);
	    editor.putString("notification_msg_"+(notification_size - 1), msg);
	    // Fire time is now in epoch milliseconds plus the interval in seconds; for example, an
	    // interval of 60 adds 60000.
	    editor.putLong("notification_time_"+(notification_size - 1), date.getTime()+timeInterval*1000L);
	    // commit writes synchronously, so the entry is on disk before the method returns.
	    editor.commit();
	}
	
	/**
	 * Wipes every stored entry, resets the counter so the next setNotification writes index 0
	 * again, and cancels all notifications currently shown by the app.
	 */
	private void removeAllNotification() {
		Log.i("MacauMainActivity", "remove notification here");
		notification_size = 0;
	    SharedPreferences prefs = getSharedPreferences("notification_array", android.content.Context.MODE_MULTI_PROCESS);
	    SharedPreferences.Editor editor = prefs.edit();
	    editor.clear();
	    editor.commit();
	    NotificationManager nMgr = (NotificationManager)this.getSystemService(Context.NOTIFICATION_SERVICE);
		nMgr.cancelAll();
	    
	}
	
	

	//notification
	private BroadcastReceiver createBroadcastReceiver(final String msgKey) {

		// The returned receiver logs the message found under msgKey and cancels the notification
		// whose id comes from the sample_app_notification_id resource; a broadcast without that
		// extra still cancels it.
		final BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

			@Override
			public void onReceive(final Context context, final Intent broadcastIntent) {

				if (broadcastIntent != null) {
					final String msg = broadcastIntent.getStringExtra(msgKey);

					if (msg != null) {
						Log.i("broadcastReceiver", msg);
					}

					// Close the notification after it has been pressed
					final NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

					mNotificationManager.cancel(context.getResources().getInteger(R.integer.sample_app_notification_id));
				}
			}
		};

		return broadcastReceiver;
	}
	  
	//NotificationService
	private Intent notificationService;
	/**
	 * Called from onStop, so NotifyService runs while the activity is not in the foreground; the
	 * intent is kept so later stop calls can reuse it.
	 */
	void doStartService() {
		leaveBreadcrumb("android Java doStartService");
    	notificationService = new Intent(this, NotifyService.class);
    	startService(notificationService);
	}
	
	/**
	 * Relies on notificationService having been set by doStartService, since both calls reuse that
	 * intent.
	 */
	void doRestartService() {
		leaveBreadcrumb("android Java doRestartService");
    	stopService(notificationService);
    	startService(notificationService);
	}
	
	/**
	 * Called from onResume; in both branches notificationService ends as null. The else branch
	 * covers an activity that never ran doStartService, building its own intent and issuing a stop
	 * after a start.
	 */
	void doStopService() {
		leaveBreadcrumb("android Java doStopService");
    	if (notificationService != null) {
    		stopService(notificationService);
    		notificationService=null;
    	}
    	else {
    		notificationService = new Intent(this, NotifyService.class);
    		startService(notificationService);
        	stopService(notificationService);
        	notificationService=null;
    	}
	}
	
	/**
	 * Returns the most recently created activity as an Object, or null before the first onCreate
	 * in the process.
	 */
	public static Object getInstance() { return _instance; }
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		// Computed before anything else because the Facebook setup and several lifecycle callbacks
		// branch on it.
		_isTango = getClass().getName().equals("me.tango.slotsmoneyrain.MoneyMainActivity");
		
		//Crittercism
		CrittercismConfig config =new CrittercismConfig();
	    config.setNdkCrashReportingEnabled(true);
		String crittercismAppId;
		// Amazon and Google builds use different Crittercism app ids fetched from native
		// configuration.
		if(isAmazon() == true) {
			crittercismAppId = JavaAppConfig2CppJni.getCrittercismAndroidAmazonAppId();
		} else {
			crittercismAppId = JavaAppConfig2CppJni.getCrittercismAndroidGoogleAppId();
		}
		
		// An empty id skips Crittercism setup entirely, including the crash check and the onCreate
		// start breadcrumb.
		if (!crittercismAppId.equals("")) {
		Crittercism.initialize(getApplicationContext(), crittercismAppId, config);
		
	   
	    Log.v("MacauMainActivity", "Crittercism is initalized...");
        Crittercism.setUsername(getUDID()); 
		
		//Crittercism
        // Define a callback
        CritterCallback cb = new CritterCallback() {
            @Override
            public void onCritterDataReceived(CritterUserData userData) {
            	boolean crashedOnLastLoad = userData.crashedOnLastLoad();
                if (crashedOnLastLoad) {
                    leaveBreadcrumb("crashed on last load");
                    JavaStatsTracker2CppJni.trackUncaughtException();
                	
                }
            }
        };
        Log.v("MacauMainActivity", "Crittercism is configurated...");
        CritterUserDataRequest request = new CritterUserDataRequest(cb).requestDidCrashOnLastLoad();

        // Make the request
        request.makeRequest();
	    
	    leaveBreadcrumb("onCreate start");
		}
		
		// Must be tested before _instance is overwritten below; a recreated activity in the same
		// process sees a non-null _instance and does not count as a first launch.
		if(_instance == null) { 
			_firstLaunch = true;
		}
		
		_instance = this;		
		Log.v("MacauMainActivity", "App instance is created...");
		
		//ADM / GCM
		try {
	        // Probes for the ADM library by class name, so the same build runs on devices where
	        // those classes are absent without a link error.
	        Class.forName("com.amazon.device.messaging.ADM");
	        isAdmAvaliable = true;
	    } catch (ClassNotFoundException e) {
	    	Log.w("MacauMainActivity", "ADM is not found");
	    }
		
		if (isAmazon() == true) {
		
			if(isAdmAvaliable) {
				startService(new Intent(this, ADMMessageHandler.class));
				Log.v("MacauMainActivity", "ADM Service is started...");
				final ADM adm = new ADM(this);
				Log.v("MacauMainActivity", "ADM is initialized...");
				
				// Registration starts only when ADM is supported and no registration id exists
				// yet; an existing id skips registration and only logs.
				if (adm.isSupported()) {
					if (adm.getRegistrationId() == null) {
						adm.startRegister();
						Log.v("MacauMainActivity", "ADM is registered...");
						Log.i("MacauMainActivity","ADM's reg id: "+ adm.getRegistrationId());
					} else {
						Log.w("MacauMainActivity", "ADM cannot be registered, ADM's reg id is missing.");
					}
				}
			}
		
			//Amazon IAP
			IAPAmazon.getInstance(this);
			Log.v("MacauMainActivity", "Amazon's IAP is initialized...");
		 } else {
			//Google Play Billing
			IAPGooglePlay.getInstance(this);
			Log.v("MacauMainActivity", "GooglePlay's IAP is initialized...");
			
		     //Google Play notification
			NotificationRegister.getInstance().register(this, getString(R.string.sw_app_id));
			Log.v("MacauMainActivity", "GooglePlay's GCM is registered...");
		}
 
		
		//Facebook SDK
		if (_isTango == false) {
		Settings.addLoggingBehavior(LoggingBehavior.INCLUDE_ACCESS_TOKENS);
		Settings.setAppVersion(getCurrentAppVersion());		
		Session session = Session.getActiveSession();
		// Reuses an already active session; otherwise it restores one from the saved state, falls
		// back to a new Session, and lets setFacebookSession open it if a cached token exists.
		if (session == null) {
		    if (savedInstanceState != null) {
		        session = Session.restoreSession(this, null, statusCallback, savedInstanceState);
		    }
		    if (session == null) {
		        session = new Session(this);
		    }
		    setFacebookSession(session);
		}
		fbEventLogger = AppEventsLogger.newLogger(this);
		Log.v("MacauMainActivity", "FacebookSDK is configurated...");
		}
		
		leaveBreadcrumb("onCreate end");
		
		//AppsFlyer SDK start
		AppsFlyerLib.setAppsFlyerKey(getString(R.string.appsflyer_id));
		AppsFlyerLib.setAppId(getString(R.string.sw_app_id));
		AppsFlyerLib.setUserEmail(getEmails());
		AppsFlyerLib.sendTracking(getApplicationContext());
		AppsFlyerLib.sendTrackingWithEvent(getApplicationContext(), "AppLoad_Android", "");
		Log.v("MacauMainActivity", "AppsFlyer is configurated...");
		
        //Unity / HyprMX / AdColony / Chartboost / Applovin / Nend / Admob ads
		doAdsStart(savedInstanceState);
		
		//Googel Analytics
		Tracker t = getTracker();
		// Turns on advertising-id collection and uncaught exception reporting on the shared
		// tracker.
		t.enableAdvertisingIdCollection(true);
		t.enableExceptionReporting(true);
		
		Crashlytics.start(this);
		Crashlytics.setString("udid", getUDID());
		Log.v("MacauMainActivity", "Crashlytics is initalized...");
        
	}
	
	/**
	 * Sends one screen view for screenName, then clears the name so later hits on the shared
	 * tracker are not tagged with this screen.
	 */
	public void googleAnalyticsTrack(String screenName) {
		Tracker t = getTracker();
		t.setScreenName(screenName);
		t.send(new HitBuilders.AppViewBuilder().build());
		t.setScreenName(null);
	}
	
	/**
	 * Sends a transaction hit and an item hit that share one id, built as the UDID, an underscore
	 * and the current epoch milliseconds, so the item links to its transaction. The item category
	 * combines saleType and discount, for example saleType "sale" with discount 0.2 gives
	 * "sale(0.2)".
	 */
	public void googleAnalyticsTrackTxn(String packageId, double price, String currency, double qty, double discount, String saleType) {
		Tracker t = getTracker();
		String txnId = getUDID()+"_"+(new Date()).getTime();
		t.send(new HitBuilders.TransactionBuilder()
		.setTransactionId(txnId)
		.setAffiliation("In-app Store")
		.setRevenue(price)
		.setTax(0.00)
		.setShipping(0.00)
		.setCurrencyCode("USD")
		.build());

		t.send(new HitBuilders.ItemBuilder()
		.setTransactionId(txnId)
		.setName(packageId)
		.setSku(packageId)
		.setCategory(saleType+"("+discount+")")
		.setPrice(price)
		.setQuantity(1)
		.setCurrencyCode("USD")
		.build());
	}
	
	/**
	 * Analytics timings are in milliseconds, so an interval given in seconds is scaled by 1000;
	 * for example interval 3 sends 3000.
	 */
	public void googleAnalyticsTrackTiming(String category, String name, long interval) {
		Tracker t = getTracker();
		t.send(new HitBuilders.TimingBuilder()
			.setCategory(category)
			.setValue(1000 * interval)
			.setVariable(name)
			.build());
	}
	
	/**
	 * Reports revenue to Adjust under the adjust_event_id resource; the price is multiplied by
	 * 100, so a price of 1.99 is sent as 199.0, with the product name as the only parameter.
	 */
	public void adjustTrackTxn(String packageId, double price, String currency, double qty, double discount, String saleType) {
		Map<String, String> parameters = new HashMap<String, String>();
		parameters.put("productName", packageId);
		
	    Adjust.trackRevenue(100 * price, getResources().getString(R.string.adjust_event_id), parameters);
	    Log.v("MacauMainActivity", "Adjust is used for event tracking... eventId="+ getResources().getString(R.string.adjust_event_id));
	}
	
	/**
	 * Returns the name of the first device account that matches the email address pattern, or an
	 * empty string when none does.
	 */
	private String getEmails() {
		Pattern emailPattern = Patterns.EMAIL_ADDRESS; 
		Account[] accounts = AccountManager.get(this).getAccounts();
		for (Account account : accounts) {
		    if (emailPattern.matcher(account.name).matches() == true) {
		        return account.name;
		    }
		}
		return "";
	}
	
	/**
	 * Opens a chooser for mail apps with a mailto address, subject and body; any failure, such as
	 * no app able to handle the intent, is swallowed without telling the caller.
	 */
	public void sendEmail(String EMAIL_ADDRESS, String subject, String message) {

		try {
			// Launch Intent to execute the email sending activity
			Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto",EMAIL_ADDRESS, null));
			intent.putExtra(Intent.EXTRA_SUBJECT, subject);
			intent.putExtra(Intent.EXTRA_TEXT, message);
			startActivity(Intent.createChooser(intent, "Choose an Email client :"));						
		} catch(Exception exc) {
			
		};
	}
	

	////////////////////////////////////////////////////////
	// Application life cycle
	////////////////////////////////////////////////////////
	@Override
	protected void onResume()
	{   
		// Reads the current intent, so onNewIntent must call setIntent before this runs for a
		// relaunched activity to see the new data.
		leaveBreadcrumb("android Java onResume");
			
		// Logs 'install' and 'app activate' App Events
		if (_isTango == false) {
		AppEventsLogger.activateApp(this, getString(R.string.facebook_app_id));
		}
		
		//ADM
		if (isAmazon() == true) {
			String msgKey = getString(R.string.json_data_msg_key);
			String intentAction = getString(R.string.intent_msg_action);
			String msgCategory = getString(R.string.intent_msg_category);
			
	        //in case messages were received while app was in background
	        //grab most recent missed message from the ADMReceiverService
	        int numberOfMissedMessages = ADMMessageHandler.getNumberOfMissedMessages();

	        // Cleared here and set again in onPause, so the ADM handler can tell whether the
	        // activity is in the foreground.
	        ADMMessageHandler.inBackground = false;

	        if(numberOfMissedMessages > 0){
	            String msg = ADMMessageHandler.getMostRecentMissedMessage();
	            Log.i("savedMsg", msg);
	        	// Close the notification after it has been sync
				final NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

				mNotificationManager.cancel(getResources().getInteger(R.integer.sample_app_notification_id));
	        }

	        // A fresh receiver is registered on every resume; onPause unregisters it under the
	        // same isAmazon test, and the two must stay balanced or unregisterReceiver will fail.
	        adm_msgReceiver = createBroadcastReceiver(msgKey);
			final IntentFilter messageIntentFilter = new IntentFilter(intentAction);
			messageIntentFilter.addCategory(msgCategory);
			
	        registerReceiver(adm_msgReceiver, messageIntentFilter);
	        
		}
		
		//Amazon
		if (isAmazon() == true) {
		IAPAmazon.getInstance().onResume();
		}
		
		//NotificationService
        doStopService();
        
        // Checks the launch intent for a promo-code link before the ad and notification handling
        // below.
        getURLScheme();
        
        doAdsResume();
        
    	try{ 
 		   // getExtras returns null for intents without extras, and the resulting exception is
 		   // caught silently; after tracking, the extra is replaced with an empty string so a
 		   // later onResume with the same intent does not report it again.
 		   String notifMsg = getIntent().getExtras().getString("localNotification");
 		   if(!notifMsg.equals("")) {
 			   
 			  JavaStatsTracker2CppJni.trackLocalNotification(notifMsg);
 			  getIntent().putExtra("localNotification", "");
 		   }
         } 
     	catch(Exception e )
     	{
     	}
     	try{ 
  		   // Same one-time tracking for a remote notification that launched the activity.
  		   String notifMsg = getIntent().getExtras().getString("remoteNotification");
  		   if(!notifMsg.equals("")) 
  		   {
  			  JavaStatsTracker2CppJni.trackRemoteNotification(notifMsg);
  			  getIntent().putExtra("remoteNotification", "");
  		   }
          } 
      	catch(Exception e )
      	{
      	}
     	
        super.onResume();
        
        // Chartboost
        Chartboost.onResume(this);
	    
	    AdColony.resume(this);
	    
	    Adjust.onResume(this);
	
	}
	
	@Override
	protected void onPause() {
		leaveBreadcrumb("android Java onPause");
		
		// Undoes onResume's ADM setup: marks the app as in the background for the message handler
		// and unregisters the receiver registered on resume.
		if (isAmazon() == true) {
		//ADM
		ADMMessageHandler.inBackground = true;
		unregisterReceiver(adm_msgReceiver);
		}
		
		super.onPause();
	    if (isAmazon() == true) {
		IAPAmazon.getInstance().onPause();
	    }
	    
	    doAdsPause();
	    
	    Chartboost.onPause(this);
	    
	    AdColony.pause();
	    Adjust.onPause();
	}
	
	@Override
	protected void onNewIntent(Intent intent)
	{		
		leaveBreadcrumb("android Java onNewIntent");		
		super.onNewIntent(intent);
		// Replaces the stored intent so getURLScheme and the notification extras in onResume read
		// the intent that just arrived rather than the original launch intent.
		setIntent(intent);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	
    	super.onActivityResult(requestCode, resultCode, data);
    	Log.d("drasano", "onActivityResult");
		leaveBreadcrumb("onActivityResult start");
		if (_isTango == false) {		
		// Forwards the result to the Facebook session, the Google Play billing helper and HyprMX
		// in turn; on the Amazon path billing does not see it.
		Session.getActiveSession().onActivityResult(this, requestCode, resultCode, data);
		}
		 //googleplay
		if (isAmazon() == false) {
		IAPGooglePlay.getInstance().onActivityResult(requestCode, resultCode, data);
		}
		
		HyprMXHelper.processActivityResult(this, requestCode, resultCode, data,this);
		
		leaveBreadcrumb("onActivityResult end");
	}
	
	@Override
    public void onStart() {
        super.onStart();
		leaveBreadcrumb("onStart start");
		// Attaches the shared status callback while the activity is started; onStop removes the
		// same instance.
		if (_isTango == false) {
        Session.getActiveSession().addCallback(statusCallback);
		}
		leaveBreadcrumb("onStart end");
    
        //Chartboost
        Chartboost.onStart(this);
        
        // Pre-caches two Chartboost interstitial locations whose names depend on which subclass is
        // running, so showing them later needs no wait.
        if( getClass().getName().equals("me.tango.slotsmoneyrain.MoneyMainActivity") ) {
        	Chartboost.cacheInterstitial("slotsmoneyrain_gameplay_ad");
    		Chartboost.cacheInterstitial("slotsmoneyrain_bootup_ad");
    	} else {
    		Chartboost.cacheInterstitial("Time_Bonus_Collected");
    		Chartboost.cacheInterstitial("Return_Lobby");
    	}
    }
	
    @Override
    public void onStop() {
        super.onStop();
		leaveBreadcrumb("onStart start");
		// Mirrors onStart: the session stops receiving state changes while the activity is
		// stopped.
		if(_isTango == false) {
        Session.getActiveSession().removeCallback(statusCallback);
		}
		leaveBreadcrumb("onStart end");
    
        //NotificationService
        doStartService();
        
        //Chartboost
        Chartboost.onStop(this);
    }
	
    @Override
    protected void onDestroy() {
    	leaveBreadcrumb("android Java onDestroy");
        
    	super.onDestroy();
    		
        //Chartboost
        Chartboost.onDestroy(this);
        
        //AdColony
        AdColony.removeV4VCListener(listener);
    }
    
    @Override
    public void onBackPressed() {
    	
    	// HyprMX gets the back key first; the default back handling runs only when Chartboost
    	// reports that it did not consume the key.
    	HyprMXHelper.handleOnBackPressed();
    	
        //Chartboost
        if (!Chartboost.onBackPressed())
            super.onBackPressed();
    } 

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		leaveBreadcrumb("onSaveInstanceState start");

		super.onSaveInstanceState(outState);
		if (_isTango == false) {		
		// Stores the session in the bundle so onCreate can restore it with Session.restoreSession
		// after recreation.
		Session session = Session.getActiveSession();
		Session.saveSession(session, outState);
		}
		leaveBreadcrumb("onSaveInstanceState end");
	}

	@Override
	public void onLowMemory(){
		leaveBreadcrumb("android Java low memory");
		super.onLowMemory();
	}
	
	
	////////////////////////////////////////////////////////
	// Facebook SDK
	////////////////////////////////////////////////////////
	private void setFacebookSession(Session session) {
		leaveBreadcrumb("setFacebookSession start");
		Session.setActiveSession(session);
		if(session.getState().equals(SessionState.CREATED_TOKEN_LOADED))
		{
			session.openForRead(new Session.OpenRequest(this).setCallback(statusCallback));
		}
		leaveBreadcrumb("setFacebookSession end");
	}
	
	/**
	 * Acts as a toggle on the UI thread: a session that is neither opened nor closed is opened
	 * with the public_profile, email and user_friends read permissions, while any other session is
	 * logged out.
	 */
	private void onLogin()
	{
		runOnUiThread(new Runnable() {
		    @Override
		    public void run() {
		    	leaveBreadcrumb("onLogin start - runOnUiThread");
		    	
		    	Session session = Session.getActiveSession();
    		
	    		if (!session.isOpened() && !session.isClosed()) {
	    			
	    			session.openForRead(new Session.OpenRequest(MacauMainActivity.this)
	    			.setPermissions(Arrays.asList("public_profile", "email", "user_friends"))
	    			.setCallback(statusCallback));
	    		 
	    		} else {
	    			
	    			onLogout();
	    		 
	    		}
    		
		    	leaveBreadcrumb("onLogin end - runOnUiThread");
		    }
		});
	}
	
	/**
	 * Closes the session, clears its cached token, tells native code login finished with an empty
	 * token, and installs a new Session so a later onLogin can open it; a session already closed
	 * is left as it is.
	 */
	private void onLogout()
	{
		leaveBreadcrumb("onLogout start");
		
		Session session = Session.getActiveSession();
    	
		if (!session.isClosed()) {
			
			session.closeAndClearTokenInformation();
			Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
				public void run() {
					JavaFacebook2CppJni.fbLoginCompleted("");
				}
			});
			
		    session = new Session(this);
			setFacebookSession(session);
		}
	    	
		leaveBreadcrumb("onLogout start");
	}
	
	/**
	 * Returns the token only for an opened session, otherwise null.
	 */
	private String getAccessToken()
	{
		String accessToken = null;
		 
		Session session = Session.getActiveSession();
			
		if (session.isOpened()) {
		
			accessToken = session.getAccessToken();
		
		}
		 
		return accessToken;
	}
	
	private String getFacebookID() {
		
		return fbID;
		
	}
	
	private String getFacebookUserName() {
		
		return fbUserName;
		
	}
	
	private String getFacebookFirstName() {
		
		return fbFirstName;
		
	}
	
	private String getFacebookLastName() {
		
		return fbLastName;
		
	}
    
    /**
     * Reloads the user's profile for an open session; null first or last names are replaced with
     * empty strings before being stored and passed to native code. The native updates run directly
     * inside the request callback, not through queueEvent.
     */
    private void updateUserinfo()
    {
    	final Session session = Session.getActiveSession();
    	
    	if (session.isOpened() && !session.isClosed()) {
    		
    		runOnUiThread(new Runnable() {
    		    @Override
    		    public void run() {
    		    	
	    		 Request request = Request.newMeRequest(session, new Request.GraphUserCallback() {
	    			   
	    			    @Override
	    			    public void onCompleted(GraphUser user, Response response) {
	    			      // If the response is successful
	    			      if (!(session.isClosed()) && (user != null)) {
	  
	    			       fbID = user.getId();
	    			       fbUserName = user.getName();
	    			        
	    			       fbFirstName = user.getFirstName();
	    			       if (fbFirstName == null)
	    			       	fbFirstName = "";
	    			       
	    			       fbLastName = user.getLastName();
	    			       if (fbLastName == null)
	    			       	fbLastName = "";
	    			        
	    			       JavaFacebook2CppJni.updateUserName(fbUserName);
	    			       JavaFacebook2CppJni.updateFirstName(fbFirstName);
	    			       JavaFacebook2CppJni.updateLastName(fbLastName);
	    			       JavaFacebook2CppJni.updateUserID(fbID);
	    			        
	    			      }
	    			      if (response.getError() != null) 
	    			      {
	    			      }
	    			    }
	    			   });
	    			// Limits the Graph response to the four fields read in the callback.
	    			Bundle params = request.getParameters();
	    			params.putString("fields", "id,name,first_name,last_name");
	    			request.executeAsync();
    			}
    		});
    	}
    }
    
    /**
     * True only while the active session is opened.
     */
    private boolean isLogin() {
    	
    	Session session = Session.getActiveSession();
    	
    	return session.isOpened() ? true : false;
    }
    
    //
    // Requests
    //
    private void requestPermissions() {
    	
    	if (JavaAppConfig2CppJni.getKConfigRequestPublishActions()) {
	    	
	    	final Session session = Session.getActiveSession();
	    	
	    	if (session.isOpened() && !session.isClosed()) {
	    		
	    		runOnUiThread(new Runnable() {
	    		    @Override
	    		    public void run() 
	    		    {
	    		    	List<String> requestPermission = Arrays.asList("publish_actions"); 
	    		    	List<String> currentPermissions = session.getPermissions();
	    		   	    
	    		    	if (!isSubsetOf(requestPermission, currentPermissions)) {
		    		    	Session.NewPermissionsRequest newPermissionsRequest = new Session.NewPermissionsRequest(MacauMainActivity.this, requestPermission);
		    				session.requestNewPublishPermissions(newPermissionsRequest);
	    		    	}
	    		    }
	    		});
	    	}
    	}
    }
    
    /**
     * Shows the Facebook friend-invite dialog on the UI thread for an open session; its completion
     * is reported to native code on the GL thread as failed when an error is present and completed
     * otherwise, so a dismissal without an error counts as completed.
     */
    private void sendAppRequest()
    {
    	final Session session = Session.getActiveSession();
    	
    	if (session.isOpened() && !session.isClosed()) {
    		
    		runOnUiThread(new Runnable() {
    		    @Override
    		    public void run() {
		    		WebDialog requestsDialog = (new WebDialog.RequestsDialogBuilder(MacauMainActivity.this, Session.getActiveSession(), null))
		    		    .setOnCompleteListener(new WebDialog.OnCompleteListener() {
		
		    		        @Override
		    		        public void onComplete(Bundle values, FacebookException error) {
		    		            if (error != null) 
		    		            	Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
		    		    				public void run() {
		    		    					JavaFacebook2CppJni.fbInviteFriendFailed();
		    		    				}
		    		    			});
		    		            else 
		    		            	Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
		    		    				public void run() {
		    		    					JavaFacebook2CppJni.fbInviteFriendCompleted();
		    		    				}
		    		    			});
		    		        }
		    		    })
		    		    .setMessage("Invite your friends to play")
		    		    .build();
		    		requestsDialog.show();
    		    	}
    		});
    	}
    }
    
    /**
     * Queries me/likes/<page id> for the fan page id from native configuration; a first entry in
     * the data array counts as liked. A null response, a missing graph object or an empty array
     * all end in fbCheckPageLikesFailed, and both results are reported directly from the request
     * callback.
     */
    private void checkPageLikes() {
    	
    	final String fbPageID = JavaAppUtils2CppJni.getkConfigFBFanPageID();
    	
    	runOnUiThread(new Runnable() {
    	    @Override
    	    public void run() {
    	    	
    	    	Session session = Session.getActiveSession();
    	    	Request.Callback callback = new Request.Callback() {
	    	        @SuppressWarnings("unused")
					@Override
	    	        public void onCompleted(Response response) {
		    	        if (response != null) {
		    	        	
		    	            try {
		    	                // Throws when the page is not among the user's likes
		    	                final JSONObject result = response.getGraphObject().getInnerJSONObject();
		    	                final JSONObject object = result.getJSONArray("data").getJSONObject(0);
		    	                JavaFacebook2CppJni.fbCheckPageLikesCompleted();
		    	            } catch (Exception e) {
		    	            	
		    	            	JavaFacebook2CppJni.fbCheckPageLikesFailed();
		    	            }
		    	        } else {
		    	        	
		    	        	JavaFacebook2CppJni.fbCheckPageLikesFailed();
		    	        }
		    	        
	    	        }
	    		};
	    		
	    		Request request = new Request(session, "me/likes/" + fbPageID, null, HttpMethod.GET, callback);
	    		RequestAsyncTask task = new RequestAsyncTask(request);
	    		task.execute();
    		}
    	});

    }
    
    /**
     * Returns true when every element of subset is in superset, checked with contains; an empty
     * subset gives true.
     */
    private static boolean isSubsetOf(Collection<String> subset, Collection<String> superset) {
        for (String string : subset) {
            if (!superset.contains(string)) {
                return false;
            }
        }
        return true;
    }
    
    /**
     * Copies the string map into a Bundle for the Facebook event logger; fbEventLogger is only
     * created when _isTango is false, so callers must not use this for that subclass.
     */
    private void fbLogEvent( String eventName, HashMap<String,String> params) {
    	
    	Bundle parameters = new Bundle();
    	for (String key:params.keySet()) {
    		parameters.putString(key,params.get(key));
    	}
    	
    	fbEventLogger.logEvent(eventName,parameters);
    }
    
    /**
     * Session state listener: a failed login replaces the active session with a new one built from
     * the facebook_app_id resource, and an opened or closed session triggers a loading notice to
     * native code followed by a "me" request.
     */
    private class SessionStatusCallback implements Session.StatusCallback {
    	
        @Override
        public void call(final Session session, SessionState state, Exception exception) {
        	leaveBreadcrumb("SessionStatusCallback.call - start");
        	
        	if (state == SessionState.CLOSED_LOGIN_FAILED) {
            	Session activeSession = new Session.Builder(MacauMainActivity.this)
                .setApplicationId(getString(R.string.facebook_app_id)).build();
            	Session.setActiveSession(activeSession);
        	}
        	
        	if (state == SessionState.OPENED || state == SessionState.CLOSED) {
        		
        		Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
					public void run() {
						JavaFacebook2CppJni.fbLoginLoading();
					}
				});
        		
		 		 Request request = Request.newMeRequest(session, new Request.GraphUserCallback() {
	    			   
	    			    @Override
	    			    public void onCompleted(GraphUser user, Response response) {
	    			    	leaveBreadcrumb("SessionStatusCallback.call.Request.onCompleted - start");
	    			    			    			      
	    			      // Profile values are stored exactly as returned, possibly null, unlike
	    			      // updateUserinfo which substitutes empty strings; the token is sent only
	    			      // when a user object came back.
	    			      if (user != null) {

					       fbID = user.getId();
					       fbUserName = user.getName();
					       fbFirstName = user.getFirstName();
					       fbLastName = user.getLastName();
					       
	    			       Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
	    					   public void run() {
	    						   JavaFacebook2CppJni.fbLoginCompleted(session.getAccessToken());
	    					   }
	    			       });
	    			       
	    			      }
	    			    	leaveBreadcrumb("SessionStatusCallback.call.Request.onCompleted - end");
	    			    }
	    			   });
		 	         Bundle params = request.getParameters();
		 	         params.putString("fields", "id,name,first_name,last_name");
		 	         // Runs the single request as a batch asynchronously; the callback above
		 	         // handles its result.
		 	         Request.executeBatchAsync(request);
		 	        	leaveBreadcrumb("SessionStatusCallback.call - end");
        	}
         }        
    }
    
    //
    // Device
    //
    private String getAdvertisingID() {
    	// Null until the background lookup in doAdsStart has finished successfully.
    	return _AdvertisingID;
    }
    
    private void doVibrate() {
    	// Get instance of Vibrator from current Context
    	Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
    	// Vibrate for 500 milliseconds
    	v.vibrate(500);
    }
	
    /**
     * Window flags are changed on the UI thread, so the screen-on flag is posted there;
     * doWakeLockOff clears the same flag.
     */
    private void doWakeLockOn() {
		runOnUiThread(new Runnable() {
		    @Override
		    public void run() {
		    	getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	    	}
		});
    }
    
    private void doWakeLockOff() {
		runOnUiThread(new Runnable() {
		    @Override
		    public void run() {
		    	getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	    	}
		});
    }
	
    /**
     * Uses Display.getSize from API 13 onward and the older getWidth before that, returning pixels
     * as a float.
     */
    @SuppressWarnings("deprecation")
	private float getScreenWidth()
    {
    	int version = Build.VERSION.SDK_INT;
    	Display display = getWindowManager().getDefaultDisplay();    	
    	if (version >= Build.VERSION_CODES.HONEYCOMB_MR2) {
	        Point size = new Point();
	        display.getSize(size);
	        return size.x;
    	}
    	
        return display.getWidth();
    }
    
    /**
     * Same version split as getScreenWidth, for the height.
     */
    @SuppressWarnings("deprecation")
	private float getScreenHeight()
    {
    	int version = Build.VERSION.SDK_INT;
    	Display display = getWindowManager().getDefaultDisplay();    	
    	if (version >= Build.VERSION_CODES.HONEYCOMB_MR2) {
	        Point size = new Point();
	        display.getSize(size);
	        return size.y;
    	}
    	
        return display.getHeight();
    }

    private String getDeviceManufacturer()
    {
    	return android.os.Build.MANUFACTURER;
    }
    
    private String getDeviceType()
    {
    	return android.os.Build.DEVICE;
    }
    
    private String getDeviceName()
    {
    	return android.os.Build.MODEL;
    }
    
    /**
     * Returns the package versionName, or "android-none" if the package lookup throws.
     */
    private String getCurrentAppVersion() {
		String appVersion = "android-none";
		
		try {
			PackageManager manager = this.getPackageManager();
			PackageInfo info =
				manager.getPackageInfo(this.getPackageName(), 0);
			appVersion = info.versionName;
		} catch (Exception e) {
			// Do nothing.
		}
		
		return appVersion;
	}
    
    private String getOSVersion() {
		return android.os.Build.VERSION.RELEASE;
	}
    
    /**
     * Reads ANDROID_ID and, for the one value compared below, substitutes the telephony device id.
     */
    public String getUDID() {
		
		String udid = android.provider.Settings.System.getString(super.getContentResolver(),android.provider.Settings.Secure.ANDROID_ID);

		// Fall back to the telephony device id for this ANDROID_ID value
		if (udid.equals("9774d56d682e549c")) {
					    	
			TelephonyManager tm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
							
			udid = tm.getDeviceId();
		}
		
		return udid;
	}
    
    /**
     * True when either the mobile or the Wi-Fi network reports CONNECTED, checked in that order;
     * any exception is printed and gives false.
     */
    private boolean getNetworkConnectivity() {
		
		boolean result = false;
		
		try {
			final ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
			final NetworkInfo netInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			if (netInfo != null && netInfo.getState() == NetworkInfo.State.CONNECTED) {
				result = true;
			} else {
				final NetworkInfo wifiInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
				if (wifiInfo != null && wifiInfo.getState() == NetworkInfo.State.CONNECTED) {
					result = true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return result;
	}
	
	/**
	 * Reports only the Wi-Fi network's connection state.
	 */
	private boolean getWifiConnectivity() {
		
		boolean status = false;

		final ConnectivityManager connManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		final NetworkInfo mWifi = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

		if (mWifi.isConnected()) {
			status = true;
		}
		
		return status;
	}
	
	@SuppressWarnings("unused")
	private boolean getHostReachability(String hostname) {
		return true;
	}
	
	/**
	 * Opens the URL with ACTION_VIEW; an unparsable or unhandled URL is swallowed, and
	 * showAlertView relies on this when it passes its link.
	 */
	private void gotoURL(String url) {
			try {
				Intent i = new Intent(Intent.ACTION_VIEW);
				i.setData(Uri.parse(url));
				startActivity(i);
			} catch (Exception exc) {
				
			}
	}
	
	/**
	 * Opens the store page for this package through the market: scheme.
	 */
	private void doRating() {
		startActivity( new Intent( Intent.ACTION_VIEW, Uri.parse( String.format( "market://details?id=%s", getPackageName() ) ) ) );
	}
    
	/**
	 * Returns MemoryInfo.availMem, which is a byte count, or 0 if the query throws.
	 */
	private long doMemoryInfo() {
		leaveBreadcrumb("android Java doMemoryInfo");
		
		long availableMegs = 0L;
		
		try {
			ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
			ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
			activityManager.getMemoryInfo(mi);
			
			availableMegs = mi.availMem;
			
		} catch(Exception e) {
			
		}
		
		return availableMegs;
	}
	
	/**
	 * Deletes depth first, children before their parent, because File.delete does not remove a
	 * non-empty directory; a plain file skips the loop and is deleted directly.
	 */
	private void removeDirectory(String path) {
		leaveBreadcrumb("android Java removeDirectory");
		
		File fileOrDirectory = new File(path);
		
		if (fileOrDirectory.isDirectory()) {
			
			for (File child : fileOrDirectory.listFiles()) {
		            removeDirectory(child.getPath());
			}
		}
		
		fileOrDirectory.delete();
	}
	
	private void Purchase_event(String price) {
		
		leaveBreadcrumb("AppsFlyer Purchase Event");
        AppsFlyerLib.sendTrackingWithEvent(getApplicationContext(), "purchase_Android", price);

	}
	
	/**
	 * Static wrappers so code without an activity reference can leave breadcrumbs and track
	 * Crittercism transactions.
	 */
	public static void leaveBreadcrumb(String breadcrumb) {
		Crittercism.leaveBreadcrumb(breadcrumb);
	}
	
	public static void beginTransaction(String transaction_name) {
		Log.i("MacauMainActivity", "Transaction: beginTransaction");
		Crittercism.beginTransaction(transaction_name);
	}
	public static void endTransaction(String transaction_name) {
		Log.i("MacauMainActivity", "Transaction: endTransaction");
		Crittercism.endTransaction(transaction_name);
	}
	public static void failTransaction(String transaction_name) {
		Log.i("MacauMainActivity", "Transaction: failTransaction");
		Crittercism.failTransaction(transaction_name);
	}
	/**
	 * Adds price to the transaction's current value, for example a current value of 150 and a
	 * price of 99 give 249; the compound assignment narrows the long sum back to int.
	 */
	public void increaseTransactionValude(String transaction_name, long price) {
		Log.i("MacauMainActivity", "Transaction: increaseTransactionValude");
		// A running transaction without a value reads -1; the increase starts from 0 then.
		int valueInCents = Math.max(0, Crittercism.getTransactionValue(transaction_name));
		valueInCents += price;
		Crittercism.setTransactionValue(transaction_name, valueInCents);
	}
	
			
	////////////////////////////////////////////////////////
	// InApp Purchases
	////////////////////////////////////////////////////////
	private void resetProductArray(ArrayList<String> productList) {
		leaveBreadcrumb("android Java resetProductArray");
		_productList = productList;
	}
	
	/**
	 * Runs the product lookup on the UI thread through the store chosen by isAmazon; an exception
	 * only leaves a breadcrumb, with nothing reported to native code.
	 */
	private void requestProducts() {
		leaveBreadcrumb("android Java requestProducts");
		
		runOnUiThread(new Runnable() {
		    @Override
		    public void run() {
		    	if (isAmazon() == true) {
		    		try {
 		    			IAPAmazon iap = IAPAmazon.getInstance();
 		    			iap.getProductList(_productList);
			        }		    				
			        catch(Exception e )
			        {
			        	leaveBreadcrumb("android Java requestProducts exception");
			        }
		    	}
		    	else {
		    		try {
			    		 IAPGooglePlay  iap = IAPGooglePlay.getInstance();
			    		 iap.getProductList(_productList);
		    		}		    				
		        	catch(Exception e )
		        	{
		        		leaveBreadcrumb("android Java requestProducts exception");
		        	}
		    	}
		    }
		});		
	}
	
	/**
	 * Starts a purchase of sku on the UI thread through the active store; failures only leave a
	 * breadcrumb.
	 */
	private void doBuyProduct(final String sku) {
		leaveBreadcrumb("android Java doBuyProduct");
		
		runOnUiThread(new Runnable() {
		    @Override
		    public void run() 
		    {
		    	if (isAmazon() == true)
		    	{		    
		    		try {
		    			IAPAmazon iap = IAPAmazon.getInstance();
		    			iap.doBuyProduct(sku);
		    		}		    				
		        	catch(Exception e )
		        	{
		        		leaveBreadcrumb("Amazon Java doBuyProduct exception");
		        	}
		    	} 		    
			    else
			    {
			    	try {
			    		 IAPGooglePlay  iap = IAPGooglePlay.getInstance();
			    		 iap.doBuyProduct(sku);
		    		}
			    	catch(Exception e )
		        	{
		        		leaveBreadcrumb("android Java doBuyProduct exception");
		        	}
			    }
		    }
		});
	}
	
    /**
     * Compares Build.MANUFACTURER with the Amazon manufacturer string from native configuration
     * using an exact, case-sensitive match, asking native code again on every call.
     */
    private boolean isAmazon(){
		boolean status=false;
		if (getDeviceManufacturer().equals(JavaAppUtils2CppJni.getKConfigDeviceManufacturerAmazon()))
				status=true;
		return status;
	}
	
	/**
	 * Shows a non-cancelable exit confirmation; Yes moves the task to the background without
	 * finishing the activity, and No just closes the dialog.
	 */
	private void backKey(){
		runOnUiThread(new Runnable() {
		    @Override
		    public void run() {
		    	new AlertDialog.Builder(MacauMainActivity.this)
		    	.setMessage(getString(R.string.exit_game_confirmation))
		    	.setCancelable(false)
		    	.setPositiveButton(getString(R.string.text_yes), new DialogInterface.OnClickListener() {
		    	public void onClick(DialogInterface dialog, int id) {
		    		leaveBreadcrumb("backkey: YES key pressed");  
		    		moveTaskToBack(true);
		    	}
		    	})
		    	.setNegativeButton(getString(R.string.text_no), null)
		    	.show();
    		}
		});
	}
	
	
	/**
	 * Looks for a link with host promo_code in the current intent; an intent without data throws
	 * and is caught, leaving only a breadcrumb. A query equal to the last forwarded one is
	 * dropped, and on first launch the query is only stored, as doRemptionCheck is called here
	 * only when _firstLaunch is false.
	 */
	private void getURLScheme() {
		try {
		    Uri data = getIntent().getData();
		    data.getScheme();

		    if (data.getHost().equals("promo_code")) {
		    	if (_lastRedemptionQuery != null && _lastRedemptionQuery.equals(data.getQuery())) {
		    		_redemptionQuery = null;
		    	}
		    	else {
			    	_redemptionQuery = data.getQuery();
			    	if (_firstLaunch == false) {
			    		doRemptionCheck();
			    	}
		    	}
		    }
			
		}
		catch(Exception e )
		{
			leaveBreadcrumb("android Java scheme error:"+e.toString());
		}
		
		// Cleared on every path, including the exception path, so only the first onResume in a
		// process counts as a first launch.
		_firstLaunch = false;
	}

	
	/**
	 * Queues the pending query for native code on the GL thread; the runnable reads
	 * _redemptionQuery when it runs, records it as the last forwarded query so getURLScheme
	 * ignores the same link later, and clears the pending value.
	 */
	private void doRemptionCheck() {
		if (_redemptionQuery != null) {
			Log.i("MacauMainActivity", "have redemption code : "+_redemptionQuery);
			leaveBreadcrumb("android Java redemption code : "+_redemptionQuery);	
			Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
				public void run() {
					
					JavaAppUtils2CppJni.setPromoCodeQuery(_redemptionQuery);
					_lastRedemptionQuery = _redemptionQuery;
					_redemptionQuery = null;
		    	}
			});
		}
	}
	
	////////////////////////////////////////////////////////
	// ChartBoost
	////////////////////////////////////////////////////////
	
	private ChartboostDelegate CBdelegate = new ChartboostDelegate() {
	    @Override
	    public void didCompleteRewardedVideo(String location,int reward) {
	        // Completion waits 2 seconds on a separate thread before queuing its native calls,
	        // whereas the close event queues onAbort immediately.
	        new Thread() {
				    @Override
				    public void run() {
				        try {       
							sleep(2000);
				            Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
				                public void run() {
				                 Log.d("MacauMainActivity", "ads: request offer Chartboost complete 2s");
				                 JavaAds2CppJni.increaseFeqCapChartboost();
				                 JavaAds2CppJni.onFinish();
				            	}
				        	});
				        } catch (Exception e) {
				        }
				    }
				}.start();
	    }
	    @Override
	    public void didCloseRewardedVideo(String location) {
	    	Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
        		public void run() {
    			   JavaAds2CppJni.onAbort();
    		}});

	    }
	    @Override
	    public void didDisplayRewardedVideo(String location) {
	    	Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
        		public void run() {
    			   JavaAds2CppJni.onStarted();
    		}});
    	 };        
	    @Override
	    public void didFailToLoadRewardedVideo(String location,CBError.CBImpressionError error) {
	    	 Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
	            public void run() {
	              JavaAds2CppJni.onError();
	        }});
	     };
	};

	////////////////////////////////////////////////////////
	// ADS
	////////////////////////////////////////////////////////
	public boolean isValidPurchase(String sku) {
	    return true;
	}

	/**
	 * Hands the Admob purchase result to the active store on the UI thread; the end log is written
	 * as soon as the work is posted, not after it runs.
	 */
	public void onInAppPurchaseFinished(final InAppPurchaseResult result) 
	{
		Log.i("Iap-Ad","onInAppPurchaseFinished Start");
		runOnUiThread(new Runnable() 
	    {
		    @Override
		    public void run() 
		    {
		    	if (isAmazon() == true)
		    	{		    
		    		try {
		    			IAPAmazon iap = IAPAmazon.getInstance();
		    			iap.adPurchaseFinished(result);		    			
		    		}		    				
		        	catch(Exception e )
		        	{
		        		leaveBreadcrumb("Amazon Java doBuyProduct exception");
		        	}
		    	} 		    
			    else
			    {
			    	try {
			    		 IAPGooglePlay  iap = IAPGooglePlay.getInstance();
			    		 iap.adPurchaseFinished(result);
		    		}
			    	catch(Exception e )
		        	{
		        		leaveBreadcrumb("android Java doBuyProduct exception");
		        	}
			    }
		    }
		});

		Log.i("Iap-Ad","onInAppPurchaseFinished End");
	}
	
	/**
	 * Starts every ad network; each one is wrapped in its own try, so a failure logs a warning and
	 * the remaining networks still start. Unity, HyprMX and AdColony are skipped when their
	 * configured id is empty.
	 */
	private void doAdsStart( final Bundle savedInstanceState ) {
		
		// Looks up the advertising id on a background thread because the lookup blocks on Google
		// Play services. Any failure, including a null adInfo after a swallowed lookup exception,
		// ends in the outer catch and leaves _AdvertisingID null.
		new Thread() {	
			@Override
			public void run() {
				try{
					AdvertisingIdClient.Info adInfo = null;
					try {
						Log.i("MacauMainActivity", "ads: start get adid ");
						Context ctx = getApplicationContext();
						adInfo = AdvertisingIdClient.getAdvertisingIdInfo(ctx);
					} catch (IOException e) {
					      //Unrecoverable error connecting to Google Play services (e.g.,
					      //the old version of the service doesn't support getting AdvertisingId).
						
					} catch (GooglePlayServicesNotAvailableException e) {
					      //Google Play services is not available entirely.
						
					} catch (GooglePlayServicesRepairableException e) {
						
					}
					String adid = adInfo.getId();
					_AdvertisingID = adid;
					boolean isLAT = adInfo.isLimitAdTrackingEnabled();
					Log.i("MacauMainActivity", "ads: get ad id: "+adid+"Ad tracking permission:"+Boolean.toString(isLAT));
				} 
				catch(Exception exc) 
				{
				}
			};
		}.start();
		
		//UnityAds
		try{
			Log.v("MacauMainActivity", "ads: start Unity");
			String UnityID = JavaAds2CppJni.getKConfigUnityAndroidID();
			if(UnityID != null && !UnityID.isEmpty()){
				// Unity show and video completion are forwarded straight to native code, without
				// queueEvent; the other Unity events are ignored.
				IUnityAdsListener unityAdsListener = new IUnityAdsListener() {
				    public void onHide() {}
				    public void onShow() { 
				    	JavaAds2CppJni.onStarted();
				    }
				    public void onVideoStarted() {}
				    
				    public void onVideoCompleted(String itemKey, boolean skipped) {
				    	Log.i("MacauMainActivity", "ads: Unity complete ");
				    	JavaAds2CppJni.onFinish();
				    }
				    public void onFetchCompleted() {}
				    public void onFetchFailed() {}
				};
				UnityAds.init(this, UnityID, unityAdsListener);
			}
		
		}
		catch (RuntimeException e) {
			Log.w("MacauMainActivity", "ads: Unity "+e.getLocalizedMessage());
		}
		
		
		//HyprMX
		try{
			Log.v("MacauMainActivity", "ads: start hyprMX");
			String HyprMXPropID = JavaAds2CppJni.getKConfigHyprMXAndroidPropID();
			String HyprMXDistID = JavaAds2CppJni.getKConfigHyprMXAndroidDistID();
			// HyprMX is set up in this order: instance with ids and UDID, delivery of pending
			// rewards, the onCreate hook, then a first prepare whose listener sets _MXisAdReady
			// for requestOffersHyprMX.
			if(HyprMXPropID != null && !HyprMXPropID.isEmpty()){
				HyprMXHelper.getInstance(this, HyprMXDistID, HyprMXPropID, getUDID());
				HyprMXHelper.getInstance().deliverPendingRewards(this);
				HyprMXHelper.handleOnCreate(this, savedInstanceState);
				_presentation = new HyprMXPresentation();
				_presentation.prepare(new OfferHolder.OnOffersAvailableResponseReceivedListener() {
				    @Override
				    public void onOffersAvailable(OffersAvailableResponse response) {
				          // HyprMX has offers avaialble to present to the user
				    _MXisAdReady = true;
					Log.v("MacauMainActivity", "ads: request offer HyprMX Offers availabl");
				    }
				    @Override
				    public void onNoOffersAvailable(OffersAvailableResponse response) {
				          // HyprMX has no offers avaialble to present to the user
					_MXisAdReady = false;
					Log.v("MacauMainActivity", "ads: request offer HyprMX no Offers availabl");
				    }
				    @Override
				    public void onError(int errorReason) {
				          // HyprMX gets a error.
					_MXisAdReady = false;
					Log.v("MacauMainActivity", "ads: request offer HyprMX on error:"+errorReason);
				    }
				});
			}
		
		}
		catch (RuntimeException e) {
			Log.w("MacauMainActivity", "ads: hyprMX ini fail:  "+e.getLocalizedMessage());
		}
		
		//AdColony
		try{	
			String AdsColonyAppID;
			String AdsColonyZoneID;
			if(isAmazon() == true) {
				AdsColonyAppID = JavaAds2CppJni.getKConfigAdColonyAmazonAppID();
				AdsColonyZoneID = JavaAds2CppJni.getKConfigAdColonyAmazonZoneID();
			} else {
				AdsColonyAppID = JavaAds2CppJni.getKConfigAdColonyAndroidAppID();
				AdsColonyZoneID = JavaAds2CppJni.getKConfigAdColonyAndroidZoneID();
			}
			// Stored before the app-id check, so requestOffersAdColony uses this zone even when
			// AdColony itself was not configured.
			_AdsColonyZoneID = AdsColonyZoneID;
			if(AdsColonyAppID != null && !AdsColonyAppID.isEmpty()){
				AdColony.configure( this, "AdColony", AdsColonyAppID, AdsColonyZoneID);
				AdColony.addV4VCListener( listener );
			} 			
		}
		catch(Exception e) { 
			Log.w("MacauMainActivity", "ads: AdsColony "+e.getLocalizedMessage());
		}

		//Start Chartboost
		try{
			String chartboostAppID;
			String chartboostAppSign;
			if(isAmazon() == true) {
				chartboostAppID = JavaAds2CppJni.getKConfigChartboostAmazonAppID();
				chartboostAppSign = JavaAds2CppJni.getKConfigChartboostAmazonAppSign();
			} else {
				chartboostAppID = JavaAds2CppJni.getKConfigChartboostAndroidAppID();
				chartboostAppSign = JavaAds2CppJni.getKConfigChartboostAndroidAppSign();
			}
			// Chartboost takes its id and signature per store, gets CBdelegate for rewarded-video
			// events, and pre-caches the "Default" rewarded location that requestOffersChartboost
			// shows.
			Chartboost.startWithAppId(this, chartboostAppID, chartboostAppSign);
			Chartboost.setLoggingLevel(CBLogging.Level.ALL);
			Chartboost.setDelegate(CBdelegate);
			Chartboost.onCreate(this);
			Chartboost.cacheRewardedVideo("Default");
		}
		catch(Exception e ) 
		{
			Log.w("MacauMainActivity", "ads: Chartboost "+e.getLocalizedMessage());
		}
		
		//Applovin video
		try {
			AppLovinSdk.initializeSdk(this);
			// Preloads a rewarded video so the first requestOffersApplovin can find one ready; the
			// load result is only logged.
			applovinVideoAd = AppLovinIncentivizedInterstitial.create(AppLovinSdk.getInstance(this));
			applovinVideoAd.preload( new AppLovinAdLoadListener() 
			{
		      @Override
		      public void adReceived(AppLovinAd ad)
		      {
		          // A rewarded video was successfully preloaded
		          Log.i("MacauMainActivity", "ads: video adReceived");
		      }
	
		      @Override
		      public void failedToReceiveAd(int code)
		      {
		          // A rewarded video was not preloaded
		          Log.i("MacauMainActivity", "ads: video failedToReceiveAd");
		      }
			});
		    
		    // Regular interstitial ad
		    applovinDisplayAd = AppLovinInterstitialAd.create(AppLovinSdk.getInstance(this),this);
		    applovinDisplayAd.setAdDisplayListener(new AppLovinAdDisplayListener() {
		    	
		    	@Override
		        public void adDisplayed(final AppLovinAd ad) {
		    		Log.i("MacauMainActivity", "ads: display ad was displayed");
		        }

		        @Override
		        public void adHidden(final AppLovinAd ad)
		        {
		        	Log.i("MacauMainActivity", "ads: display ads was hidden");
		        }

		    });
			
	            
		} 
		catch (Exception e) 
		{
			Log.w("MacauMainActivity", "ads: Applovin "+e.getLocalizedMessage());
		}
		
		// GNInterstitial is created only for the four listed runtime class names; a non-numeric id
		// from native configuration makes Integer.valueOf throw, which is caught and leaves
		// Mediinterstitial null, so display requests fall back to AppLovin.
		if (getClass().getName().equals("com.drasano.jpgolden.JPGoldenMainActivity")
			|| getClass().getName().equals("com.drasano.jppandora.JPPandoraMainActivity")
			|| getClass().getName().equals("com.drasano.jpfanta.JPFantaMainActivity")
			|| getClass().getName().equals("hk.icompany.goldenslots.GoldenSlotsMainActivity")) 
		{
			try {
				
				String NendAppID = JavaAds2CppJni.getKConfigNendAndroidAppID();
						
				Mediinterstitial = new GNInterstitial(this, Integer.valueOf(NendAppID));
				Mediinterstitial.load(this);
				
				Log.i("MacauMainActivity", "ads: nendads: initial finish");

			} catch (Exception e) {
				
				Mediinterstitial = null;
				
				Log.i("MacauMainActivity", "ads: nendads "+e.getLocalizedMessage());
			}
		}
		else 
		{
			Mediinterstitial = null;
		}
		
		//Admob
		try{		
			String AdmobID = JavaAds2CppJni.getKConfigAdmobUnitID();
			String AdmobIAPID = JavaAds2CppJni.getKConfigAdmobIAPUnitID();
			// Both Admob interstitials load one ad at a time: onAdLoaded sets the ready flag, and
			// onAdClosed clears it and requests the next ad, so an ad is normally preloaded for
			// the next show.
			mAdmobInterstitial = new InterstitialAd(this);
		    mAdmobInterstitial.setAdUnitId(AdmobID);
		    requestNewInterstitial();
		    mAdmobInterstitial.setAdListener(new AdListener() 
		    {
		    	@Override
	        	public void onAdClosed() {
	        		Log.i("MacauMainActivity", "ads: admob ad closed ");
	        		
	        		_AdmobReady = false;
	        					
	                requestNewInterstitial();     		
	            }
	            public void onAdLoaded() {
	                Log.i("MacauMainActivity", "ads: admob load successfully ");
	                _AdmobReady  = true;
	            }
		    });
		    
		    
		    mAdmobIAPInterstitial = new InterstitialAd(this);
		    // Registers this activity as the purchase listener for the purchase interstitial,
		    // which is how isValidPurchase and onInAppPurchaseFinished get called.
		    mAdmobIAPInterstitial.setPlayStorePurchaseParams(this, null);
		    mAdmobIAPInterstitial.setAdUnitId(AdmobIAPID);
		    requestNewIAPInterstitial();
		    mAdmobIAPInterstitial.setAdListener(new AdListener() 
		    {
		    	@Override
	        	public void onAdClosed() {
	        		Log.i("MacauMainActivity", "ads: admobIAP ad closed ");
	        		
	        		_AdmobIAPReady = false;
	        					
	        		requestNewIAPInterstitial();     		
	            }
	            public void onAdLoaded() {
	                Log.i("MacauMainActivity", "ads: admobIAP load successfully ");
	                _AdmobIAPReady  = true;
	            }
		    });
		    
		}
		catch(Exception e) { 
			Log.w("MacauMainActivity", "ads: Admob "+e.getLocalizedMessage());
		}
		
	}
	
    /**
     * Expects mAdmobInterstitial to exist, so it is only called from doAdsStart and the ad
     * listener after the interstitial has been created.
     */
    private void requestNewInterstitial() {
    	AdRequest adRequest = new AdRequest.Builder().build();
    	 Log.i("MacauMainActivity", "ads: admob ad inied , now load an ad "+mAdmobInterstitial.getAdUnitId());
        mAdmobInterstitial.loadAd(adRequest);
    }
    
    private void requestNewIAPInterstitial() {
    	AdRequest adRequest = new AdRequest.Builder().build();
    	Log.i("MacauMainActivity", "ads: admobIAP ad inied , now load an ad "+mAdmobIAPInterstitial.getAdUnitId());
    	mAdmobIAPInterstitial.loadAd(adRequest);
    }
    
    /**
     * A successful AdColony reward raises the AdColony frequency count and sends onFinish after a
     * 2-second delay on a separate thread; an unsuccessful one queues onAbort right away.
     */
    AdColonyV4VCListener listener = new AdColonyV4VCListener()
    {
       @Override
       public void onAdColonyV4VCReward( AdColonyV4VCReward reward )
       {            
       		if ( reward.success() ) 
       		{
       			 new Thread() {
				    @Override
				    public void run() {
				        try {       
							sleep(2000);
				            Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
				                public void run() {
				                 JavaAds2CppJni.increaseFeqCapAdColony();
				                 JavaAds2CppJni.onFinish();
				            	}
				        	});
				        } catch (Exception e) {
				        }
				    }
				}.start();
       		}
       		else
       		{
       			Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
			                public void run() {
			               	    JavaAds2CppJni.onAbort();
			            	}
			        	});
       		}
       }
    }; 
	    
	    /**
	     * Returns true without adding items; the only effect is the log line.
	     */
	    @Override
	    public boolean onCreateOptionsMenu(Menu menu) {
	    	Log.d("MacauMainActivity", "ads: request offer HyprMX onCreateOptionsMenu");
	        return true;
	    }
	    
	    @Override
	    public boolean onOptionsItemSelected(MenuItem item) {
	        return super.onOptionsItemSelected(item);
	    }
		
	@Override
	public void onNoContentAvailable() {
		_MXisAdReady = false;
		 Log.d("MacauMainActivity", "ads: request offer HyprMX no content");
		
	}
		
	@Override
	public void onOfferCancelled(Offer offer) {
		Log.d("MacauMainActivity", "ads: request offer HyprMX cancel");
		JavaAds2CppJni.onAbort();
		
	}

	@Override
	public void onUserOptedOut() {
		Log.d("MacauMainActivity", "ads: request offer HyprMX OptedOut");
		
	}
	    
	@Override
	public void onOfferCompleted(Offer offer) {
		new Thread() {
			@Override
			public void run() {
				try {       
					sleep(2000);			            
					Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
						public void run() {
						Log.d("MacauMainActivity", "ads: request offer HyprMX complete 2s");
						JavaAds2CppJni.increaseFeqCapHyprMX();
						JavaAds2CppJni.onFinish();
						}
					});
				} catch (Exception e) {
				}
			}
			}.start();
	}
	
	/**
	 * Set by doAdsStart only for the listed subclasses; null means requestDisplayOffersApplovin
	 * uses the AppLovin interstitial.
	 */
	private GNInterstitial Mediinterstitial;
	   
	private void doAdsResume() {
	}
	    
    private void doAdsPause() {
    }
    
    /**
     * Readiness is sampled on the calling thread and returned immediately, while showing happens
     * later on the UI thread. When nothing is ready it only preloads, so a later call can succeed;
     * after a shown ad is hidden the next one is preloaded.
     */
    private boolean requestOffersApplovin() {
    	
    	Log.d("MacauMainActivity", "ads: request offer applovin");
    	
    	final boolean isAdReady = applovinVideoAd.isAdReadyToDisplay();
    	
    	Log.i("MacauMainActivity", "ads: isAdReady: "+isAdReady);
    	
    	try {
			runOnUiThread(new Runnable() {
			    @Override
			    public void run() {
			    	
			    	if(isAdReady) {
			
				    	Log.i("MacauMainActivity", "ads: show Applovin video ads");
				    	applovinVideoAd.show(MacauMainActivity.this,
							new AppLovinAdRewardListener() {
								  @Override
								  public void userOverQuota(AppLovinAd ad, Map response){
								  }
								
								  @Override
						          public void userRewardRejected(AppLovinAd ad, Map response){
									  // Rejected rewards and declined views report onAbort
									  // directly, while playback start and end go through
									  // queueEvent.
									  JavaAds2CppJni.onAbort();
								  }
								
								  @Override
								  public void userRewardVerified(AppLovinAd ad, Map response){
										
								  }
								  
								  @Override
						          public void userDeclinedToViewAd(AppLovinAd ad){
									  JavaAds2CppJni.onAbort();
								  }
								  
								  @Override
								  public void validationRequestFailed(AppLovinAd ad, int errorCode){
										
								  }
							  
							},
							new AppLovinAdVideoPlaybackListener() {
							  @Override
							  public void videoPlaybackBegan(AppLovinAd ad) {
								  Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
						                public void run() {
						                 JavaAds2CppJni.onStarted();
						            	}
						        	});
							  }								
							  @Override
					         public void videoPlaybackEnded(AppLovinAd ad, double percentViewed, boolean wasFullyViewed){
						        // Only a fully viewed video counts toward the AppLovin frequency
						        // count and sends onFinish; any partial view sends onAbort.
						        if (wasFullyViewed) {
						        	Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
						                public void run() {
						                 JavaAds2CppJni.increaseFeqCapApplovin();
						                 JavaAds2CppJni.onFinish();
						            	}
						        	});
						        } else {
						        	Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
						                public void run() {
						               	    JavaAds2CppJni.onAbort();
						            	}
						        	});
						        }
						      }
							},
				            new AppLovinAdDisplayListener() {
				            	
				            	@Override
				                public void adDisplayed(final AppLovinAd ad) {
				            		
				                }

				                @Override
				                public void adHidden(final AppLovinAd ad)
				                {
									applovinVideoAd.preload(new AppLovinAdLoadListener() 
									{
									 @Override
								      public void adReceived(AppLovinAd ad)
									  {
								       // A rewarded video was successfully preloaded
										  Log.i("MacauMainActivity", "ads: applovin hidden , video adReceived");
									  }
								     
								      @Override
								      public void failedToReceiveAd(int code)
									  {
								      // A rewarded video was not preloaded
										  Log.i("MacauMainActivity", "ads: applovin hidden, video failedToReceiveAd");
									  }
									});
						        }
				            });
				    	} else {
				    		Log.i("MacauMainActivity", "ads: no Applovin video ads");
				    		applovinVideoAd.preload(new AppLovinAdLoadListener() {
					      
							  @Override
						      public void adReceived(AppLovinAd ad)
							  {
						      // A rewarded video was successfully preloaded
								  Log.i("MacauMainActivity", "ads: video adReceived");
							  }
							
							  @Override
							  public void failedToReceiveAd(int code)
							  {
							  // A rewarded video was not preloaded
								  Log.i("MacauMainActivity", "ads: video failedToReceiveAd");
							  }
						});
				    	}
				    }
				});
			} catch (Exception e) {
				Log.e("MacauMainActivity", "ads: request offer error:"+e.toString());
			}
    	
    	return isAdReady;
    }
    
    private boolean requestOffersVungle() {    	
    	return false;
    }
    
    /**
     * Returns whether the "Default" rewarded video was cached at call time; the posted runnable
     * caches again before showing, so a location with nothing cached starts loading for the next
     * request.
     */
    private boolean requestOffersChartboost() {
    	
    	Log.d("MacauMainActivity", "ads: request offer chartboost video");
    	
    	final boolean isAdReady = Chartboost.hasRewardedVideo("Default");
    	
    	try {
			runOnUiThread(new Runnable() {
			    @Override
			    public void run() {
			    	
			    	Chartboost.cacheRewardedVideo("Default");
			    	
			    	if(isAdReady) {
				    	Log.i("MacauMainActivity", "ads: show chartboost video ads");
				    	Chartboost.showRewardedVideo("Default");
			    	} else {
			    		Log.i("MacauMainActivity", "ads: no chartboost video ads");
			    	}
			    	
			    	
			    }
			});
		} catch (Exception e) {
			Log.e("MacauMainActivity", "ads: request offer error:"+e.toString());
		}
    	
    	return isAdReady;
    }
    
    /**
     * Checks the rewardedVideoZone zone, and readiness needs both canShow and canShowAds; without
     * a configured Unity id it returns false and posts nothing.
     */
    private boolean requestOffersUnity() {
    	
    	Log.d("MacauMainActivity", "ads: request offer unity");
    	final boolean isAdReady;
    	
    	String UnityID = JavaAds2CppJni.getKConfigUnityAndroidID();
    	
    	if(UnityID != null && !UnityID.isEmpty()){
    		UnityAds.setZone("rewardedVideoZone");
    		isAdReady = UnityAds.canShow() && UnityAds.canShowAds();
    	
    		try {
    			runOnUiThread(new Runnable() {
    				@Override
    				public void run() {
    					if(isAdReady) {
    						Log.i("MacauMainActivity", "ads: show Unity video ads");
    						UnityAds.show();
    					} else {
				    		Log.i("MacauMainActivity", "ads: no Unity video ads");
    					}
    				}
    			});
    		} catch (Exception e) {
    			Log.e("MacauMainActivity", "ads: request offer error:"+e.toString());
    		}
    	}
    	else { 
    		Log.i("MacauMainActivity", "Video Ads: unity no id,return false ");
		    isAdReady = false;
		} 
    	
    	return isAdReady;
    }

    /**
     * Readiness comes from a temporary ad object for the stored zone, and the show uses another
     * new object for the same zone.
     */
    private boolean requestOffersAdColony()
    {
    	
    	Log.d("MacauMainActivity", "ads: request offer AdColony");
    	
    	final boolean isAdReady = new AdColonyV4VCAd(_AdsColonyZoneID).isReady();
    	
    	try {
		    runOnUiThread(new Runnable() {
		        @Override
		        public void run() {
		        	
		        	if(isAdReady) {
		        		final AdColonyV4VCAd ad = new AdColonyV4VCAd( _AdsColonyZoneID );
				    	Log.i("MacauMainActivity", "AdColony: show display ads");
				    	ad.show();
		        	} else {
		        		Log.i("MacauMainActivity", "AdColony: no display ads");
		        	}
				    	
		        	
		        }
		 	});
		} catch (Exception e) {
			Log.e("MacauMainActivity", "ads: request offer error:"+e.toString());
		}
    	
    	return isAdReady;
    }
    
    /**
     * Returns _MXisAdReady as it stands before the posted prepare runs, so the answer reflects the
     * previous prepare. The new prepare shows only when that earlier state was ready, and sends
     * onAbort when the caller was told an ad was ready but none came. Example: after a failed
     * prepare, a first call returns false and marks ready, and a second call returns true and
     * shows the offer.
     */
    private boolean requestOffersHyprMX()
    {
    	Log.d("MacauMainActivity", "ads: request offer HyprMX");
    	try {
		    runOnUiThread(new Runnable() {
		        @Override
		        public void run() {
		        	   _presentation = new HyprMXPresentation();
			           _presentation.prepare(new OfferHolder.OnOffersAvailableResponseReceivedListener() {
			           	  @Override
			           	  public void onOffersAvailable(OffersAvailableResponse response) 
			           	  {
			           		if (_MXisAdReady) {
			           			_presentation.show(MacauMainActivity.this);
			           		}
			           	    _MXisAdReady = true;
			           	    Log.d("MacauMainActivity", "ads: request offer HyprMX Offers availabl");
			           	    
			           	  }
			           	  @Override
			           	  public void onNoOffersAvailable(OffersAvailableResponse response)
			           	  {
			           		if (_MXisAdReady) {
			           			JavaAds2CppJni.onAbort();
			           		}
			           		_MXisAdReady = false;
			           		Log.d("MacauMainActivity", "ads: request offer HyprMX no Offers availabl");
			           		
			           	  }
			           	  @Override
			           	  public void onError(int errorReason)
			           	  {
			           		if (_MXisAdReady) {
			           			JavaAds2CppJni.onAbort();
			           		}
			           		_MXisAdReady = false;
			           		Log.d("MacauMainActivity", "ads: request offer HyprMX on error:"+errorReason);
			           	  }
			           	});
		     
		        }
		    });
		} catch (Exception e) {
			Log.e("MacauMainActivity", "ads: request offer error:"+e.toString());
		}
    	Log.d("MacauMainActivity", "HyprMX return value: "+ _MXisAdReady);
    	return  _MXisAdReady;
    }
    
    /**
     * A GNInterstitial, when present, is shown synchronously on the calling thread and its show
     * result is returned; otherwise AppLovin readiness is sampled now and the show is posted to
     * the UI thread.
     */
    private boolean requestDisplayOffersApplovin() {
    
    	if (Mediinterstitial != null) {
				
				boolean isAdReady = false;
				
            	try
				{
            		Log.i("MacauMainActivity", "ads: nendads: display offer");
            		
            		isAdReady = Mediinterstitial.show(this);
            		if ( isAdReady )
            			Log.i("MacauMainActivity", "ads: nendads: display success");
            		else
            			Log.i("MacauMainActivity", "ads: nendads: display fail");
				
				}
				catch (Exception e) {
							
					Log.e("MacauMainActivity", "ads: nendads request display offer error:"+e.toString());
				}
	    	
	    	return isAdReady;
		}
		else 
		{
	    	
	    	Log.d("MacauMainActivity", "ads: request display offer");
	    	
	    	final boolean isAdReady = applovinDisplayAd.isAdReadyToDisplay();
	    	
	    	try {
				runOnUiThread(new Runnable() {
				    @Override
				    public void run() {
				    	if(isAdReady) {
				    		applovinDisplayAd.show();
					    	Log.i("MacauMainActivity", "ads: show display ads");
				    	} else {
				    		Log.i("MacauMainActivity", "ads: no display ads");
				    	}
				    }
				});
			} catch (Exception e) {
				Log.e("MacauMainActivity", "ads: request display offer error:"+e.toString());
			}
	    	
	    	return isAdReady;
		}
	}
    
    /**
     * A null or empty location becomes "Default"; when nothing is cached the runnable caches that
     * location, so this call returns false but a later one can show.
     */
    private boolean requestDisplayOffersChartboost(String location) {
    	
    	Log.d("MacauMainActivity", "ads: request display offer Chartboost");
    	
    	String loc = location;
    	if(loc == null || "".equals(loc)) {
    		loc = "Default";
    	}
    	
    	final String target = loc;
    	
    	final boolean isAdReady = Chartboost.hasInterstitial(target);
    	
    	try {
		    runOnUiThread(new Runnable() {
		        @Override
		        public void run() {
		        	
			    	if(isAdReady) {
			    		Chartboost.showInterstitial(target);
			    		Log.i("MacauMainActivity", "ads: show display ads chartboost");
			    	} else {
			    		Chartboost.cacheInterstitial(target);
			    		Log.i("MacauMainActivity", "ads: no ads, cache display ads chartboost");
			    	}
			    	
		        	
		        }
		 	});
		} catch (Exception e) {
			Log.e("MacauMainActivity", "ads: request display offer error:"+e.toString());
		}
    	
    	return isAdReady;
    }
    
    /**
     * Returns the ready flag read on the calling thread right after posting, so the runnable may
     * see a different value if the ad state changes in between.
     */
    private boolean requestDisplayOffersAdmob() {
    	Log.d("MacauMainActivity", "ads: request display offer Admob");
		
    	try {
		    runOnUiThread(new Runnable() {
		        @Override
		        public void run() {        			
			    	if(_AdmobReady == true) {
			    		Log.i("MacauMainActivity", "ads: admob loaded, show now!");
			    		mAdmobInterstitial.show();
			    	}
		        }
		 	});
			} catch (Exception e) {
					Log.e("MacauMainActivity", "ads: admob error"+e.toString());
			}
		return _AdmobReady;
    }
    
    /**
     * Same as requestDisplayOffersAdmob, for the purchase interstitial and its ready flag.
     */
    private boolean requestDisplayOffersAdmobIAP() {
    	Log.d("MacauMainActivity", "ads: request display offer AdmobIAP");
		
    	try {
		    runOnUiThread(new Runnable() {
		        @Override
		        public void run() {        			
			    	if(_AdmobIAPReady == true) {
			    		Log.i("MacauMainActivity", "ads: admobIAP loaded, show now!");
			    		mAdmobIAPInterstitial.show();
	
			    	} 
			    	
		        	
		        }
		 	});
			} catch (Exception e) {
					Log.e("MacauMainActivity", "ads: admobIAP error"+e.toString());
			}
		return _AdmobIAPReady;
    }
    
	/**
	 * The positive button, labelled with cancelButtonText, calls doLeftButton only when link is
	 * empty; the negative button calls doRightButton when link is empty and otherwise opens the
	 * link. A null link fails both empty checks, so the left button does nothing and the right
	 * button passes null to gotoURL, which swallows the error.
	 */
	private void showAlertView(final String title, final String message, final String cancelButtonText, final String otherButtonText, final String link) {
		runOnUiThread(new Runnable() {
		    @Override
		    public void run() {
		    	new AlertDialog.Builder(MacauMainActivity.this)
		    	.setMessage(message)
		    	.setCancelable(false)
		    	.setPositiveButton(cancelButtonText, new DialogInterface.OnClickListener() {
		    	public void onClick(DialogInterface dialog, int id) {
		    		Log.d("MacauMainActivity", "left button");    
		    		Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
		                  public void run() {
		                	   if("".equals(link)){
		                		   JavaAlertView2CppJni.doLeftButton();
		                	   }
		            	}
		        	});
		    		
		    	}

		    	})
		    	.setNegativeButton(otherButtonText, new DialogInterface.OnClickListener() {
		    	public void onClick(DialogInterface dialog, int id) {
		    		Log.d("MacauMainActivity", "right button");
		    		Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
		                  public void run() {
		                	   if("".equals(link)){
		                		   JavaAlertView2CppJni.doRightButton();
		                		   
		                	   }else{
		                		  gotoURL(link);
		                	   }
		            	}
		        	});
		    	}

		    	})
		    	.show();
    		}
		});
	}
	/**
	 * Shows a single non-cancelable button whose press is only logged, so native code is not told
	 * when the dialog closes.
	 */
	private void showOneButtonAlertView(final String title, final String message, final String okButtonText) {
		runOnUiThread(new Runnable() {
		    @Override
		    public void run() {
		    	new AlertDialog.Builder(MacauMainActivity.this)
		    	.setMessage(message)
		    	.setCancelable(false)
		    	.setPositiveButton(okButtonText, new DialogInterface.OnClickListener() {
		    	public void onClick(DialogInterface dialog, int id) {
		    		Log.d("MacauMainActivity", "ok button"); 		    		
		    	}
		    	})
		    	.show();
    		}
		});
	}
	/**
	 * Puts copyString on the clipboard as both label and text; any failure is logged and not
	 * reported to native code.
	 */
	private void copyToClipboard(final String copyString) {
		runOnUiThread(new Runnable() {
		    @Override
		    public void run() {
		    	try{
			    	android.content.ClipboardManager clipboard = (android.content.ClipboardManager) 
			    			getSystemService(Context.CLIPBOARD_SERVICE); 
			    	android.content.ClipData clip = ClipData.newPlainText(copyString, copyString);
			    	clipboard.setPrimaryClip(clip); 
		    	}
		    	catch(Exception e )
		    	{
		    		Log.e("MacauMainActivity", "copyToClipboard: error:"+e.toString());
		    	}
    		}
		});
	}
    

}

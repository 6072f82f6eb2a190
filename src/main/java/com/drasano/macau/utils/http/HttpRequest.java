/*
 * Sends HTTP GET requests off the UI thread, one new client per URL, discarding responses and only
 * logging failures. A static helper builds an encoded query string from a map.
 */
package com.drasano.macau.utils.http;

import android.os.AsyncTask;
import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * General purpose HTTP request for async work
 */
public class HttpRequest extends AsyncTask<String, Integer, Void> {
	@Override
	protected Void doInBackground(String... urls) {		
		// URLs are sent in turn, and one failure does not stop the rest.
		for (int x = 0, L = urls.length; x < L; ++x) {
			HttpClient httpclient = new DefaultHttpClient();

			try {
				// Prepare a request object 
				HttpGet httpget = new HttpGet(urls[x]);

				// Execute the request
				httpclient.execute(httpget);
			} catch (Exception e) {
				Log.w("HttpRequest", e.getLocalizedMessage());
			} finally {
				// Releases this URL's client connections whether or not the request threw.
				httpclient.getConnectionManager().shutdown();
			}
		}
		return null;
	}  

	public static String buildQuery(HashMap<String, String> info) {
		String url = null;
		if (info != null) {
			try {
				url = "";
				// Parameter order follows the HashMap's iteration order, so it is unspecified.
				for(int x = 0, L = info.keySet().size(); x < L; ++x) {
					String key = (String)info.keySet().toArray()[x];
					if (info.get(key) != null) {
						if (!url.isEmpty()) url += "&";
						// Only values are encoded, not keys, so {a=1, b=x y} yields "a=1&b=x+y" in
						// some order.
						url += key + "=" +  URLEncoder.encode(info.get(key).toString(), "UTF-8");
					}
				}
			}
			catch(UnsupportedEncodingException e) {
				Log.v("SWaves API", "failed to build query");
			}
		}
		// Null when the map is null; empty when every value is null.
		return url;
	}
}

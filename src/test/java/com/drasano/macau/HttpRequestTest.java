/*
 * Checks HttpRequest against a local Listener and pins down buildQuery. execute gets a malformed
 * URL followed by two good ones, and both good paths must still arrive in order, each within 10
 * seconds. For buildQuery, the test covers null and empty maps, value encoding and null values.
 */
package com.drasano.macau;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.drasano.macau.utils.http.HttpRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class HttpRequestTest {
	@Test
	public void eachUrlIsRequestedEvenAfterAFailingOne() throws Exception {
		try (Listener listener = new Listener(0)) {
			String base = "http://127.0.0.1:" + listener.port();
			new HttpRequest().execute("not a url", base + "/track?event=spin", base + "/track?event=win");
			assertEquals("/track?event=spin", listener.next(10));
			assertEquals("/track?event=win", listener.next(10));
		}
	}

	@Test
	public void buildQueryEncodesValuesAndSkipsNulls() {
		assertNull(HttpRequest.buildQuery(null));
		assertEquals("", HttpRequest.buildQuery(new HashMap<String, String>()));
		HashMap<String, String> info = new HashMap<String, String>();
		info.put("name", "Lucky 7 & co");
		// Spaces become "+" and "&" becomes "%26", as in form URL encoding, so the value cannot
		// split the query.
		assertEquals("name=Lucky+7+%26+co", HttpRequest.buildQuery(info));
		info.clear();
		info.put("skipped", null);
		assertEquals("", HttpRequest.buildQuery(info));
	}
}

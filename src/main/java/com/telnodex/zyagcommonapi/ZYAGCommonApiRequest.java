/*
 * request builds the query from the param, runs get on a new thread, parses the body as JSON and
 * posts the callback to the main looper with either the response or err. get is also used by the
 * reporter. It reads the whole body of a 200 answer as UTF-8 and throws an IOException naming the
 * status otherwise.
 */
package com.telnodex.zyagcommonapi;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Asks the ad server for an ad, off the main thread, and answers on the main thread.
 */
public class ZYAGCommonApiRequest {
	/**
	 * The ad server's URL, which the host sets; a request asks it for ?symbol=...&zonetype=... .
	 */
	public static String SERVER_URL;

	interface Callback {
		void callback(String err, ZYAGCommonApiResponseParam responseParam);
	}

	/**
	 * err is set, and the response null, on a network error, a status other than 200 or a body
	 * that is not JSON.
	 */
	void request(ZYAGCommonApiLoaderImp loader, final ZYAGCommonApiRequestParam param, final Callback callback) {
		// Created on the caller's thread but bound to the main looper, so the callback runs on the
		// main thread whichever thread called request.
		final Handler mainHandler = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			@Override
			public void run() {
				String err = null;
				ZYAGCommonApiResponseParam responseParam = null;
				try {
					// The symbol is URL-encoded but the zone type is not; for symbol video and
					// type Video, the query ends ?symbol=video&zonetype=Video.
					String body = get(SERVER_URL + "?symbol=" + URLEncoder.encode(param._symbol, "UTF-8") + "&zonetype=" + param._zoneType);
					responseParam = new ZYAGCommonApiResponseParam(new JSONObject(body));
				} catch (Exception e) {
					err = e.toString();
				}
				// Copied into finals because the posted Runnable can capture only effectively
				// final locals.
				final String finalErr = err;
				final ZYAGCommonApiResponseParam finalResponseParam = responseParam;
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						callback.callback(finalErr, finalResponseParam);
					}
				});
			}
		}).start();
	}

	static String get(String url) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		try {
			// A non-200 status throws before the body is read, so an error page never reaches the
			// JSON parser.
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + connection.getResponseCode());
			}
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			// read returns -1 at the end of the stream; each pass copies only the n bytes actually
			// read.
			for (int n; (n = in.read(buffer)) != -1; ) {
				out.write(buffer, 0, n);
			}
			return out.toString("UTF-8");
		} finally {
			// disconnect runs on every path, including the thrown status error.
			connection.disconnect();
		}
	}
}

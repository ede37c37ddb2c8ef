/*
 * For each tap, starts a new thread that GETs the reporturl and discards the body. A failure is
 * only logged, so the tap never waits on or depends on the report.
 */
package com.telnodex.zyagcommonapi;

import android.graphics.Point;
import android.util.Log;

import java.io.IOException;

/**
 * Reports a tap on the ad to the ad server, off the main thread.
 */
class ZYAGCommonApiCommonReporter {
	private final String _url;

	ZYAGCommonApiCommonReporter(String url) {
		_url = url;
	}

	void onClick(Point point, ZYAGCommonApiLoaderImp loader) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					ZYAGCommonApiRequest.get(_url);
				} catch (IOException e) {
					Log.e("ZYAGCommonApiReporter", "report failed : " + e);
				}
			}
		}).start();
	}
}

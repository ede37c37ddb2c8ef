/*
 * Holds the response's clickurl; onClick starts an ACTION_VIEW intent for it from the loader's
 * activity and ignores the tap point.
 */
package com.telnodex.zyagcommonapi;

import android.content.Intent;
import android.graphics.Point;
import android.net.Uri;

/**
 * Opens the URL that a tap on the ad leads to.
 */
class ZYAGCommonApiCommonAction {
	private final String _url;

	ZYAGCommonApiCommonAction(String url) {
		_url = url;
	}

	void onClick(Point point, ZYAGCommonApiLoaderImp loader) {
		loader._activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(_url)));
	}
}

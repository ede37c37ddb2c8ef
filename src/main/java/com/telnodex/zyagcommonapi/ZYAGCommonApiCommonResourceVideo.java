/*
 * Reads the optional "video" object of a resource dictionary into four strings, after the base
 * class has parsed the shared fields. It offers no banner or interstitial view.
 */
package com.telnodex.zyagcommonapi;

import org.json.JSONException;
import org.json.JSONObject;

class ZYAGCommonApiCommonResourceVideo extends ZYAGCommonApiCommonResource implements ZYAGCommonApiResourceVideo {
	private String _videoUrl;
	private String _desc;
	private String _iconUrl;
	private String _title;
	private JSONObject dataJson;

	@Override
	public void fromParamDict(JSONObject dict) {
		super.fromParamDict(dict);

		try {
			// Without a "video" key, all four fields stay unset.
			dataJson = dict.has("video") ? dict.getJSONObject("video") : null;
			if (null != dataJson) {
				// getString throws on a missing key, so fields read before that key keep their
				// values and later ones are skipped; the exception is only printed.
				_videoUrl = dataJson.getString("videourl");
				_desc = dataJson.getString("desc");
				_iconUrl = dataJson.getString("iconurl");
				_title = dataJson.getString("title");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public ZYAGCommonApiView toBannerView(ZYAGCommonApiLoaderImp loader) {
		// Video resources give no banner or interstitial view, so callers receive null.
		return null;
	}

	@Override
	public ZYAGCommonApiView toInterstitialView(ZYAGCommonApiLoaderImp loader) {
		return null;
	}

	@Override
	public String getDesc() {
		return _desc;
	}

	@Override
	public String getTitle() {
		return _title;
	}

	@Override
	public String getIconUrl() {
		return _iconUrl;
	}

	@Override
	public String getVideoUrl() {
		return _videoUrl;
	}
}

/*
 * Wraps the parsed JSON answer unchanged; the common adapter reads its keys with has and
 * optString.
 */
package com.telnodex.zyagcommonapi;

import org.json.JSONObject;

/**
 * The ad server's answer: {"type": "video", "video": {"videourl", "desc", "iconurl", "title"},
 * "clickurl": the URL that a tap opens, "reporturl": the URL that a tap is reported to}.
 */
class ZYAGCommonApiResponseParam {
	final JSONObject _dict;

	ZYAGCommonApiResponseParam(JSONObject dict) {
		_dict = dict;
	}
}

/*
 * Maps between the request and response params and the loader's parts. The request param wraps the
 * zone type and the symbol, and each response reader looks up its own key in the answer's JSON.
 * The action and the reporter come back null when their key is absent, so callers must check them.
 */
package com.telnodex.zyagcommonapi;

/**
 * Turns a request into its parameters, and the ad server's answer into the loader's action,
 * resource and reporter.
 */
class ZYAGCommonApiCommonAdapter {
	ZYAGCommonApiRequestParam createRequestParamWithZoneType(ZYAGCommonApiAdZoneType zoneType, String symbol) {
		return new ZYAGCommonApiRequestParam(zoneType, symbol);
	}

	ZYAGCommonApiCommonAction createActionWithResponseParam(ZYAGCommonApiResponseParam responseParam) {
		// has is checked first because optString gives an empty string, not null, for a missing
		// key.
		return responseParam._dict.has("clickurl") ? new ZYAGCommonApiCommonAction(responseParam._dict.optString("clickurl")) : null;
	}

	/**
	 * Null for a material that is not a video, the one type that this library shows.
	 */
	ZYAGCommonApiResource createResourceWithResponseParam(ZYAGCommonApiResponseParam responseParam) {
		// optString never returns null, so a missing type also fails the check and yields null.
		if (!"video".equals(responseParam._dict.optString("type"))) {
			return null;
		}
		ZYAGCommonApiCommonResourceVideo resource = new ZYAGCommonApiCommonResourceVideo();
		// fromParamDict receives the whole answer, not just its video object.
		resource.fromParamDict(responseParam._dict);
		return resource;
	}

	ZYAGCommonApiCommonReporter createReporterWithResponseParam(ZYAGCommonApiResponseParam responseParam) {
		return responseParam._dict.has("reporturl") ? new ZYAGCommonApiCommonReporter(responseParam._dict.optString("reporturl")) : null;
	}
}

/*
 * Gives every common resource a no-op fromParamDict, so a subclass overrides it only to read its
 * own fields.
 */
package com.telnodex.zyagcommonapi;

import org.json.JSONObject;

/**
 * A resource read from the ad server's common answer; each kind of material reads its own object
 * after calling this.
 */
abstract class ZYAGCommonApiCommonResource implements ZYAGCommonApiResource {
	public void fromParamDict(JSONObject dict) {
	}
}

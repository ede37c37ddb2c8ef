/*
 * Immutable pair of zone type and symbol that request turns into the query string.
 */
package com.telnodex.zyagcommonapi;

/**
 * What a request asks the ad server for.
 */
class ZYAGCommonApiRequestParam {
	final ZYAGCommonApiAdZoneType _zoneType;
	final String _symbol;

	ZYAGCommonApiRequestParam(ZYAGCommonApiAdZoneType zoneType, String symbol) {
		_zoneType = zoneType;
		_symbol = symbol;
	}
}

/*
 * The ad zone kinds a request can name; the constant's name goes into the zonetype query
 * parameter.
 */
package com.telnodex.zyagcommonapi;

enum ZYAGCommonApiAdZoneType {
	Video
}

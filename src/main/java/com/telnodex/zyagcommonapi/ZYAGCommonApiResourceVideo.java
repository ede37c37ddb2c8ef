/*
 * Read-only access to a video resource's video URL, icon URL, title and description.
 */
package com.telnodex.zyagcommonapi;

interface ZYAGCommonApiResourceVideo extends ZYAGCommonApiResource {
	String getVideoUrl();
	String getDesc();
	String getTitle();
	String getIconUrl();
}

/*
 * Each method builds the view for one kind of placement, given the loader that owns the resource.
 */
package com.telnodex.zyagcommonapi;

/**
 * A material from the ad server, as the views that a loader shows.
 */
interface ZYAGCommonApiResource {
	ZYAGCommonApiView toBannerView(ZYAGCommonApiLoaderImp loader);
	ZYAGCommonApiView toInterstitialView(ZYAGCommonApiLoaderImp loader);
}

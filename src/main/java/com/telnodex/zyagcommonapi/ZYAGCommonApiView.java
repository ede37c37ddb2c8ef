package com.telnodex.zyagcommonapi;

/**
 * What a resource shows as a banner or an interstitial; no material here builds one.
 */
interface ZYAGCommonApiView {
}

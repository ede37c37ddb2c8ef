/*
 * Rewarded-video adapter base: showAd plays a loaded ad once isAdAvailable is true.
 */
package com.telnodex.zyadaggregate;

public abstract class ZYAGAdPlatformVideoAdapter extends ZYAGAdPlatformAdapter {
    public abstract void showAd();

    public abstract boolean isAdAvailable();
}

/*
 * Banner adapter base: loadAd fills bannerView, and the host adds getBannerView's view to its
 * layout.
 */
package com.telnodex.zyadaggregate;

import android.view.View;

public abstract class ZYAGAdPlatformBannerAdapter extends ZYAGAdPlatformAdapter {
    /**
     * Set by loadAd; the host places it in its layout.
     */
    protected View bannerView;

    public View getBannerView() {
        return bannerView;
    }
}

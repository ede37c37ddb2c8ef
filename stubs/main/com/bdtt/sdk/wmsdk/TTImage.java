// Stand-in for the TouTiao ad SDK (com.bdtt.sdk.wmsdk), which no registry serves: no network;
// an image that an ad names by URL.
package com.bdtt.sdk.wmsdk;

public class TTImage {
    private final String mImageUrl;

    public TTImage(String imageUrl) {
        mImageUrl = imageUrl;
    }

    public boolean isValid() {
        return mImageUrl != null && !mImageUrl.isEmpty();
    }

    public String getImageUrl() {
        return mImageUrl;
    }
}
